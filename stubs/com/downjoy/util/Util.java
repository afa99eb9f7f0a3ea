// Stand-in for the Downjoy SDK's utilities: the alert is a plain AlertDialog.
package com.downjoy.util;

import android.app.AlertDialog;
import android.content.Context;

public class Util {
    public static void alert(Context context, String message) {
        new AlertDialog.Builder(context).setMessage(message).setPositiveButton("OK", null).show();
    }
}
