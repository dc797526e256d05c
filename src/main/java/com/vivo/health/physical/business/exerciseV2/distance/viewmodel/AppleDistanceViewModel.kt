/*
 * Reads the distance walked in kilometres for a chart range and sums the points on screen into a
 * total or a daily average. readPoints serves the base view model's range reads and
 * buildStatistical its summaries. loadData and updateShownData only forward to start and
 * updateStatisticalData. The two LiveData getters expose the base class's exerciseData and
 * statisticalData.
 */
package com.vivo.health.physical.business.exerciseV2.distance.viewmodel

import android.arch.lifecycle.LiveData
import com.vivo.health.physical.R
import com.vivo.health.physical.business.exerciseV2.base.AppleExerciseViewModel
import com.vivo.health.physical.business.exerciseV2.base.data.DistanceStatisticalDataModel
import com.vivo.health.physical.business.exerciseV2.base.fillColumns
import com.vivo.health.physical.business.exerciseV2.base.rangeText
import com.vivo.health.physical.business.exerciseV2.base.summarise
import com.vivo.health.physical.network.entity.BasePointExercise
import com.vivo.health.step.StepDataRepository
import com.vivo.health.utils.ResourceUtils

/**
 * The kilometres walked, by the hour of a day or by the day, from the phone's exercise store.
 */
class AppleDistanceViewModel : AppleExerciseViewModel<BasePointExercise, DistanceStatisticalDataModel>() {

    val distanceExerciseLiveData: LiveData<Pair<Int, List<BasePointExercise>>>
        get() = exerciseData

    val stepStatisticalLiveData: LiveData<DistanceStatisticalDataModel>
        get() = statisticalData

    fun loadData(timestamp: Long) = start(timestamp)

    fun updateShownData(shown: List<BasePointExercise>, chartType: Int) = updateStatisticalData(shown, chartType)

    override fun readPoints(start: Long, end: Long, chartType: Int): List<BasePointExercise> {
        // Chart type 0 reads the hourly exercise records and any other type reads the daily
        // distance records. Both are divided by 1000f to give kilometres, so 2350 becomes 2.35.
        val values = if (chartType == 0) {
            StepDataRepository.getExerciseData(start, end).map { Pair(it.timestamp, it.distance / 1000f) }
        } else {
            StepDataRepository.getDistanceData(start, end).map { Pair(it.timestamp, it.value / 1000f) }
        }
        // fillColumns spreads the time and value pairs over the columns of the range; the lambda
        // only builds each point from a time and a value.
        return fillColumns(start, end, chartType, values) { time, value -> BasePointExercise(time, value) }
    }

    override fun buildStatistical(shown: List<BasePointExercise>, chartType: Int): DistanceStatisticalDataModel {
        val times = shown.map { it.timestamp }
        val value = summarise(times, shown.map { it.value }, chartType)
        // The day chart (type 0) is titled as a total and every other type as a daily average. The
        // two zeros passed below are the target and the progress, because distance has neither.
        val title = ResourceUtils.getString(if (chartType == 0) R.string.exercise_total_after else R.string.exercise_daily_average_after)
        return DistanceStatisticalDataModel(title, value, rangeText(times, chartType), 0, 0)
    }
}
