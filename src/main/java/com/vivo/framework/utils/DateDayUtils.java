/*
 * Turns millisecond spans into whole days by integer division by 86,400,000, truncating toward
 * zero, either for the time since a past moment or for a raw duration.
 */
package com.vivo.framework.utils;

public class DateDayUtils {
    public static int countDaysPastNow(long time) {
        return (int) ((System.currentTimeMillis() - time) / (24 * 60 * 60 * 1000));
    }

    public static int countDaysPast(long time) {
        return (int) (time / (24 * 60 * 60 * 1000));
    }
}
