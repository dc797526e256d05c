package com.vivo.analytics.util;

import android.util.Log;

/** Reports misuse of the SDK by its caller to the log. */
public final class Validator {
    private static final String TAG = "VivoData.Validator";

    private Validator() {
    }

    public static void reportError(String msg) {
        Log.e(TAG, msg);
    }

    public static void warn(String msg) {
        Log.w(TAG, msg);
    }
}
