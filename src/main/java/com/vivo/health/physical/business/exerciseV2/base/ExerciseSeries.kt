package com.vivo.health.physical.business.exerciseV2.base

import com.vivo.health.physical.business.newexercise.data.ExerciseDataAdapter
import com.vivo.health.physical.util.DateUtils
import java.util.Calendar

/**
 * The columns of the exercise charts between two times: the starts of the hours (chart type 0),
 * of the days (1, 2) or of the months (3), oldest first.
 */
internal fun columnStarts(start: Long, end: Long, chartType: Int): List<Long> {
    val result = ArrayList<Long>()
    val calendar = Calendar.getInstance()
    calendar.timeInMillis = when (chartType) {
        3 -> DateUtils.getMonthStartTime(start)
        0 -> DateUtils.getHourStartTime(start)
        else -> DateUtils.getDayStartTime(start)
    }
    while (calendar.timeInMillis <= end) {
        result.add(calendar.timeInMillis)
        when (chartType) {
            3 -> calendar.add(Calendar.MONTH, 1)
            0 -> calendar.add(Calendar.HOUR_OF_DAY, 1)
            else -> calendar.add(Calendar.DAY_OF_MONTH, 1)
        }
    }
    return result
}

/** The column start of chartType that holds time. */
internal fun columnStartOf(time: Long, chartType: Int): Long = when (chartType) {
    3 -> DateUtils.getMonthStartTime(time)
    0 -> DateUtils.getHourStartTime(time)
    else -> DateUtils.getDayStartTime(time)
}

/**
 * One value per column: the values read (time to value) added up by the column that holds them,
 * 0 for columns without any.
 */
internal fun <P> fillColumns(
    start: Long,
    end: Long,
    chartType: Int,
    values: List<Pair<Long, Float>>,
    create: (Long, Float) -> P
): List<P> {
    val sums = HashMap<Long, Float>()
    for ((time, value) in values) {
        val key = columnStartOf(time, chartType)
        sums[key] = (sums[key] ?: 0f) + value
    }
    return columnStarts(start, end, chartType).map { create(it, sums[it] ?: 0f) }
}

/** The range text of the columns shown (their first and last day). */
internal fun rangeText(times: List<Long>, chartType: Int): String {
    if (times.isEmpty()) return ""
    val last = when (chartType) {
        3 -> DateUtils.getMonthEndTime(times.last())
        else -> times.last()
    }
    return ExerciseDataAdapter.formatDateRange(times.first(), last)
}

/**
 * The figure of the values shown: their sum for a day (chart type 0), otherwise their average over
 * the columns up to now (days, or months for a year).
 */
internal fun summarise(times: List<Long>, values: List<Float>, chartType: Int): Float {
    if (values.isEmpty()) return 0f
    val sum = values.sum()
    if (chartType == 0) return sum
    val now = System.currentTimeMillis()
    val counted = times.count { it <= now }.coerceAtLeast(1)
    return sum / counted
}

/** The share of target reached by value, in percent (0 without a target). */
internal fun progressOf(value: Float, target: Int): Int =
    if (target <= 0) 0 else (value * 100 / target).toInt().coerceAtLeast(0)
