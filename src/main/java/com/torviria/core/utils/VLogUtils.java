package com.torviria.core.utils;

import android.util.Log;

/** Log calls of the widget library, all under one prefix. */
public final class VLogUtils {

    public static final String PREFIX = "torviria_";
    /** Verbose logs, on while debug.torviria.log is true. */
    public static final boolean DEBUG = "true".equals(SystemProperty.get("debug.torviria.log", "false"));

    private VLogUtils() {
    }

    public static void d(String tag, String msg) {
        Log.d(PREFIX + tag, msg);
    }

    /** Logged under the bare prefix. */
    public static void i(String msg) {
        Log.i(PREFIX, msg);
    }

    public static void i(String tag, String msg) {
        Log.i(PREFIX + tag, msg);
    }

    public static void w(String tag, String msg) {
        Log.w(PREFIX + tag, msg);
    }

    public static void e(String tag, String msg) {
        Log.e(PREFIX + tag, msg);
    }

    public static void e(String tag, String msg, Throwable tr) {
        Log.e(PREFIX + tag, msg, tr);
    }
}
