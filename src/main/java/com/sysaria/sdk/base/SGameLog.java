/*
 * Wraps Log.e; String.valueOf turns a null message into the text null.
 */
package com.sysaria.sdk.base;

import android.util.Log;

public class SGameLog {
    public static void e(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }
}
