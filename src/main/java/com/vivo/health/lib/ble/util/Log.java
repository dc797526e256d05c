package com.vivo.health.lib.ble.util;

/**
 * Log of the watch link. Every line carries the "VBle." prefix on its tag so the link's log can
 * be filtered as one.
 */
public class Log {

    private static final String PREFIX = "VBle.";

    public static void v(String tag, String msg) {
        android.util.Log.v(PREFIX + tag, String.valueOf(msg));
    }

    public static void d(String tag, String msg) {
        android.util.Log.d(PREFIX + tag, String.valueOf(msg));
    }

    public static void i(String tag, String msg) {
        android.util.Log.i(PREFIX + tag, String.valueOf(msg));
    }

    public static void w(String tag, String msg) {
        android.util.Log.w(PREFIX + tag, String.valueOf(msg));
    }

    public static void e(String tag, String msg) {
        android.util.Log.e(PREFIX + tag, String.valueOf(msg));
    }

    public static void e(String tag, String msg, Throwable tr) {
        android.util.Log.e(PREFIX + tag, String.valueOf(msg), tr);
    }
}
