/*
 * Reads calories for the exercise charts and sums them up against the saved calorie target. A day
 * chart takes per-record calories from the exercise data, and longer charts take the stored
 * calorie values. fillColumns buckets both into one point per hour, day or month, and empty
 * columns get 0. The figure is a total for a day and an average over the columns up to now for the
 * other chart types.
 */
package com.vivo.health.physical.business.exerciseV2.calorie.viewmodel

import android.arch.lifecycle.LiveData
import com.vivo.health.physical.R
import com.vivo.health.physical.business.exerciseV2.base.AppleExerciseViewModel
import com.vivo.health.physical.business.exerciseV2.base.data.CalorieStatisticalDataModel
import com.vivo.health.physical.business.exerciseV2.base.fillColumns
import com.vivo.health.physical.business.exerciseV2.base.progressOf
import com.vivo.health.physical.business.exerciseV2.base.rangeText
import com.vivo.health.physical.business.exerciseV2.base.summarise
import com.vivo.health.physical.network.entity.BasePointExercise
import com.vivo.health.physical.target.TargetManager
import com.vivo.health.step.StepDataRepository
import com.vivo.health.utils.ResourceUtils

/**
 * The kilocalories burnt, by the hour of a day or by the day, from the phone's exercise store, and
 * the daily calorie target.
 */
class AppleCalorieViewModel : AppleExerciseViewModel<BasePointExercise, CalorieStatisticalDataModel>() {

    fun getCalorieExerciseLiveData(): LiveData<Pair<Int, List<BasePointExercise>>> = exerciseData

    fun getStatisticalLiveData(): LiveData<CalorieStatisticalDataModel> = statisticalData

    fun loadInitData(timestamp: Long) = start(timestamp)

    fun getCalorieTarget(): Float = TargetManager.getSavedTarget(TargetManager.TYPE_CALORIE).toFloat()

    /**
     * On a day chart, records at 10:05 with 30 kcal and at 10:40 with 20 kcal end up in a single
     * 10:00 point of 50 kcal.
     */
    override fun readPoints(start: Long, end: Long, chartType: Int): List<BasePointExercise> {
        val values = if (chartType == 0) {
            StepDataRepository.getExerciseData(start, end).map { Pair(it.timestamp, it.calorie) }
        } else {
            StepDataRepository.getCalorieData(start, end).map { Pair(it.timestamp, it.value) }
        }
        return fillColumns(start, end, chartType, values) { time, value -> BasePointExercise(time, value) }
    }

    override fun buildStatistical(shown: List<BasePointExercise>, chartType: Int): CalorieStatisticalDataModel {
        val times = shown.map { it.timestamp }
        val value = summarise(times, shown.map { it.value }, chartType)
        // The target is cut to a whole number before progress is worked out: a value of 450
        // against a target of 600 gives 75 percent, and a target of 0 or below gives 0.
        val target = getCalorieTarget().toInt()
        val title = ResourceUtils.getString(if (chartType == 0) R.string.exercise_total_after else R.string.exercise_daily_average_after)
        return CalorieStatisticalDataModel(title, value, rangeText(times, chartType), target, progressOf(value, target))
    }
}
