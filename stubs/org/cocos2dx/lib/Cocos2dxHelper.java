// Stand-in for the cocos2d-x engine's helper: there is no sound engine, so it notes what was stopped.
package org.cocos2dx.lib;

import android.os.Process;

public class Cocos2dxHelper {
    public static boolean effectsStopped, backgroundMusicStopped;

    public static void stopAllEffects() {
        // Only flags; cocos2d-x stops all playing effects.
        effectsStopped = true;
    }

    public static void stopBackgroundMusic() {
        backgroundMusicStopped = true;
    }

    public static void terminateProcess() {
        Process.killProcess(Process.myPid());
    }
}
