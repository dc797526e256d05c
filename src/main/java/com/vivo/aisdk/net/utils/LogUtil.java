package com.vivo.aisdk.net.utils;

import android.util.Log;

/**
 * Log of the AI network layer under "AINet.". Log value 0 keeps info and above, 1 adds debug and
 * verbose, 2 also allows private data (request contents) in the log.
 */
public final class LogUtil {
    private static final String PREFIX = "AINet.";
    private static volatile int sLogValue;

    private LogUtil() {
    }

    public static void setLogValue(int value) {
        sLogValue = value;
    }

    public static boolean isPrivateLog() {
        return sLogValue >= 2;
    }

    public static void v(String tag, String msg) {
        if (sLogValue >= 1) {
            Log.v(PREFIX + tag, msg);
        }
    }

    public static void d(String tag, String msg) {
        if (sLogValue >= 1) {
            Log.d(PREFIX + tag, msg);
        }
    }

    public static void i(String tag, String msg) {
        Log.i(PREFIX + tag, msg);
    }

    public static void w(String tag, String msg, Throwable tr) {
        Log.w(PREFIX + tag, msg, tr);
    }

    public static void e(String tag, String msg) {
        Log.e(PREFIX + tag, msg);
    }

    public static void e(String tag, String msg, Throwable tr) {
        Log.e(PREFIX + tag, msg, tr);
    }
}
