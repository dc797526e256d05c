package com.vivo.security.utils;

import android.util.Log;

/**
 * Log wrapper of the security SDK: every line goes to android.util.Log at the same level.
 */
public class VLog {
    public static void i(String tag, String msg) {
        Log.i(tag, msg);
    }

    public static void w(String tag, String msg) {
        Log.w(tag, msg);
    }

    public static void e(String tag, String msg) {
        Log.e(tag, msg);
    }

    public static void e(String tag, String msg, Throwable tr) {
        Log.e(tag, msg, tr);
    }
}
