package com.velridor.self.plugin.downloader.utils;

import android.util.Log;

/**
 * The downloader's log. Messages show only while debug is on; warnings always show.
 */
public final class LogUtils {
    private static final String TAG = "Downloader";
    private static volatile boolean debug = true;

    private LogUtils() {
    }

    public static void setDebug(boolean enable) {
        debug = enable;
    }

    public static void log(String message) {
        if (debug) {
            Log.d(TAG, message);
        }
    }

    public static void logW(Throwable throwable) {
        Log.w(TAG, throwable);
    }
}
