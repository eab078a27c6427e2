// Stand-in for the outside library's logger, which can't be had here: it hands each line to android.util.Log.
package com.voipswitch.util;

import android.util.Log;

/**
 * Static logger; every line goes to android.util.Log under one tag.
 */
public class Logger {
    private static final String TAG = "Taza";

    public static void debug(final String msg) {
        Log.d(TAG, msg);
    }

    public static void debug(final String msg, final Throwable e) {
        Log.d(TAG, msg, e);
    }

    public static void info(final String msg) {
        Log.i(TAG, msg);
    }

    public static void warn(final String msg) {
        Log.w(TAG, msg);
    }

    public static void warn(final String msg, final Throwable e) {
        Log.w(TAG, msg, e);
    }

    public static void error(final String msg) {
        Log.e(TAG, msg);
    }

    public static void error(final String msg, final Throwable e) {
        Log.e(TAG, msg, e);
    }

    public static void logException(final String msg, final Throwable e) {
        Log.e(TAG, msg, e);
    }
}
