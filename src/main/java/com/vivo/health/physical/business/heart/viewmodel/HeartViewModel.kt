/*
 * Loads heart-rate charts for the day, week and month, plus a list of heart records, and publishes
 * them through LiveData for the screen to observe. Each chart type runs its own chain. The first
 * query's result is shown at once. A second fetch then stores its data locally through
 * HealthDataHelper, reads the stored rates back and rebuilds the chart, which replaces the first
 * result. All three chains write into one shared HeartChartModel that is changed in place, and
 * every subscription is held in a CompositeDisposable that is cleared when the ViewModel is
 * cleared.
 */
package com.vivo.health.physical.business.heart.viewmodel

import android.arch.lifecycle.MutableLiveData
import android.arch.lifecycle.ViewModel
import com.vivo.framework.bean.HeartRate
import com.vivo.framework.bean.HeartRateDateBean
import com.vivo.framework.health.HealthDataHelper
import com.vivo.framework.utils.LogUtils
import com.vivo.framework.utils.ToastUtil
import com.vivo.health.physical.R
import com.vivo.health.physical.business.ChartType
import com.vivo.health.physical.business.DayChartType
import com.vivo.health.physical.business.MonthChartType
import com.vivo.health.physical.business.TimeHelper
import com.vivo.health.physical.business.WeekChartType
import com.vivo.health.physical.business.heart.model.HeartRecordModel
import com.vivo.health.physical.business.heart.model.HeartRecordTitle
import com.vivo.health.physical.business.heart.model.chart.HeartChartModel
import com.vivo.health.physical.business.heart.model.chart.day.DayHeartChartModel
import com.vivo.health.physical.business.heart.model.chart.month.MonthHeartChartModel
import com.vivo.health.physical.business.heart.model.chart.week.WeekHeartChartModel
import com.vivo.health.physical.model.EmptyStatus
import com.vivo.health.physical.model.FailedStatus
import com.vivo.health.physical.model.RequestStatusModel
import com.vivo.health.physical.model.SuccessStatus
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers
import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.Locale

class HeartViewModel : ViewModel() {
    companion object {
        /**
         * Used as the log tag for every error logged below; the private setter keeps it read-only
         * from outside.
         */
        var TAG = "HeartViewModel"
            private set
    }

    private val dateFormat = SimpleDateFormat("yyyy/MM/dd", Locale.getDefault())

    /**
     * Starts with a non-null model so every update below has an instance to merge into.
     */
    val chartData = MutableLiveData<HeartChartModel>().apply {
        value = HeartChartModel()
    }
    val recordData = MutableLiveData<HeartRecordModel>()
    val countData = MutableLiveData<Int>()

    val recordTitle = HeartRecordTitle()

    /**
     * Starts non-null because queryRecordData sets recordDataStatus on the existing instance; if
     * value were null, the safe call would skip that assignment.
     */
    val requestStatus = MutableLiveData<RequestStatusModel>().apply {
        value = RequestStatusModel()
    }

    /**
     * Clearing this in onCleared disposes every pending chain, so no callback writes LiveData
     * after the ViewModel is gone.
     */
    private val disposables = CompositeDisposable()

    override fun onCleared() {
        disposables.clear()
        super.onCleared()
    }

    /**
     * All three chains start here without waiting for each other and may finish in any order; each
     * writes only its own field (dayModel, weekModel or monthModel), so one chain does not
     * overwrite another.
     */
    fun queryChartData() {
        for (type in arrayOf<ChartType>(DayChartType, WeekChartType, MonthChartType)) {
            val timeRange = TimeHelper.getTimeRange(type)
            if (type == DayChartType) {
                // The day query takes no time range; timeRange is only passed on for the week and
                // month branches.
                HeartChartModel.queryTodayHeart()
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .flatMap {
                        // This runs on the main thread, so the model is changed in place and then
                        // published by setting value.
                        chartData.value?.dayModel = it
                        chartData.value = chartData.value
                        // The follow-up chain does database writes and reads inside map, so it
                        // runs on the io scheduler; its result is switched back to the main thread
                        // before subscribe.
                        createDayChartObservable().subscribeOn(Schedulers.io())
                    }
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe({
                        chartData.value?.dayModel = it
                        // The model is changed in place, so assigning the same instance
                        // again is what notifies observers.
                        chartData.value = chartData.value
                    }, {
                        // A failure in either stage is only logged, so any day model already
                        // published by the flatMap step stays on screen.
                        LogUtils.e(TAG, it.localizedMessage, it)
                    }).also { disposables.add(it) }
            } else if (type == WeekChartType) {
                // The week and month chains follow the same two-stage pattern as the day chain,
                // bounded by the start and end of the range that TimeHelper returns.
                HeartChartModel.queryWeekHeart(timeRange.first, timeRange.second)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .flatMap {
                        chartData.value?.weekModel = it
                        chartData.value = chartData.value
                        createWeekChartObservable().subscribeOn(Schedulers.io())
                    }
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe({
                        chartData.value?.weekModel = it
                        chartData.value = chartData.value
                    }, {
                        LogUtils.e(TAG, it.localizedMessage, it)
                    }).also { disposables.add(it) }
            } else if (type == MonthChartType) {
                HeartChartModel.queryMonthHeart(timeRange.first, timeRange.second)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .flatMap {
                        chartData.value?.monthModel = it
                        chartData.value = chartData.value
                        createMonthChartObservable().subscribeOn(Schedulers.io())
                    }
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe({
                        chartData.value?.monthModel = it
                        chartData.value = chartData.value
                    }, {
                        LogUtils.e(TAG, it.localizedMessage, it)
                    }).also { disposables.add(it) }
            }
        }
    }

    /**
     * Sets the records first, then derives the status: for example, a null or empty records list
     * gives EmptyStatus, and any non-empty list gives SuccessStatus.
     */
    fun queryRecordData() {
        HeartRecordModel.fetchHeartRecords()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                recordData.value = it
                requestStatus.value?.recordDataStatus =
                    if (it.records.isNullOrEmpty()) EmptyStatus else SuccessStatus
                // Assigning the same instance again is what notifies observers of the changed
                // status.
                requestStatus.value = requestStatus.value
            }, {
                // On failure the user sees a network-error toast and the status becomes
                // FailedStatus, while recordData keeps its previous value.
                ToastUtil.showToast(R.string.loading_network_error)
                LogUtils.e(TAG, it.localizedMessage, it)
                requestStatus.value?.recordDataStatus = FailedStatus
                requestStatus.value = requestStatus.value
            }).also { disposables.add(it) }
    }

    // Saves the fetched day chart locally, then rebuilds the chart from today's stored heart rates.
    private fun createDayChartObservable(): Observable<DayHeartChartModel> {
        // The range is computed again here, so it reflects the time at which the follow-up chain
        // is built.
        val timeRange = TimeHelper.getTimeRange(DayChartType)
        return HeartChartModel.getHeartChartData(DayChartType, timeRange.first, timeRange.second)
            .map {
                val dayHeartChartModel = (it as? DayHeartChartModel)
                // This save runs before the read below, so the rebuilt chart includes the rows
                // just fetched as well as those already stored for today.
                saveDayHeartRates(dayHeartChartModel)
                val heartRates = HealthDataHelper.getTodayHeartRateList()
                // The points come from local storage, but rangeTop and rangeBottom are copied from
                // the fetched model.
                return@map DayHeartChartModel.createFromHeartRates(heartRates).also { chart ->
                    chart.rangeTop = it.rangeTop
                    chart.rangeBottom = it.rangeBottom
                }
            }
    }

    /**
     * A null model, which includes a fetched result that is not a DayHeartChartModel, stores
     * nothing.
     */
    private fun saveDayHeartRates(dayHeartChartModel: DayHeartChartModel?) {
        if (dayHeartChartModel == null) {
            return
        }
        val dbHeartRates = ArrayList<HeartRate>()
        for (i in 0 until dayHeartChartModel.dataList.size) {
            val dbHeartRate = HeartRate()
            // A missing hour falls back to hour 0 and a missing value to 0; for example, a point
            // with hour null and value 72 is stored at getHourTimestamp(0) with value 72.
            dbHeartRate.setTimestamp(HealthDataHelper.getHourTimestamp(
                (dayHeartChartModel.dataList[i].hour) ?: 0))
            dbHeartRate.setValue((dayHeartChartModel.dataList[i].value) ?: 0)
            // Every stored row is flagged as already uploaded.
            dbHeartRate.setIsUploaded(true)
            dbHeartRates.add(dbHeartRate)
        }
        // All rows go in one batch call; an empty dataList passes an empty list.
        HealthDataHelper.insertDayHeartRateFromService(dbHeartRates)
    }

    /**
     * Same shape as the day chain, except the read-back covers the whole week range and moveRate
     * and average are kept from the fetched model.
     */
    private fun createWeekChartObservable(): Observable<WeekHeartChartModel> {
        val timeRange = TimeHelper.getTimeRange(WeekChartType)
        return HeartChartModel.getHeartChartData(WeekChartType, timeRange.first, timeRange.second)
            .map {
                val weekHeartChartModel = it as? WeekHeartChartModel
                saveWeekHeartRates(weekHeartChartModel)
                val heartRates =
                    HealthDataHelper.getDateHeartRateList(timeRange.first, timeRange.second)
                return@map WeekHeartChartModel.createFromHeartRates(heartRates).also { chart ->
                    chart.moveRate = it.moveRate
                    chart.average = it.average
                }
            }
    }

    /**
     * Each date entry becomes a HeartRateDateBean; the date is passed through as-is, while missing
     * top or bottom values become 0.
     */
    private fun saveWeekHeartRates(monthHeartChartModel: WeekHeartChartModel?) {
        if (monthHeartChartModel == null) {
            return
        }
        val dbHeartRates = ArrayList<HeartRateDateBean>()
        for (i in 0 until monthHeartChartModel.dataList.size) {
            val dbHeartRate = HeartRateDateBean()
            dbHeartRate.setTimestamp((monthHeartChartModel.dataList[i].date))
            dbHeartRate.setTopValue((monthHeartChartModel.dataList[i].topValue) ?: 0)
            dbHeartRate.setBotValue((monthHeartChartModel.dataList[i].botValue) ?: 0)
            dbHeartRates.add(dbHeartRate)
        }
        // The week and month saves share this insert call and build rows the same way.
        HealthDataHelper.insertHeartRateFromService(dbHeartRates)
    }

    /**
     * Same as the week chain but over the month range; the rebuilt chart keeps the fetched
     * moveRate and average.
     */
    private fun createMonthChartObservable(): Observable<MonthHeartChartModel> {
        val timeRange = TimeHelper.getTimeRange(MonthChartType)
        return HeartChartModel.getHeartChartData(MonthChartType, timeRange.first, timeRange.second)
            .map {
                val monthHeartChartModel = (it as? MonthHeartChartModel)
                saveMonthHeartRates(monthHeartChartModel)
                val heartRates =
                    HealthDataHelper.getDateHeartRateList(timeRange.first, timeRange.second)
                return@map MonthHeartChartModel.createFromHeartRates(heartRates).also { chart ->
                    chart.moveRate = it.moveRate
                    chart.average = it.average
                }
            }
    }

    /**
     * Builds rows the same way as saveWeekHeartRates, with null top or bottom values stored as 0
     * and a null model storing nothing.
     */
    private fun saveMonthHeartRates(monthHeartChartModel: MonthHeartChartModel?) {
        if (monthHeartChartModel == null) {
            return
        }
        val dbHeartRates = ArrayList<HeartRateDateBean>()
        for (i in 0 until monthHeartChartModel.dataList.size) {
            val dbHeartRate = HeartRateDateBean()
            dbHeartRate.setTimestamp((monthHeartChartModel.dataList[i].date))
            dbHeartRate.setTopValue((monthHeartChartModel.dataList[i].topValue) ?: 0)
            dbHeartRate.setBotValue((monthHeartChartModel.dataList[i].botValue) ?: 0)
            dbHeartRates.add(dbHeartRate)
        }
        HealthDataHelper.insertHeartRateFromService(dbHeartRates)
    }
}
