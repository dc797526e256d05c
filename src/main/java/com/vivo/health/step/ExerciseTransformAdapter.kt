package com.vivo.health.step

import com.vivo.framework.bean.health.DateCalorieBean
import com.vivo.framework.bean.health.DateDistanceBean
import com.vivo.framework.bean.health.DateStepCountBean
import com.vivo.health.utils.time.TimeUtils
import com.vivo.lib.step.db.entity.StepHourEntity

/**
 * Puts the separate daily series (steps, distance, calories) together into one record per day.
 */
object ExerciseTransformAdapter {
    private const val DAY_MS = 24 * 60 * 60 * 1000L

    /** One record per day that has any of the three values, the others taken from their series. */
    fun attachDistanceAndCalorie(
        steps: List<DateStepCountBean>,
        distances: List<DateDistanceBean>,
        calories: List<DateCalorieBean>
    ): List<StepHourEntity> {
        val days = LinkedHashMap<Long, StepHourEntity>()
        fun dayOf(timestamp: Long) = days.getOrPut(TimeUtils.getDayStartTime(timestamp)) {
            StepHourEntity().apply { this.timestamp = TimeUtils.getDayStartTime(timestamp) }
        }
        steps.forEach { dayOf(it.timestamp).step = it.value }
        distances.forEach { dayOf(it.timestamp).distance = it.value }
        calories.forEach { dayOf(it.timestamp).calorie = it.value }
        return days.values.toList()
    }

    /** Every day from start to end, oldest first; days without a record get an empty one. */
    fun fillAndSortDailyEntity(list: List<StepHourEntity>, start: Long, end: Long): List<StepHourEntity> {
        val byDay = list.associateBy { TimeUtils.getDayStartTime(it.timestamp) }
        val result = ArrayList<StepHourEntity>()
        var day = TimeUtils.getDayStartTime(start)
        val last = TimeUtils.getDayStartTime(end)
        while (day <= last) {
            result.add(byDay[day] ?: StepHourEntity().apply { timestamp = day })
            day = TimeUtils.getDayStartTime(day + DAY_MS + DAY_MS / 2)
        }
        return result
    }
}
