package com.vivo.healthservice.kit;

import android.util.Log;

/**
 * Log of the health kit: every line goes to android.util.Log with the kit's prefix on the tag.
 */
public final class VLog {
    private static final String PREFIX = "HealthKit_";

    private VLog() {
    }

    public static void v(String tag, String msg) {
        Log.v(PREFIX + tag, msg);
    }

    public static void d(String tag, String msg) {
        Log.d(PREFIX + tag, msg);
    }

    public static void e(String tag, String msg) {
        Log.e(PREFIX + tag, msg);
    }
}
