/*
 * Loads stress data for the pressure screen and publishes it through LiveData. queryChartData
 * starts three independent RxJava chains, one each for day, week and month. Each chain delivers a
 * first query result, then a server result that is written to local storage and rebuilt from it.
 * All three write into the single PressureChartModel held by chartLiveData, and each replaces only
 * its own slot. queryRecordData fills recordLiveData and sets the record status in
 * requestStatusLiveData, and every subscription is added to getDisposables().
 */
package com.vivo.health.physical.business.pressure.viewmodel

import android.arch.lifecycle.MutableLiveData
import com.vivo.health.physical.business.base.BaseViewModel
import com.vivo.framework.bean.StressBean
import com.vivo.framework.bean.StressDateBean
import com.vivo.framework.health.HealthDataHelper
import com.vivo.framework.utils.LogUtils
import com.vivo.framework.utils.ToastUtil
import com.vivo.health.physical.R
import com.vivo.health.physical.business.ChartType
import com.vivo.health.physical.business.DayChartType
import com.vivo.health.physical.business.MonthChartType
import com.vivo.health.physical.business.TimeHelper
import com.vivo.health.physical.business.WeekChartType
import com.vivo.health.physical.business.pressure.model.PressureChartModel
import com.vivo.health.physical.business.pressure.model.PressureRecordModel
import com.vivo.health.physical.business.pressure.model.PressureRecordTitle
import com.vivo.health.physical.business.pressure.model.chart.BasePressureChartModel
import com.vivo.health.physical.business.pressure.model.chart.day.DayPressureChartModel
import com.vivo.health.physical.business.pressure.model.chart.month.MonthPressureChartModel
import com.vivo.health.physical.business.pressure.model.chart.week.WeekPressureChartModel
import com.vivo.health.physical.model.EmptyStatus
import com.vivo.health.physical.model.FailedStatus
import com.vivo.health.physical.model.RequestStatusModel
import com.vivo.health.physical.model.SuccessStatus
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Consumer
import io.reactivex.functions.Function
import io.reactivex.schedulers.Schedulers
import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.Locale

class PressureViewModel : BaseViewModel() {

    private val timeFormat = SimpleDateFormat("yyyy/MM/dd", Locale.getDefault())

    /**
     * One PressureChartModel instance is kept for the whole lifetime. Day, week and month updates
     * mutate its dayModel, weekModel or monthModel, then set it again so that observers fire.
     */
    val chartLiveData: MutableLiveData<PressureChartModel> = MutableLiveData()
    val recordLiveData: MutableLiveData<PressureRecordModel> = MutableLiveData()
    val intLiveData: MutableLiveData<Int> = MutableLiveData()
    val recordTitle: PressureRecordTitle = PressureRecordTitle()
    val requestStatusLiveData: MutableLiveData<RequestStatusModel>
    /**
     * These initial values are what make the value?.apply updates below work: with a null value
     * they would skip the mutation and set or post null instead.
     */
    init {
        chartLiveData.value = PressureChartModel()
        requestStatusLiveData = MutableLiveData()
        requestStatusLiveData.value = RequestStatusModel()
    }

    companion object {
    }

    /**
     * The day branch ignores this timePair, because queryTodayPressure takes no range and
     * createDayChartObservable computes its own. Only the week and month queries use it.
     */
    fun queryChartData() {
        val chartTypeArr = arrayOf<ChartType>(DayChartType, WeekChartType, MonthChartType)
        chartTypeArr.forEach {
            val timePair = TimeHelper.getTimeRange(it)
            when (it) {
                DayChartType -> {
                    // Two stages per chart. The first result is posted from the main thread as soon
                    // as it arrives. Then the server chart is fetched, saved, re-read from storage
                    // and delivered on the main thread. If the first query fails, the server fetch
                    // never starts.
                    getDisposables().add(PressureChartModel.queryTodayPressure().subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).flatMap(object : Function<DayPressureChartModel, Observable<DayPressureChartModel>> {
                        // postValue only queues the update, so it lands after this callback
                        // returns. The returned observable then runs the server fetch on the io
                        // scheduler.
                        override fun apply(t: DayPressureChartModel): Observable<DayPressureChartModel> {
                            chartLiveData.apply {
                                postValue(value?.apply {
                                    this.dayModel = t
                                })
                            }
                            return createDayChartObservable().subscribeOn(Schedulers.io())
                        }
                    }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(object : Consumer<DayPressureChartModel> {
                        // The second delivery overwrites dayModel with the model rebuilt from
                        // storage, on the same PressureChartModel instance the first stage
                        // mutated.
                        override fun accept(t: DayPressureChartModel) {
                            chartLiveData.apply {
                                value = value?.apply {
                                    this.dayModel = t
                                }
                            }
                        }
                    }, Consumer {
                        // Errors from either stage end here and are only logged. chartLiveData
                        // keeps whatever dayModel was last set, including one posted by the first
                        // stage.
                        LogUtils.e("PressureViewModel", "queryTodayPressure fail", it)
                    }))
                }
                WeekChartType -> {
                    // Same two-stage flow as the day chart, except that the first query takes the
                    // week range start and end from timePair.
                    getDisposables().add(PressureChartModel.queryWeekPressure(timePair.first, timePair.second).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).flatMap(object : Function<WeekPressureChartModel, Observable<WeekPressureChartModel>> {
                        override fun apply(t: WeekPressureChartModel): Observable<WeekPressureChartModel> {
                            chartLiveData.apply {
                                postValue(value?.apply {
                                    this.weekModel = t
                                })
                            }
                            return createWeekChartObservable().subscribeOn(Schedulers.io())
                        }
                    }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(object : Consumer<WeekPressureChartModel> {
                        override fun accept(t: WeekPressureChartModel) {
                            chartLiveData.apply {
                                value = value?.apply {
                                    this.weekModel = t
                                }
                            }
                        }
                    }, Consumer {
                        // A failure is only logged, and weekModel keeps its last value.
                        LogUtils.e("PressureViewModel", "queryWeekPressure fail", it)

                    }))
                }

                MonthChartType -> {
                    // Same two-stage flow again, using the month range from timePair for the first
                    // query.
                    getDisposables().add(PressureChartModel.queryMonthPressure(timePair.first, timePair.second).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).flatMap(object : Function<MonthPressureChartModel, Observable<MonthPressureChartModel>> {
                        override fun apply(t: MonthPressureChartModel): Observable<MonthPressureChartModel> {
                            chartLiveData.apply {
                                postValue(value?.apply {
                                    this.monthModel = t
                                })
                            }
                            return createMonthChartObservable().subscribeOn(Schedulers.io())
                        }
                    }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(object : Consumer<MonthPressureChartModel> {
                        override fun accept(t: MonthPressureChartModel) {
                            chartLiveData.apply {
                                value = value?.apply {
                                    this.monthModel = t
                                }
                            }
                        }
                    }, Consumer {
                        // A failure is only logged, and monthModel keeps its last value.
                        LogUtils.e("PressureViewModel", "queryMonthPressure fail", it)

                    }))
                }
            }
        }
    }

    /**
     * Single stage. Both LiveData values are set with .value on the main thread, recordLiveData
     * first, so the status is set only after the records it describes.
     */
    fun queryRecordData() {
        getDisposables().add(PressureRecordModel.getPressureRecordModel().subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(object : Consumer<PressureRecordModel> {
            override fun accept(t: PressureRecordModel) {
                recordLiveData.value = t
                requestStatusLiveData.apply {
                    value = value?.apply {
                        // Example: records that are null or an empty list give EmptyStatus, and a
                        // list with one entry gives SuccessStatus.
                        recordDataStatus = if (t.records.isNullOrEmpty()) {
                            EmptyStatus
                        } else {
                            SuccessStatus
                        }
                    }
                }
            }
        }, object : Consumer<Throwable> {
            // On failure a network error toast is shown and only recordDataStatus changes, so
            // recordLiveData keeps its previous value.
            override fun accept(t: Throwable) {
                ToastUtil.showToast(R.string.loading_network_error)
                LogUtils.e("PressureViewModel", t.localizedMessage, t)
                requestStatusLiveData.apply {
                    value = value?.apply {
                        recordDataStatus = FailedStatus
                    }
                }
            }
        }))
    }

    //创建一天chart的observable，结果存入本地后从本地数据重新生成
    private fun createDayChartObservable(): Observable<DayPressureChartModel> {
        // The range is computed when this method runs, not when the returned observable is
        // subscribed.
        val timePair = TimeHelper.getTimeRange(DayChartType)
        return PressureChartModel.getPressure(DayChartType, timePair.first, timePair.second).map(object : Function<BasePressureChartModel, DayPressureChartModel> {
            override fun apply(t: BasePressureChartModel): DayPressureChartModel {
                t.apply {
                    // A result that is not a DayPressureChartModel casts to null and is not saved,
                    // yet the chart is still rebuilt from today's stored list.
                    val dayModel = this as? DayPressureChartModel

                    saveDayStress(dayModel)
                    // rangeTop and rangeBottom are copied from the server result onto the model
                    // rebuilt from storage. The week and month rebuilds copy no such values.
                    return DayPressureChartModel.fromStressList(HealthDataHelper.getTodayStressList()).apply {
                        rangeTop = t.rangeTop
                        rangeBottom = t.rangeBottom
                    }
                }
            }

        })
    }

    /**
     * Each server point becomes a StressBean marked as uploaded and keyed by the timestamp of its
     * hour. A null hour maps to hour 0 and a null value to 0. An empty points list still calls
     * insertDayStressFromService with an empty list.
     */
    private fun saveDayStress(model: DayPressureChartModel?) {
        if (model == null) {
            return
        }
        val bean = ArrayList<StressBean>()
        for (i in 0     until model.points.size) {
            bean.add(StressBean().apply {
                timestamp =  HealthDataHelper.getHourTimestamp(model.points[i].hour?:0)
                value = model.points[i].value?.toInt() ?: 0
                isUploaded = true
            })
        }
        HealthDataHelper.insertDayStressFromService(bean)
    }

    //创建一周chart的observable，结果存入本地后从本地数据重新生成
    private fun createWeekChartObservable(): Observable<WeekPressureChartModel> {
        // As with the day chart, the range is fixed when this method runs. The same timePair is
        // used both for the server request and for reading storage back.
        val timePair = TimeHelper.getTimeRange(WeekChartType)
        return PressureChartModel.getPressure(WeekChartType, timePair.first, timePair.second).map(object : Function<BasePressureChartModel, WeekPressureChartModel> {
            override fun apply(t: BasePressureChartModel): WeekPressureChartModel {
                t.apply {
                    val weekModel = this as? WeekPressureChartModel
                    saveWeekStress(weekModel)
                    // The chart is rebuilt from the stored list for the range just requested, not
                    // from the server points directly.
                    return WeekPressureChartModel.fromStressList(HealthDataHelper.getDateStressList(timePair.first, timePair.second))


                }
            }
        })
    }

    /**
     * Each point's date becomes the timestamp and its value is copied, with null becoming 0. The
     * list is passed to insertStressFromService even when it is empty.
     */
    private fun saveWeekStress(model: WeekPressureChartModel?) {
        if (model == null) {
            return
        }
        var beanList: MutableList<StressDateBean> = mutableListOf()
        for (i in 0 until model.points.size) {
            beanList.add(
                StressDateBean().apply {
                    timestamp = model.points[i].date
                    value = model.points[i].value ?: 0
                }
            )
        }

        HealthDataHelper.insertStressFromService(beanList)
    }

    //创建一月chart的observable，结果存入本地后从本地数据重新生成
    private fun createMonthChartObservable(): Observable<MonthPressureChartModel> {
        val timePair = TimeHelper.getTimeRange(MonthChartType)
        return PressureChartModel.getPressure(MonthChartType, timePair.first, timePair.second).map(object : Function<BasePressureChartModel, MonthPressureChartModel> {
            override fun apply(t: BasePressureChartModel): MonthPressureChartModel {
                t.apply {
                    val monthModel = this as? MonthPressureChartModel
                    saveMonthStress(monthModel)
                    // The month rebuild reads the same date-stress list as the week one, only over
                    // the month range.
                    return MonthPressureChartModel.fromStressList(HealthDataHelper.getDateStressList(timePair.first, timePair.second))
                }
            }
        })
    }

    /**
     * Same conversion and the same insertStressFromService call as saveWeekStress. A null model,
     * which comes from a failed cast, skips the save.
     */
    private fun saveMonthStress(model: MonthPressureChartModel?) {
        if (model == null) {
            return
        }
        var beanList: MutableList<StressDateBean> = mutableListOf()
        for (i in 0 until model.points.size) {
            beanList.add(
                StressDateBean().apply {
                    timestamp = model.points[i].date
                    value = model.points[i].value ?: 0
                }
            )
        }

        HealthDataHelper.insertStressFromService(beanList)
    }


}
