package com.vivo.analytics.base.log;

import android.util.Log;

/** Log of the tracker under the "VivoTracker." tag prefix; debug and info only while debug is on. */
public final class TrackerLogger {
    public static volatile boolean debug = false;
    private static final String PREFIX = "VivoTracker.";

    private TrackerLogger() {
    }

    public static void debug(String tag, String msg) {
        if (debug) {
            Log.d(PREFIX + tag, msg);
        }
    }

    public static void info(String tag, String msg) {
        if (debug) {
            Log.i(PREFIX + tag, msg);
        }
    }

    public static void warn(String tag, String msg) {
        Log.w(PREFIX + tag, msg);
    }

    public static void warn(String tag, String msg, Throwable tr) {
        Log.w(PREFIX + tag, msg, tr);
    }

    public static void error(String tag, String msg, Throwable tr) {
        Log.e(PREFIX + tag, msg, tr);
    }
}
