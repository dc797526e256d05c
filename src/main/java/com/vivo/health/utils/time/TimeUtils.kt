package com.vivo.health.utils.time

import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale

/**
 * Day boundaries are those of the default time zone, counted by the calendar, so a day across a
 * daylight-saving change keeps its true length.
 */
object TimeUtils {

    @JvmStatic
    fun getDateString(date: Date, pattern: String): String {
        return SimpleDateFormat(pattern, Locale.getDefault()).format(date)
    }

    @JvmStatic
    fun getDateString(timeMillis: Long, pattern: String): String {
        return getDateString(Date(timeMillis), pattern)
    }

    @JvmStatic
    fun getDayStartTime(timeMillis: Long): Long {
        return dayStart(timeMillis).timeInMillis
    }

    /**
     * The last millisecond of the day, one before the next day's start.
     */
    @JvmStatic
    fun getDayEndTime(timeMillis: Long): Long {
        val calendar = dayStart(timeMillis)
        calendar.add(Calendar.DAY_OF_MONTH, 1)
        return calendar.timeInMillis - 1
    }

    @JvmStatic
    fun getTodayStartTime(): Long {
        return getDayStartTime(System.currentTimeMillis())
    }

    /**
     * The start of the day that lies the given number of days before today.
     */
    @JvmStatic
    fun getStartTimePreDays(days: Int): Long {
        return getStartTimePreDays(System.currentTimeMillis(), days)
    }

    /**
     * The start of the day that lies the given number of days before the day of timeMillis.
     */
    @JvmStatic
    fun getStartTimePreDays(timeMillis: Long, days: Int): Long {
        val calendar = dayStart(timeMillis)
        calendar.add(Calendar.DAY_OF_MONTH, -days)
        return calendar.timeInMillis
    }

    /**
     * True only for a time within the day before today; earlier days give false.
     */
    @JvmStatic
    fun isYesterday(timeMillis: Long): Boolean {
        val todayStart = getTodayStartTime()
        return timeMillis < todayStart && timeMillis >= getStartTimePreDays(todayStart, 1)
    }

    private fun dayStart(timeMillis: Long): Calendar {
        val calendar = Calendar.getInstance()
        calendar.timeInMillis = timeMillis
        calendar.set(Calendar.HOUR_OF_DAY, 0)
        calendar.set(Calendar.MINUTE, 0)
        calendar.set(Calendar.SECOND, 0)
        calendar.set(Calendar.MILLISECOND, 0)
        return calendar
    }
}
