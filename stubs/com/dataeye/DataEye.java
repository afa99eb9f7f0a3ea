// Stand-in for the DataEye analytics SDK, served by no registry here: it keeps the session state and
// the account id, and logs each event instead of reporting it.
package com.dataeye;

import android.content.Context;
import android.util.Log;

public class DataEye {
    public static String state = "none";
    public static String accountId;

    private static void session(String newState) {
        state = newState;
        Log.i("DataEye", "session " + newState);
    }

    public static void start(Context context) {
        session("started");
    }

    public static void resume() {
        session("resumed");
    }

    public static void pause() {
        session("paused");
    }

    public static void end() {
        session("ended");
    }

    public static void login(String id) {
        accountId = id;
        Log.i("DataEye", "login " + id);
    }
}
