/*
 * Checks TimeUtils day arithmetic in the JVM default time zone, which one test switches and
 * restoreZone puts back. Day bounds follow the calendar rather than fixed 24-hour spans.
 * isYesterday is true only within the day before today.
 */
package com.vivo.health.utils.time

import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import java.text.SimpleDateFormat
import java.util.Locale
import java.util.TimeZone

class TimeUtilsTest {

    private val defaultZone = TimeZone.getDefault()

    @After
    fun restoreZone() {
        TimeZone.setDefault(defaultZone)
    }

    private fun millis(text: String): Long =
        SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.US).parse(text)!!.time

    @Test
    fun dayBoundariesFollowTheCalendarOnADaylightSavingDay() {
        TimeZone.setDefault(TimeZone.getTimeZone("Europe/Berlin"))
        val noon = millis("2024-03-31 12:00")

        val start = TimeUtils.getDayStartTime(noon)

        assertEquals(millis("2024-03-31 00:00"), start)
        // Clocks go forward in Berlin on this date, so the day is 23 hours long. The end time is
        // the day's last millisecond, hence the +1.
        assertEquals(23 * 3600_000L, TimeUtils.getDayEndTime(noon) - start + 1)
        assertEquals(millis("2024-03-30 00:00"), TimeUtils.getStartTimePreDays(noon, 1))
        assertEquals("2024/3/31", TimeUtils.getDateString(noon, "yyyy/M/d"))
    }

    @Test
    fun onlyTheDayBeforeTodayIsYesterday() {
        val todayStart = TimeUtils.getTodayStartTime()
        val yesterdayStart = TimeUtils.getStartTimePreDays(1)

        assertTrue(TimeUtils.isYesterday(yesterdayStart))
        assertTrue(TimeUtils.isYesterday(todayStart - 1))
        assertFalse(TimeUtils.isYesterday(todayStart))
        // A millisecond before yesterday's start belongs to the day before yesterday.
        assertFalse(TimeUtils.isYesterday(yesterdayStart - 1))
    }
}
