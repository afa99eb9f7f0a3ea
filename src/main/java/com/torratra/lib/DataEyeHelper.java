/*
 * Static pass-throughs to the DataEye session and login calls; onDestroy and exit both end the
 * session, so whichever runs first closes it.
 */
package com.torratra.lib;

import android.content.Context;

import com.dataeye.DataEye;

/**
 * The game's bridge to DataEye analytics: one session per activity, tagged with the account.
 */
public class DataEyeHelper {
    public static void onCreate(Context context) {
        DataEye.start(context);
    }

    public static void onResume() {
        DataEye.resume();
    }

    public static void onPause() {
        DataEye.pause();
    }

    public static void onDestroy() {
        DataEye.end();
    }

    public static void login(String accountId) {
        DataEye.login(accountId);
    }

    /**
     * Ends the session just as onDestroy does, so a later onDestroy calls end a second time.
     */
    public static void exit() {
        DataEye.end();
    }
}
