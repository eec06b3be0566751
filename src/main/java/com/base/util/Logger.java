/*
 * Thin wrappers over android.util.Log. The forms without a tag write under the fixed tag "ALW",
 * and the two-argument forms take a tag from the caller.
 */
package com.base.util;

import android.util.Log;

public class Logger {
    public static boolean DEBUG = false;
    private static final String TAG = "ALW";

    public static void debug(String msg) {
        Log.d(TAG, msg);
    }

    /**
     * Logs under the caller's tag instead of the shared one.
     */
    public static void debug(String tag, String msg) {
        Log.d(tag, msg);
    }

    public static void info(String msg) {
        Log.i(TAG, msg);
    }

    public static void info(String tag, String msg) {
        Log.i(tag, msg);
    }

    public static void verbose(String msg) {
        Log.v(TAG, msg);
    }

    public static void error(String msg) {
        Log.e(TAG, msg);
    }
}
