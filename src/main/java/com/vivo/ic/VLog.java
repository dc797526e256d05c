/*
 * Writes to the platform log with each tag set after the common library's log name, so every class
 * of the library logs under one shared prefix. Each level has a form with a Throwable, whose stack
 * trace is written after the message.
 */
package com.vivo.ic;

import android.text.TextUtils;
import android.util.Log;

/**
 * Log of the common library: each tag is put after the log name given to BaseLib.init, as
 * "name.tag".
 */
public class VLog {

    public static void v(String tag, String msg) {
        Log.v(tag(tag), msg);
    }

    public static void v(String tag, String msg, Throwable tr) {
        Log.v(tag(tag), msg, tr);
    }

    public static void d(String tag, String msg) {
        Log.d(tag(tag), msg);
    }

    public static void d(String tag, String msg, Throwable tr) {
        Log.d(tag(tag), msg, tr);
    }

    public static void i(String tag, String msg) {
        Log.i(tag(tag), msg);
    }

    public static void i(String tag, String msg, Throwable tr) {
        Log.i(tag(tag), msg, tr);
    }

    public static void w(String tag, String msg) {
        Log.w(tag(tag), msg);
    }

    public static void w(String tag, String msg, Throwable tr) {
        Log.w(tag(tag), msg, tr);
    }

    public static void e(String tag, String msg) {
        Log.e(tag(tag), msg);
    }

    public static void e(String tag, String msg, Throwable tr) {
        Log.e(tag(tag), msg, tr);
    }

    /**
     * Builds the full tag from the name given to BaseLib.init: name "Health" and tag "Net" give
     * "Health.Net". While init has not run, or got an empty name, the tag is used exactly as
     * given.
     */
    private static String tag(String tag) {
        String name = BaseLib.getLogName();
        return TextUtils.isEmpty(name) ? tag : name + "." + tag;
    }
}
