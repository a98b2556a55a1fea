/*
 * Sends info and error messages to android.util.Log under the single tag tgly, so one logcat
 * filter shows them all.
 */
package com.telrono.ott.tgly.utils;

import android.util.Log;

/** Logging under one fixed tag. */
public class LogUtil {
    private static final String TAG = "tgly";

    public static void i(String msg) {
        Log.i(TAG, msg);
    }

    public static void e(String msg) {
        Log.e(TAG, msg);
    }
}
