package com.vivo.health.physical.business.newexercise.data

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * The texts of the exercise detail pages (Apple-style charts): the times of columns and the
 * ranges, and the two ends of a range for spoken descriptions.
 */
object ExerciseDataAdapter {
    private const val RANGE_SEPARATOR = "-"
    private const val HOUR = 60 * 60 * 1000L

    private fun format(pattern: String, time: Long): String =
        SimpleDateFormat(pattern, Locale.getDefault()).format(Date(time))

    /** The hour of timestamp as a range, "9:00-10:00". */
    @JvmStatic
    fun formatHourTime(timestamp: Long): String =
        format("H:00", timestamp) + RANGE_SEPARATOR + format("H:00", timestamp + HOUR).let { if (it == "0:00") "24:00" else it }

    @JvmStatic
    fun formatHourRange(timestamp: Long): String = formatHourTime(timestamp)

    /** The hour range of a saved hourly value. */
    @JvmStatic
    fun rebuildSavedTimeFormat(timestamp: Long): String = formatHourTime(timestamp)

    /** The day of timestamp, "2024/3/9". */
    @JvmStatic
    fun formatDate(timestamp: Long): String = format("yyyy/M/d", timestamp)

    /** The range from start to end as the statistics show it: "2024/3/4-2024/3/10", or one day. */
    @JvmStatic
    fun formatDateRange(start: Long, end: Long): String {
        val first = formatDate(start)
        val last = formatDate(end)
        return if (first == last) first else first + RANGE_SEPARATOR + last
    }

    /** The two ends of a range text ("a-b"); null when the text is not a range. */
    @JvmStatic
    fun parseDateRange(text: String?): Pair<String, String>? {
        if (text.isNullOrEmpty()) return null
        val parts = text.split(RANGE_SEPARATOR)
        if (parts.size != 2 || parts[0].isBlank() || parts[1].isBlank()) return null
        return Pair(parts[0].trim(), parts[1].trim())
    }

    @JvmStatic
    fun parseTimeRange(text: String?): Pair<String, String>? = parseDateRange(text)

    @JvmStatic
    fun getFallowQueenInfo(text: String?): Pair<String, String>? = parseDateRange(text)
}
