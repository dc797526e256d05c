/*
 * Each public function calls groupByDay, which queries the step service afresh, groups the hourly
 * records by the start of their day and sorts the days in ascending order. The function then sums
 * one field per day, so results come oldest day first, and the three calls may see different data.
 */
package com.vivo.health.step

import com.vivo.framework.bean.health.DateCalorieBean
import com.vivo.framework.bean.health.DateDistanceBean
import com.vivo.framework.bean.health.DateStepCountBean
import com.vivo.health.utils.time.TimeUtils
import com.vivo.lib.step.db.entity.StepHourEntity

/**
 * Daily totals of the last seven days (today included) read from the system step service's hourly
 * records. Days without records are left out.
 */
object JoviStepLibDbHelper {
    private const val DAYS = 7

    fun get7DaysStepFromJovi(): List<DateStepCountBean> =
        groupByDay().map { (day, hours) -> DateStepCountBean(day, hours.sumOf { it.step }) }

    fun get7DaysDistanceFromJovi(): List<DateDistanceBean> =
        groupByDay().map { (day, hours) -> DateDistanceBean(day, hours.sumOf { it.distance.toDouble() }.toFloat()) }

    fun get7DaysCalorieFromJovi(): List<DateCalorieBean> =
        groupByDay().map { (day, hours) -> DateCalorieBean(day, hours.sumOf { it.calorie.toDouble() }.toFloat()) }

    private fun groupByDay(): Map<Long, List<StepHourEntity>> {
        val end = System.currentTimeMillis()
        val start = TimeUtils.getStartTimePreDays(DAYS - 1)
        return StepSDKHelper.getStepHourEntityByTime(start, end)
            .groupBy { TimeUtils.getDayStartTime(it.timestamp) }
            .toSortedMap()
    }
}
