/*
 * Forwards to android.util.Log with every tag prefixed by PREFIX, so all engine output can be
 * filtered by one prefix. For example, tag GLUtils logs as FastRender_GLUtils.
 */
package com.vivo.fastrenderengine.utils;

import android.util.Log;

/** Log calls of the render engine, all under one prefix. */
public final class LogUtils {

    public static final String PREFIX = "FastRender_";

    private LogUtils() {
    }

    public static void d(String tag, String msg) {
        Log.d(PREFIX + tag, msg);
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
