/*
 * Forwards debug, info, warning and error logging to the imported VLog class and adds the
 * "NetworkSDK-" prefix to each tag; the long-named methods behave the same as the short ones.
 */
package com.vivo.network.okhttp3.vivo.utils;

import vivo.util.VLog;

/**
 * The SDK's log; every tag carries the "NetworkSDK-" prefix.
 */
public final class LogUtils {
    private static final String PREFIX = "NetworkSDK-";

    private LogUtils() {
    }

    public static void d(String tag, String msg) {
        VLog.d(PREFIX + tag, msg);
    }

    public static void debug(String tag, String msg) {
        VLog.d(PREFIX + tag, msg);
    }

    public static void i(String tag, String msg) {
        VLog.i(PREFIX + tag, msg);
    }

    public static void info(String tag, String msg) {
        VLog.i(PREFIX + tag, msg);
    }

    public static void w(String tag, String msg) {
        VLog.w(PREFIX + tag, msg);
    }

    public static void w(String tag, Throwable t) {
        // With a Throwable, its toString becomes the message, and the throwable itself goes along
        // as the third argument.
        VLog.w(PREFIX + tag, String.valueOf(t), t);
    }

    public static void e(String tag, String msg) {
        VLog.e(PREFIX + tag, msg);
    }

    public static void e(String tag, Throwable t) {
        VLog.e(PREFIX + tag, String.valueOf(t), t);
    }

    public static void error(String tag, String msg) {
        VLog.e(PREFIX + tag, msg);
    }

    public static void error(String tag, Throwable t) {
        VLog.e(PREFIX + tag, String.valueOf(t), t);
    }
}
