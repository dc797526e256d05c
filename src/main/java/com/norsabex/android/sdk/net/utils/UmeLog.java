package com.norsabex.android.sdk.net.utils;

import android.util.Log;

/**
 * Logging of the flight net utilities.
 */
public class UmeLog {
    public static void d(String tag, String msg) {
        Log.d(tag, msg);
    }
}
