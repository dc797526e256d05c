package com.vivo.health.physical.util

import java.util.Calendar
import kotlin.math.abs

/**
 * Day, week (Monday to Sunday), month and year bounds of timestamps (milliseconds, local time), and
 * the column times of the charts: a start is the first millisecond (00:00:00.000), an end the last
 * (23:59:59.999).
 */
object DateUtils {
    const val DAY = 24 * 60 * 60 * 1000L
    private const val HOUR = 60 * 60 * 1000L

    private fun calendar(time: Long): Calendar = Calendar.getInstance().apply {
        firstDayOfWeek = Calendar.MONDAY
        timeInMillis = time
    }

    private fun Calendar.toDayStart(): Calendar = apply {
        set(Calendar.HOUR_OF_DAY, 0)
        set(Calendar.MINUTE, 0)
        set(Calendar.SECOND, 0)
        set(Calendar.MILLISECOND, 0)
    }

    // ---- day ----

    @JvmStatic
    fun getDayStartTime(time: Long): Long = calendar(time).toDayStart().timeInMillis

    @JvmStatic
    fun getDayStartTime(cal: Calendar): Long = getDayStartTime(cal.timeInMillis)

    @JvmStatic
    fun getDayEndTime(time: Long): Long = getDayStartTime(time) + DAY - 1

    @JvmStatic
    fun getDayStart(time: Long): Long = getDayStartTime(time)

    @JvmStatic
    fun getDayEnd(time: Long): Long = getDayEndTime(time)

    @JvmStatic
    fun startOfDay(time: Long): Long = getDayStartTime(time)

    @JvmStatic
    fun getStartOfDay(time: Long): Long = getDayStartTime(time)

    @JvmStatic
    fun getZeroPointTime(time: Long): Long = getDayStartTime(time)

    @JvmStatic
    fun toDayTime(time: Long): Long = getDayStartTime(time)

    @JvmStatic
    fun endOfDay(time: Long): Long = getDayEndTime(time)

    @JvmStatic
    fun getEndOfDay(time: Long): Long = getDayEndTime(time)

    /** The end of the day of time: the last instant a day's query covers. */
    @JvmStatic
    fun formatEndTime(time: Long): Long = getDayEndTime(time)

    /** The hour of the day, 0 to 23. */
    @JvmStatic
    fun getHour(time: Long): Int = calendar(time).get(Calendar.HOUR_OF_DAY)

    @JvmStatic
    fun getHourStartTime(time: Long): Long = calendar(time).apply {
        set(Calendar.MINUTE, 0)
        set(Calendar.SECOND, 0)
        set(Calendar.MILLISECOND, 0)
    }.timeInMillis

    /** Whole days from the day of to to the day of from, whichever comes first. */
    @JvmStatic
    fun getDiffDays(from: Long, to: Long): Int =
        ((abs(getDayStartTime(from) - getDayStartTime(to)) + HOUR) / DAY).toInt()

    // ---- week ----

    /** The day in the week, 1 (Monday) to 7 (Sunday). */
    @JvmStatic
    fun getDayOfWeek(time: Long): Int {
        val day = calendar(time).get(Calendar.DAY_OF_WEEK)
        return if (day == Calendar.SUNDAY) 7 else day - 1
    }

    @JvmStatic
    fun dayOfWeek(time: Long): Int = getDayOfWeek(time)

    @JvmStatic
    fun getWeekStartTime(time: Long): Long = getDayStartTime(time) - (getDayOfWeek(time) - 1) * DAY

    @JvmStatic
    fun getWeekEndTime(time: Long): Long = getWeekStartTime(time) + 7 * DAY - 1

    @JvmStatic
    fun getWeekStart(time: Long): Long = getWeekStartTime(time)

    @JvmStatic
    fun getWeekEnd(time: Long): Long = getWeekEndTime(time)

    @JvmStatic
    fun currentWeekEnd(time: Long): Long = getWeekEndTime(time)

    // ---- month ----

    /** The day in the month, 1 to 31. */
    @JvmStatic
    fun getDayOfMonth(time: Long): Int = calendar(time).get(Calendar.DAY_OF_MONTH)

    /** The number of days of the month of time. */
    @JvmStatic
    fun getDaysOfMonth(time: Long): Int = calendar(time).getActualMaximum(Calendar.DAY_OF_MONTH)

    @JvmStatic
    fun getDaysInMonth(time: Long): Int = getDaysOfMonth(time)

    @JvmStatic
    fun getLastDayOfMonth(time: Long): Int = getDaysOfMonth(time)

    @JvmStatic
    fun getMonthStartTime(time: Long): Long = calendar(time).toDayStart().apply {
        set(Calendar.DAY_OF_MONTH, 1)
    }.timeInMillis

    @JvmStatic
    fun getMonthEndTime(time: Long): Long = calendar(getMonthStartTime(time)).apply {
        add(Calendar.MONTH, 1)
    }.timeInMillis - 1

    @JvmStatic
    fun getMonthStart(time: Long): Long = getMonthStartTime(time)

    @JvmStatic
    fun getMonthEnd(time: Long): Long = getMonthEndTime(time)

    /** The end of the last day of the month of time. */
    @JvmStatic
    fun getMonthLastDay(time: Long): Long = getMonthEndTime(time)

    // ---- year ----

    @JvmStatic
    fun getFirstOfYear(time: Long): Long = calendar(time).toDayStart().apply {
        set(Calendar.DAY_OF_YEAR, 1)
    }.timeInMillis

    @JvmStatic
    fun getEndOfYear(time: Long): Long = calendar(getFirstOfYear(time)).apply {
        add(Calendar.YEAR, 1)
    }.timeInMillis - 1

    // ---- chart columns and alignment ----

    /** The column of a day chart holding time: its hour. */
    @JvmStatic
    fun getHourColumnTime(time: Long): Long = getHourStartTime(time)

    /** The column of a week or month chart holding time: its day. */
    @JvmStatic
    fun getDayColumnTime(time: Long): Long = getDayStartTime(time)

    /** The column of a year chart holding time: its month. */
    @JvmStatic
    fun getMonthColumnTime(time: Long): Long = getMonthStartTime(time)

    /** The last instant of the hour column of a day chart holding time. */
    @JvmStatic
    fun getDailyColumnTime(time: Long): Long = getHourStartTime(time) + HOUR - 1

    /** The last instant of the day of time, where week and month charts align. */
    @JvmStatic
    fun getEndTodayTimeStamp(time: Long): Long = getDayEndTime(time)

    @JvmStatic
    fun getAlignTimeStamp(time: Long): Long = getDayEndTime(time)

    /** Where year charts align: the end of the month of time. */
    @JvmStatic
    fun getMonthAlignTimeStamp(time: Long): Long = getMonthEndTime(time)

    @JvmStatic
    fun alignToDay(time: Long): Long = getDayStartTime(time)

    @JvmStatic
    fun alignToMonth(time: Long): Long = getMonthStartTime(time)

    @JvmStatic
    fun toAlignTime(time: Long): Long = getDayStartTime(time)

    /** The column of the day of time counted back from today's (0 today, 1 yesterday). */
    @JvmStatic
    fun getAlignIndex(time: Long): Int = ((getDayStartTime(System.currentTimeMillis()) - getDayStartTime(time) + HOUR) / DAY).toInt()
}
