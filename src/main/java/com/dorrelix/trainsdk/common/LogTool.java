/*
 * Forwards each call to android.util.Log at the same level, prefixing every tag with a shared,
 * changeable prefix.
 */
package com.dorrelix.trainsdk.common;

import android.util.Log;

public class LogTool {
    /**
     * Starts empty, so tags pass through unchanged until setLogPrefix is called. The field is
     * static and shared by every caller in the process.
     */
    private static String LOG_PREFIX = "";

    public static void d(String tag, String msg) {
        Log.d(LOG_PREFIX + tag, msg);
    }

    public static void e(String tag, String msg) {
        Log.e(LOG_PREFIX + tag, msg);
    }

    public static void i(String tag, String msg) {
        Log.i(LOG_PREFIX + tag, msg);
    }

    /**
     * Appends a hyphen: with prefix "Railway--", tag "GsonTool" logs as "Railway---GsonTool". A
     * null prefix becomes "null-".
     */
    public static void setLogPrefix(String prefix) {
        LOG_PREFIX = prefix + "-";
    }

    public static void v(String tag, String msg) {
        Log.v(LOG_PREFIX + tag, msg);
    }

    public static void w(String tag, String msg) {
        Log.w(LOG_PREFIX + tag, msg);
    }

    public static void d(String tag, String msg, Throwable tr) {
        Log.d(LOG_PREFIX + tag, msg, tr);
    }

    public static void e(String tag, String msg, Throwable tr) {
        Log.e(LOG_PREFIX + tag, msg, tr);
    }

    public static void i(String tag, String msg, Throwable tr) {
        Log.i(LOG_PREFIX + tag, msg, tr);
    }

    public static void v(String tag, String msg, Throwable tr) {
        Log.v(LOG_PREFIX + tag, msg, tr);
    }

    public static void w(String tag, String msg, Throwable tr) {
        Log.w(LOG_PREFIX + tag, msg, tr);
    }

    public static void w(String tag, Throwable tr) {
        Log.w(LOG_PREFIX + tag, tr);
    }
}
