package com.vivo.health.lib.ble.util;

/**
 * Log of the watch link. Every line carries the "VBle." prefix on its tag so the link's log can
 * be filtered as one.
 */
public class Log {

    /** Prefix of every line's tag, followed by a dot; BleClient sets its own. */
    public static String tag = "VBle";

    public static void v(String tag, String msg) {
        android.util.Log.v(Log.tag + "." + tag, String.valueOf(msg));
    }

    public static void d(String tag, String msg) {
        android.util.Log.d(Log.tag + "." + tag, String.valueOf(msg));
    }

    public static void i(String tag, String msg) {
        android.util.Log.i(Log.tag + "." + tag, String.valueOf(msg));
    }

    public static void w(String tag, String msg) {
        android.util.Log.w(Log.tag + "." + tag, String.valueOf(msg));
    }

    public static void w(String tag, String msg, Throwable tr) {
        android.util.Log.w(Log.tag + "." + tag, String.valueOf(msg), tr);
    }

    public static void e(String tag, String msg) {
        android.util.Log.e(Log.tag + "." + tag, String.valueOf(msg));
    }

    public static void e(String tag, String msg, Throwable tr) {
        android.util.Log.e(Log.tag + "." + tag, String.valueOf(msg), tr);
    }
}
