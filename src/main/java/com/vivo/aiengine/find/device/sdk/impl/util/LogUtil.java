/*
 * Wraps android.util.Log so every tag gets a "vIoT-" prefix. Except for i(), each method drops its
 * output while the static logEnabled flag is off. The flag starts from the build's debug setting,
 * and enableLog changes it for all later calls in the process.
 */
package com.vivo.aiengine.find.device.sdk.impl.util;

import android.util.Log;

import com.vivo.aiengine.find.device.sdk.BuildConfig;

public class LogUtil {
    private static boolean logEnabled = BuildConfig.DEBUG;

    public static void enableLog(boolean enable) {
        logEnabled = enable;
    }

    public static void d(String tag, String msg) {
        if (logEnabled) {
            Log.d("vIoT-" + tag, msg);
        }

    }

    public static void v(String tag, String msg) {
        if (logEnabled) {
            Log.v("vIoT-" + tag, msg);
        }

    }

    public static void e(String tag, String msg) {
        if (logEnabled) {
            Log.e("vIoT-" + tag, msg);
        }

    }

    public static void e(String tag, String msg, Throwable throwable) {
        if (logEnabled) {
            Log.e("vIoT-" + tag, msg, throwable);
        }

    }

    /**
     * Unlike the other levels, info messages are written even when logging is disabled.
     */
    public static void i(String tag, String msg) {
        Log.i("vIoT-" + tag, msg);
    }

    public static void w(String tag, String msg) {
        if (logEnabled) {
            Log.w("vIoT-" + tag, msg);
        }

    }

    public static void w(String tag, String msg, Throwable throwable) {
        if (logEnabled) {
            Log.w("vIoT-" + tag, msg, throwable);
        }

    }

    public static void printStackTrace() {
        if (logEnabled) {
            Log.v("vIoT-", Log.getStackTraceString(new Throwable()));
        }

    }

    /**
     * Splits msg into pieces of 2995 characters, which is 3000 minus the five-character prefix; a
     * 6000-character message becomes 2995, 2995 and 10. msg must not be null, an empty one gives a
     * single empty d() call, and every piece is dropped while logging is off because each goes
     * through d().
     */
    public static void longLog(String tag, String msg) {
        // split long messages into chunks that fit the logcat line limit
        int chunkSize = 3000 - "vIoT-".length();

        while(msg.length() > chunkSize) {
            String chunk = msg.substring(0, chunkSize);
            d(tag, chunk);
            msg = msg.substring(chunkSize);
        }

        d(tag, msg);
    }
}
