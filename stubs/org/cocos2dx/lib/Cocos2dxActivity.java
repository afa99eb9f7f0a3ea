// Stand-in for the cocos2d-x engine's activity, which is not rebuilt here: a plain Activity.
package org.cocos2dx.lib;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

public class Cocos2dxActivity extends Activity {
    /** There is no GL thread here: the task runs on the UI thread's looper. */
    public void runOnGLThread(Runnable task) {
        // Cocos2d-x queues it to the renderer.
        new Handler(Looper.getMainLooper()).post(task);
    }
}
