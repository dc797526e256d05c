/*
 * Turns epoch milliseconds into local-time text with millisecond precision.
 */
package com.vivo.analytics.util;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public final class TimeFormat {
    private TimeFormat() {
    }

    /** Local time as yyyy-MM-dd HH:mm:ss.SSS. */
    public static String format(long millis) {
        // Each call makes its own formatter, since SimpleDateFormat is not thread-safe; Locale.US
        // keeps the digits ASCII.
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.US).format(new Date(millis));
    }

    public static String getCurrentTime() {
        return format(System.currentTimeMillis());
    }
}
