package com.cyroza.engine.util;

import android.util.Log;

/**
 * The engine's log, under tags that start with "cyroza".
 */
public final class Logger2 {
    private static final String TAG = "cyroza";

    private Logger2() {
    }

    public static void log(String tag, String msg) {
        Log.d(TAG + "." + tag, msg);
    }

    public static void error(String msg, Throwable t) {
        Log.e(TAG, msg, t);
    }
}
