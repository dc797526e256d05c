package com.norsabex.flightsdk.common;

import android.util.Log;

/**
 * Logging of the flight SDK; every tag carries the prefix set by setLogPrefix.
 */
public class LogTool {
    private static String logPrefix = "";

    /**
     * With "ASSISTANT_Norsabex--" the tag "Foo" logs as "ASSISTANT_Norsabex---Foo".
     */
    public static void setLogPrefix(String prefix) {
        logPrefix = prefix + "-";
    }

    public static void d(String tag, String msg) {
        Log.d(logPrefix + tag, msg);
    }

    public static void i(String tag, String msg) {
        Log.i(logPrefix + tag, msg);
    }

    public static void w(String tag, String msg) {
        Log.w(logPrefix + tag, msg);
    }

    public static void e(String tag, String msg) {
        Log.e(logPrefix + tag, msg);
    }

    public static void e(String tag, String msg, Throwable tr) {
        Log.e(logPrefix + tag, msg, tr);
    }
}
