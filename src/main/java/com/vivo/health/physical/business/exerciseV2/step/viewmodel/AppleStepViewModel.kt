/*
 * Reads step counts for a chart range and sums the shown points into a total or a daily average
 * against the account's step target. It also publishes the latest points read for each chart type.
 * readPoints stores each result under its chart type in keptPoints and posts a copy through
 * pointsByType. This lets fetchStatisticalData later sum the day chart without a new read. The
 * remaining public methods forward to the base class's start, requestData, updateAlignTimestamp
 * and updateStatisticalData.
 */
package com.vivo.health.physical.business.exerciseV2.step.viewmodel

import android.arch.lifecycle.LiveData
import android.arch.lifecycle.MutableLiveData
import com.alibaba.android.arouter.launcher.ARouter
import com.vivo.health.lib.router.account.IAccountService
import com.vivo.health.lib.router.physical.HealthPoint
import com.vivo.health.physical.R
import com.vivo.health.physical.business.exerciseV2.base.AppleExerciseViewModel
import com.vivo.health.physical.business.exerciseV2.base.data.StepStatisticalDataModel
import com.vivo.health.physical.business.exerciseV2.base.fillColumns
import com.vivo.health.physical.business.exerciseV2.base.progressOf
import com.vivo.health.physical.business.exerciseV2.base.rangeText
import com.vivo.health.physical.business.exerciseV2.base.summarise
import com.vivo.health.physical.target.TargetManager
import com.vivo.health.step.StepDataRepository
import com.vivo.health.utils.ResourceUtils

/**
 * The steps, by the hour of a day or by the day, from the phone's exercise store, with the step
 * target of the account. The points last read for each chart type are also kept by type
 * ([stepMMKVDataMap]).
 */
class AppleStepViewModel : AppleExerciseViewModel<HealthPoint, StepStatisticalDataModel>() {

    /**
     * It starts as an empty map, so its value is non-null before the first read.
     */
    private val pointsByType = MutableLiveData<Map<Int, List<HealthPoint>>>().apply { value = emptyMap() }
    /**
     * Only readPoints writes it, under its own lock; observers get copies through pointsByType.
     */
    private val keptPoints = mutableMapOf<Int, List<HealthPoint>>()
    private var alignTimestamp = 0L

    val stepExerciseLiveData: LiveData<Pair<Int, List<HealthPoint>>>
        get() = exerciseData

    val stepStatisticalLiveData: LiveData<StepStatisticalDataModel>
        get() = statisticalData

    /** The points last read, by chart type. */
    val stepMMKVDataMap: LiveData<Map<Int, List<HealthPoint>>>
        get() = pointsByType

    val stepTarget: Float
        get() = try {
            // Any null along the account service, its accountInfo or its sportTarget falls back to
            // the default step target. An exception during the lookup gives the same default, so a
            // missing account still yields a target.
            ARouter.getInstance().navigation(IAccountService::class.java).accountInfo?.sportTarget?.toFloat()
                ?: TargetManager.defaultTarget(TargetManager.TYPE_STEP).toFloat()
        } catch (e: Exception) {
            TargetManager.defaultTarget(TargetManager.TYPE_STEP).toFloat()
        }

    fun fetchDataByTimestamp(timestamp: Long) = start(timestamp)

    fun initAlignTimeStamp(timestamp: Long) {
        // This does the same as updateAlignTimeStamp: it stores the timestamp locally and passes
        // it on to the base class.
        alignTimestamp = timestamp
        updateAlignTimestamp(timestamp)
    }

    fun updateAlignTimeStamp(timestamp: Long) {
        alignTimestamp = timestamp
        updateAlignTimestamp(timestamp)
    }

    fun fetchStepData(timestamp: Long, chartType: Int) = requestData(timestamp, chartType)

    /** Sums up the points of the chart shown. */
    fun selectChart(shown: List<HealthPoint>, chartType: Int) = updateStatisticalData(shown, chartType)

    /** Sums up the points last read for the day chart. */
    fun fetchStatisticalData() {
        // Sums the day-chart points (type 0) read last. Before any day read, the list is empty and
        // the summary is built from no points.
        updateStatisticalData(pointsByType.value?.get(0).orEmpty(), 0)
    }

    override fun readPoints(start: Long, end: Long, chartType: Int): List<HealthPoint> {
        val values = if (chartType == 0) {
            // The day chart takes the steps of the hourly exercise records, and other types take
            // the daily step records; both become Floats for fillColumns.
            StepDataRepository.getExerciseData(start, end).map { Pair(it.timestamp, it.step.toFloat()) }
        } else {
            StepDataRepository.getStepData(start, end).map { Pair(it.timestamp, it.value.toFloat()) }
        }
        // Values go through Float and are truncated back to Int, so 1234.0 gives 1234.
        val points = fillColumns(start, end, chartType, values) { time, value -> HealthPoint(time, value.toInt()) }
        // The lock keeps the map update and the snapshot posted from it together when reads
        // overlap. toMap posts a copy, so later writes don't change what observers hold.
        synchronized(keptPoints) {
            keptPoints[chartType] = points
            pointsByType.postValue(keptPoints.toMap())
        }
        return points
    }

    override fun buildStatistical(shown: List<HealthPoint>, chartType: Int): StepStatisticalDataModel {
        val times = shown.map { it.timestamp }
        val value = summarise(times, shown.map { it.value.toFloat() }, chartType)
        // The Float target from the account or the default is truncated to an Int before
        // progressOf compares the summary value with it.
        val target = stepTarget.toInt()
        val title = ResourceUtils.getString(if (chartType == 0) R.string.exercise_total_after else R.string.exercise_daily_average_after)
        return StepStatisticalDataModel(title, value, rangeText(times, chartType), target, progressOf(value, target))
    }
}
