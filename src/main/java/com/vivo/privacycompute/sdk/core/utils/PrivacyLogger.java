/*
 * Static helpers over android.util.Log that put one fixed prefix before each tag, so tag "Net" is
 * logged as "PrivacyCompute.Net" at info or error level.
 */
package com.vivo.privacycompute.sdk.core.utils;

import android.util.Log;

/**
 * The SDK's log, every tag prefixed with "PrivacyCompute.".
 */
public final class PrivacyLogger {
    private static final String PREFIX = "PrivacyCompute.";

    private PrivacyLogger() {
    }

    public static void info(String tag, String message) {
        Log.i(PREFIX + tag, message);
    }

    public static void error(String tag, String message) {
        Log.e(PREFIX + tag, message);
    }
}
