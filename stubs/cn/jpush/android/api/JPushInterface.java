// Stand-in for the JPush push service, which is not served here: it keeps the state it was put in.
package cn.jpush.android.api;

import android.content.Context;

public class JPushInterface {
    public static boolean initialized, resumed;

    /**
     * Only flags; JPush itself starts its service.
     */
    public static void init(Context context) {
        initialized = true;
    }

    public static void onResume(Context context) {
        resumed = true;
    }

    public static void onPause(Context context) {
        resumed = false;
    }
}
