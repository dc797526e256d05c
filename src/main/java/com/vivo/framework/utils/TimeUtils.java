package com.vivo.framework.utils;

import java.util.Calendar;

/**
 * Parts of a time in the phone's time zone.
 */
public class TimeUtils {

    private TimeUtils() {
    }

    /** Hour of the day, 0 to 23. */
    public static int getHour(long timeMs) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(timeMs);
        return calendar.get(Calendar.HOUR_OF_DAY);
    }

    public static int getMinute(long timeMs) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(timeMs);
        return calendar.get(Calendar.MINUTE);
    }
}
