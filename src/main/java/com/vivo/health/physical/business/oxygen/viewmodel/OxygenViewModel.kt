/*
 * Loads blood-oxygen chart data for the day, week and month ranges, plus the record list, and
 * publishes them to the UI through LiveData. queryChartData starts three independent requests
 * whose results arrive on the main thread in any order. Each result fills its own slot in the
 * shared OxygenChartModel and its own field in the shared RequestStatusModel. queryRecordData does
 * the same for the records. Every subscription is added to the base class disposables, so it can
 * be disposed along with the view model.
 */
package com.vivo.health.physical.business.oxygen.viewmodel

import android.arch.lifecycle.MutableLiveData
import com.vivo.health.physical.business.base.BaseViewModel
import com.vivo.framework.utils.LogUtils
import com.vivo.health.physical.business.ChartType
import com.vivo.health.physical.business.DayChartType
import com.vivo.health.physical.business.MonthChartType
import com.vivo.health.physical.business.TimeHelper
import com.vivo.health.physical.business.WeekChartType
import com.vivo.health.physical.business.oxygen.model.OxygenRecordModel
import com.vivo.health.physical.business.oxygen.model.OxygenRecordTitle
import com.vivo.health.physical.business.oxygen.model.chart.OxygenChartModel
import com.vivo.health.physical.business.oxygen.model.chart.day.DayOxygenChartModel
import com.vivo.health.physical.business.oxygen.model.chart.month.MonthOxygenChartModel
import com.vivo.health.physical.business.oxygen.model.chart.week.WeekOxygenChartModel
import com.vivo.health.physical.model.EmptyStatus
import com.vivo.health.physical.model.FailedStatus
import com.vivo.health.physical.model.RequestStatusModel
import com.vivo.health.physical.model.SuccessStatus
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers
import java.text.SimpleDateFormat
import java.util.Locale

/**
 * @Description 血氧View Model
 */
class OxygenViewModel : BaseViewModel() {

    companion object {
        private const val TAG = "OxygenViewModel"
    }

    private val dateFormat = SimpleDateFormat("yyyy/MM/dd", Locale.getDefault())

    /**
     * Starts with an empty model so the apply blocks below always have an instance to fill; the
     * day, week and month slots are set one at a time as each request returns.
     */
    val chartData = MutableLiveData<OxygenChartModel>().apply {
        value = OxygenChartModel()
    }

    val recordData = MutableLiveData<OxygenRecordModel>()

    val recordTitle = OxygenRecordTitle()

    /**
     * One status object holds a separate field for the day, week, month and record requests, so a
     * failure in one request leaves the other fields untouched.
     */
    val requestStatus = MutableLiveData<RequestStatusModel>().apply {
        value = RequestStatusModel()
    }

    fun queryChartData() {
        val types = arrayOf<ChartType>(DayChartType, WeekChartType, MonthChartType)
        for (type in types) {
            // The first and second values of the pair are passed as the start and end of the range
            // for this chart type.
            val timeRange = TimeHelper.getTimeRange(type)
            getDisposables().add(OxygenChartModel.fetchOxygenChart(type, timeRange.first, timeRange.second)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(Consumer { baseChartModel ->
                    when (baseChartModel) {
                        is DayOxygenChartModel -> {
                            // Mutates the stored model in place and assigns it back, because
                            // setting value is what notifies observers; the week and month models
                            // already stored are kept.
                            chartData.value = chartData.value?.apply {
                                dayModel = baseChartModel
                            }
                            requestStatus.value = requestStatus.value?.apply {
                                // The status comes from the returned model's isDataValid result:
                                // EmptyStatus when it returns true, SuccessStatus when it returns
                                // false.
                                dayDataStatus = if (baseChartModel.isDataValid()) EmptyStatus else SuccessStatus
                            }
                        }
                        is MonthOxygenChartModel -> {
                            chartData.value = chartData.value?.apply {
                                monthModel = baseChartModel
                            }
                            requestStatus.value = requestStatus.value?.apply {
                                monthDataStatus = if (baseChartModel.isDataValid()) EmptyStatus else SuccessStatus
                            }
                        }
                        is WeekOxygenChartModel -> {
                            chartData.value = chartData.value?.apply {
                                weekModel = baseChartModel
                            }
                            requestStatus.value = requestStatus.value?.apply {
                                weekDataStatus = if (baseChartModel.isDataValid()) EmptyStatus else SuccessStatus
                            }
                        }
                    }
                }, Consumer {
                    LogUtils.e(TAG, it.localizedMessage, it)
                    // Each iteration captures its own type, so an error is recorded against the
                    // chart whose request failed; for example, a week failure sets only
                    // weekDataStatus.
                    when (type) {
                        DayChartType -> requestStatus.value = requestStatus.value?.apply {
                            dayDataStatus = FailedStatus
                        }
                        WeekChartType -> requestStatus.value = requestStatus.value?.apply {
                            weekDataStatus = FailedStatus
                        }
                        MonthChartType -> requestStatus.value = requestStatus.value?.apply {
                            monthDataStatus = FailedStatus
                        }
                    }
                }))
        }
    }

    fun queryRecordData() {
        getDisposables().add(OxygenRecordModel.fetchOxygenRecords()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(Consumer {
                // Records are published before the status changes, so an observer reacting to the
                // status finds the data already in place.
                recordData.value = it
                requestStatus.value = requestStatus.value?.apply {
                    // A null or empty records list gives EmptyStatus; a list with at least one
                    // entry gives SuccessStatus.
                    recordDataStatus = if (it.records.isNullOrEmpty()) EmptyStatus else SuccessStatus
                }
            }, Consumer {
                LogUtils.e(TAG, it.localizedMessage, it)
                requestStatus.value = requestStatus.value?.apply {
                    recordDataStatus = FailedStatus
                }
            }))
    }

}
