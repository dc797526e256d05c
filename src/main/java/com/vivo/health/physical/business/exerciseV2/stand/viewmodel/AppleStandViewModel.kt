/*
 * Counts the hours with standing for a chart range and sums the shown points into a total or a
 * daily average, compared with the saved daily stand target. readPoints builds the points
 * differently for the day chart and for the longer charts. buildStatistical sets the summary value
 * against standTarget through progressOf. The public methods only forward to the base class's
 * start and updateStatisticalData.
 */
package com.vivo.health.physical.business.exerciseV2.stand.viewmodel

import android.arch.lifecycle.LiveData
import com.vivo.framework.sport.SportTodayActivityDBHelper
import com.vivo.health.physical.R
import com.vivo.health.physical.business.exerciseV2.base.AppleExerciseViewModel
import com.vivo.health.physical.business.exerciseV2.base.columnStarts
import com.vivo.health.physical.business.exerciseV2.base.data.StandStatisticalDataModel
import com.vivo.health.physical.business.exerciseV2.base.fillColumns
import com.vivo.health.physical.business.exerciseV2.base.progressOf
import com.vivo.health.physical.business.exerciseV2.base.rangeText
import com.vivo.health.physical.business.exerciseV2.base.summarise
import com.vivo.health.physical.network.entity.BasePointExercise
import com.vivo.health.physical.target.TargetManager
import com.vivo.health.utils.ResourceUtils

/**
 * The hours with standing the watch reported: in a day each hour counts 1 when the user stood in
 * it, otherwise the hours of each day; with the daily stand target.
 */
class AppleStandViewModel : AppleExerciseViewModel<BasePointExercise, StandStatisticalDataModel>() {

    val standExerciseLiveData: LiveData<Pair<Int, List<BasePointExercise>>>
        get() = exerciseData

    val standStatisticalLiveData: LiveData<StandStatisticalDataModel>
        get() = statisticalData

    val standTarget: Float
        get() = TargetManager.getSavedTarget(TargetManager.TYPE_STAND).toFloat()

    fun initStartTimestamp(timestamp: Long) = start(timestamp)

    fun requestStatisticalData(shown: List<BasePointExercise>, chartType: Int) = updateStatisticalData(shown, chartType)

    override fun readPoints(start: Long, end: Long, chartType: Int): List<BasePointExercise> {
        val values = if (chartType == 0) {
            // columnStarts cuts the range into hourly starts. Each hour scores 1 if any stand
            // record between hour and hour + HOUR has a value above 0, otherwise 0, so a day with
            // standing in 9 hours sums to 9.
            columnStarts(start, end, 0).map { hour ->
                val stood = SportTodayActivityDBHelper.getDateStand(hour, hour + HOUR).any { it.value > 0 }
                Pair(hour, if (stood) 1f else 0f)
            }
        } else {
            // The longer charts use each stand record's value as it is; the query's end is end +
            // 1, one millisecond past the range end.
            SportTodayActivityDBHelper.getDateStand(start, end + 1).map { Pair(it.timestamp, it.value.toFloat()) }
        }
        return fillColumns(start, end, chartType, values) { time, value -> BasePointExercise(time, value) }
    }

    override fun buildStatistical(shown: List<BasePointExercise>, chartType: Int): StandStatisticalDataModel {
        val times = shown.map { it.timestamp }
        val value = summarise(times, shown.map { it.value }, chartType)
        // The Float target is truncated to an Int, and progressOf then compares the summary value
        // with it.
        val target = standTarget.toInt()
        val title = ResourceUtils.getString(if (chartType == 0) R.string.exercise_total_after else R.string.exercise_daily_average_after)
        return StandStatisticalDataModel(title, value, rangeText(times, chartType), target, progressOf(value, target))
    }

    companion object {
        /**
         * This is one hour, 3,600,000 ms; the L suffix makes the product a Long.
         */
        private const val HOUR = 60 * 60 * 1000L
    }
}
