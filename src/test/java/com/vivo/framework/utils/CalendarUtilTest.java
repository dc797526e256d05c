/*
 * Checks the calendar helpers: signed day counts between dates, parsing and formatting in a given
 * zone, strict parsing, and weekend detection. All dates are built at local noon by one helper.
 */
package com.vivo.framework.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.time.Instant;
import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CalendarUtilTest {

    /**
     * Months are given from 1 and shifted for Calendar's zero-based months; clear drops the
     * current time fields, and noon keeps each instant far from midnight, so a daylight saving
     * shift cannot move it to another day.
     */
    private static Date day(int year, int month, int day) {
        Calendar calendar = Calendar.getInstance();
        calendar.clear();
        calendar.set(year, month - 1, day, 12, 0, 0);
        return calendar.getTime();
    }

    @Test
    public void daysOfTwoDate_countsCalendarDaysAcrossYears() {
        // Across a year end the count is one day; the count is signed, so swapping the dates
        // negates it, and equal dates give zero.
        assertEquals(1, CalendarUtil.daysOfTwoDate(day(2023, 12, 31), day(2024, 1, 1)));
        // 2024-02-28 to 2025-02-28 spans 29 February: 366 days, and one more to 1 March
        assertEquals(367, CalendarUtil.daysOfTwoDate(day(2024, 2, 28), day(2025, 3, 1)));
        assertEquals(-367, CalendarUtil.daysOfTwoDate(day(2025, 3, 1), day(2024, 2, 28)));
        assertEquals(0, CalendarUtil.daysOfTwoDate(day(2024, 5, 18), day(2024, 5, 18)));
    }

    @Test
    public void stringToCalendar_readsWallClockTimeInTheZone() {
        // 07:30 read as wall time at UTC+8 is 23:30 UTC on the day before; that is both the stored
        // instant and what formatting in UTC prints.
        Calendar calendar = CalendarUtil.stringToCalendar("2024-05-18 07:30:00", TimeZone.getTimeZone("GMT+08:00"));
        assertEquals(Instant.parse("2024-05-17T23:30:00Z").toEpochMilli(), calendar.getTimeInMillis());
        assertEquals("2024-05-17 23:30",
                CalendarUtil.calendarToString(calendar, "yyyy-MM-dd HH:mm", TimeZone.getTimeZone("UTC")));
    }

    @Test
    public void convertToDate_isStrict() {
        // 2024 is a leap year, so its 29 February parses; in 2023 that day does not exist and the
        // result is null rather than a rolled-over 1 March, and null input also gives null.
        assertNotNull(CalendarUtil.convertToDate("2024-02-29 10:00:00"));
        assertNull(CalendarUtil.convertToDate("2023-02-29 10:00:00"));
        assertNull(CalendarUtil.convertToDate(null));
    }

    @Test
    public void isWeekend_onlySaturdayAndSunday() {
        // isWeekend takes epoch milliseconds; the 18th and 19th are a Saturday and a Sunday, and
        // the 17th and 20th are a Friday and a Monday.
        assertTrue(CalendarUtil.isWeekend(day(2024, 5, 18).getTime()));
        assertTrue(CalendarUtil.isWeekend(day(2024, 5, 19).getTime()));
        assertFalse(CalendarUtil.isWeekend(day(2024, 5, 17).getTime()));
        assertFalse(CalendarUtil.isWeekend(day(2024, 5, 20).getTime()));
    }
}
