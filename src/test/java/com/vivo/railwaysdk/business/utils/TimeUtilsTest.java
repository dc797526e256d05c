/*
 * Tests two time helpers. TimeUtils.daysOfTwoDate counts calendar days between two instants in a
 * given zone, which can differ from elapsed time and between zones.
 * CalendarUtils.convertTimeMillisToHourAndMins formats an instant as a zero-padded "HH:mm" in a
 * named zone and returns an empty string for zero.
 */
package com.vivo.railwaysdk.business.utils;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Calendar;
import java.util.TimeZone;

@RunWith(RobolectricTestRunner.class)
public class TimeUtilsTest {
    private static final TimeZone BEIJING = TimeZone.getTimeZone("Asia/Shanghai");

    /**
     * clear() zeroes seconds and milliseconds, and the month is turned from 1-based to Calendar's
     * 0-based.
     */
    private static long beijing(int year, int month, int day, int hour, int minute) {
        Calendar calendar = Calendar.getInstance(BEIJING);
        calendar.clear();
        calendar.set(year, month - 1, day, hour, minute);
        return calendar.getTimeInMillis();
    }

    @Test
    public void dayDifferencesFollowTheCalendarOfTheGivenZone() {
        // 23:30 on New Year's Eve to 00:30 the next day is one day apart, even across a year.
        assertEquals(1, TimeUtils.daysOfTwoDate(beijing(2030, 12, 31, 23, 30), beijing(2031, 1, 1, 0, 30), BEIJING));
        // 2028 is a leap year, so the same clock time a year later is 366 days on.
        assertEquals(366, TimeUtils.daysOfTwoDate(beijing(2028, 1, 1, 8, 0), beijing(2029, 1, 1, 8, 0), BEIJING));
        // The order of the arguments matters: a second date on an earlier calendar day gives a
        // negative count.
        assertEquals(-1, TimeUtils.daysOfTwoDate(beijing(2030, 3, 2, 1, 0), beijing(2030, 3, 1, 23, 0), BEIJING));
        // The same instant is the previous day in UTC.
        assertEquals(0, TimeUtils.daysOfTwoDate(beijing(2030, 3, 2, 1, 0), beijing(2030, 3, 1, 23, 0), TimeZone.getTimeZone("UTC")));
    }

    @Test
    public void clockTimesAreShownInTheRequestedZone() {
        long departure = beijing(2030, 5, 1, 9, 5);
        // 09:05 Beijing time is 09:05 at GMT+08:00 and 01:05 in UTC.
        assertEquals("09:05", CalendarUtils.convertTimeMillisToHourAndMins(departure, "GMT+08:00"));
        assertEquals("01:05", CalendarUtils.convertTimeMillisToHourAndMins(departure, "UTC"));
        // A time of zero is shown as an empty string, not as a clock time.
        assertEquals("", CalendarUtils.convertTimeMillisToHourAndMins(0, "UTC"));
    }
}
