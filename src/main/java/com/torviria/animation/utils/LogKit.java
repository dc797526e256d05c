/*
 * Debug and info logging for the animation library; every tag gets the "VAnim_" prefix, so the
 * library's lines can be filtered together.
 */
package com.torviria.animation.utils;

import android.util.Log;

/** Log calls of the animation library. */
public final class LogKit {

    public static final String PREFIX = "VAnim_";

    private LogKit() {
    }

    public static void d(String tag, String msg) {
        Log.d(PREFIX + tag, msg);
    }

    public static void i(String tag, String msg) {
        Log.i(PREFIX + tag, msg);
    }
}
