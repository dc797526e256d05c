/*
 * Writes Android log lines for the AI SDK, either under the bare tag "AISdk" or, for the
 * two-argument forms, under "AISdk." plus the given tag.
 */
package com.vivo.aisdk.support;

import android.util.Log;

/** Log of the AI SDK under the tag "AISdk" (or "AISdk." + the given tag). */
public final class LogUtils {
    private static final String TAG = "AISdk";

    private LogUtils() {
    }

    private static String tag(String tag) {
        // Example: tag("Net") gives "AISdk.Net".
        return TAG + "." + tag;
    }

    public static void d(String msg) {
        Log.d(TAG, msg);
    }

    public static void d(String tag, String msg) {
        Log.d(tag(tag), msg);
    }

    public static void i(String msg) {
        Log.i(TAG, msg);
    }

    public static void i(String tag, String msg) {
        Log.i(tag(tag), msg);
    }

    public static void w(String msg) {
        Log.w(TAG, msg);
    }

    public static void e(String msg) {
        Log.e(TAG, msg);
    }

    public static void e(String tag, String msg) {
        Log.e(tag(tag), msg);
    }
}
