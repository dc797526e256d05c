/*
 * Writes to the Android log with each tag prefixed by PREFIX, so all play-engine lines share one
 * prefix. Exceptions go out at error level, under PREFIX followed by "Exception", with their full
 * stack trace.
 */
package com.vivo.playengine.engine.util.base;

import android.util.Log;

/**
 * Log of the play engine, under one tag prefix.
 */
public final class BBKLog {
    private static final String PREFIX = "PlayEngine_";

    private BBKLog() {
    }

    public static void d(String tag, String msg) {
        Log.d(PREFIX + tag, msg);
    }

    public static void i(String tag, String msg) {
        Log.i(PREFIX + tag, msg);
    }

    public static void printStackTrace(Throwable e) {
        Log.e(PREFIX + "Exception", Log.getStackTraceString(e));
    }
}
