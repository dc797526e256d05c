/*
 * Backs an exercise screen with a paged list of exercise records and with day, week and month
 * charts, published through two LiveData objects. refresh drives record paging: requestStatus
 * blocks overlapping or finished loads, and lastLoadTime serves as the paging cursor. The first
 * page shows the local cache at once, then replaces it with server records and rewrites that
 * cache. Later pages are fetched from the server and appended. queryChartData fills the day chart
 * right away from the step service, and fills the week and month charts first from the local
 * database and then from the server, saving the server result back to that database; every
 * subscription is disposed in onCleared.
 */
package com.vivo.health.physical.business.exercise.viewmodel

import android.arch.lifecycle.MutableLiveData
import android.arch.lifecycle.ViewModel
import com.alibaba.android.arouter.launcher.ARouter
import com.vivo.framework.bean.DateExerciseBean
import com.vivo.framework.bean.sport.ExerciseRecordBean
import com.vivo.framework.sport.helper.ExerciseDBHelper
import com.vivo.framework.sport.helper.SportRecordDBHelper
import com.vivo.framework.utils.LogUtils
import com.vivo.framework.utils.ToastUtil
import com.vivo.health.lib.router.account.IAccountService
import com.vivo.health.lib.router.sport.IStepService
import com.vivo.health.physical.R
import com.vivo.health.physical.business.MonthChartType
import com.vivo.health.physical.business.TimeHelper
import com.vivo.health.physical.business.WeekChartType
import com.vivo.health.physical.business.toStartOfDate
import com.vivo.health.physical.business.exercise.model.ExerciseRecordData
import com.vivo.health.physical.business.exercise.model.ExerciseRecordModel
import com.vivo.health.physical.business.exercise.model.ExerciseRecordTitle
import com.vivo.health.physical.business.exercise.model.chart.ExerciseChartModel
import com.vivo.health.physical.business.exercise.model.chart.day.DayExerciseChartData
import com.vivo.health.physical.business.exercise.model.chart.day.DayExerciseChartModel
import com.vivo.health.physical.business.exercise.model.chart.day.DayExerciseConsummationChartData
import com.vivo.health.physical.business.exercise.model.chart.day.DayExerciseDistanceChartData
import com.vivo.health.physical.business.exercise.model.chart.month.MonthExerciseChartData
import com.vivo.health.physical.business.exercise.model.chart.month.MonthExerciseChartModel
import com.vivo.health.physical.business.exercise.model.chart.week.WeekExerciseChartData
import com.vivo.health.physical.business.exercise.model.chart.week.WeekExerciseChartModel
import com.vivo.health.physical.model.DataRequestStatus
import com.vivo.health.physical.model.FailedStatus
import com.vivo.health.physical.model.FinishedStatus
import com.vivo.health.physical.model.NotRequestStatus
import com.vivo.health.physical.model.RequestingStatus
import com.vivo.health.physical.model.SuccessStatus
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import java.text.SimpleDateFormat
import java.util.Locale

class ExerciseViewModel : ViewModel() {

    companion object {
        private const val TAG = "ExerciseViewModel"
    }

    /**
     * One day in milliseconds, 86,400,000, used both as the paging step and as the first-load
     * window.
     */
    private val dayInMillisLazy = lazy { 24 * 60 * 60 * 1000L }
    private val dayInMillis: Long
        get() = dayInMillisLazy.value

    /**
     * Starts at construction time, so the first call is a first load; after each non-empty page it
     * moves to one day before the last record received.
     */
    private var lastLoadTime = System.currentTimeMillis()

    /**
     * Only RequestingStatus and FinishedStatus block refresh, so a load can be started again after
     * SuccessStatus, FailedStatus or NotRequestStatus.
     */
    var requestStatus: DataRequestStatus = NotRequestStatus

    private val disposables = mutableListOf<Disposable>()

    /**
     * Resolved through ARouter on first use; when the route yields no IStepService this is null
     * and every step, distance and calorie read below falls back to null or 0.
     */
    private val stepServiceLazy = lazy { ARouter.getInstance().build("/sport/stepservice").navigation() as? IStepService }
    private val stepService: IStepService? by stepServiceLazy

    // Falls back to 170 when the account has no valid height
    private val height = (ARouter.getInstance().build("/moduleAccount/provider").navigation() as IAccountService)
            .accountInfo?.height.let { if (it != null && it > 0) it else 170 }

    private val dateFormat = SimpleDateFormat("yyyy/MM/dd", Locale.getDefault())

    /**
     * Starts with an empty model so readers and the merge in loadExerciseRecords find a non-null
     * value.
     */
    val recordLiveData = MutableLiveData<ExerciseRecordModel>().apply {
        value = ExerciseRecordModel()
    }

    /**
     * Each chart update mutates this same model instance and republishes it, so the day, week and
     * month parts accumulate in one object.
     */
    val chartLiveData = MutableLiveData<ExerciseChartModel>().apply {
        value = ExerciseChartModel()
    }

    val recordTitle = ExerciseRecordTitle()

    fun refresh() {
        // Ignoring calls while a request runs keeps two pages from being appended with the same
        // cursor.
        if (requestStatus is RequestingStatus) return
        // FinishedStatus is set once the server returns an empty page, so after that refresh does
        // nothing for the life of this ViewModel.
        if (requestStatus is FinishedStatus) return
        requestStatus = RequestingStatus

        loadExerciseRecords()
    }

    private fun loadExerciseRecords() {
        // isFirstLoad is evaluated when the chain is built, which picks the cache-then-server path
        // or the plain server page.
        val disposable = Observable.just(isFirstLoad())
                .flatMap {
                    if (it) {
                        loadFirstExerciseRecord()
                    } else {
                        // A later page is requested from the server starting at the cursor, for
                        // example one day before the oldest record shown so far.
                        ExerciseRecordModel.queryServerExerciseRecord(lastLoadTime)
                    }
                }
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    // An empty page marks the end of the data; the current list is left unchanged.
                    if (it.isEmpty()) {
                        requestStatus = FinishedStatus
                        return@subscribe
                    }
                    requestStatus = SuccessStatus
                    val model = recordLiveData.value ?: ExerciseRecordModel()
                    // lastLoadTime is only moved further down, so this check returns the same
                    // answer as when the load began; on a first load it clears the records,
                    // including the cache posted earlier, before the server page is added.
                    if (isFirstLoad()) {
                        model.records.clear()
                    }
                    model.records.addAll(it)

                    recordLiveData.value = model

                    // The list is non-empty here. Example: if the oldest record is 3 days old, the
                    // cursor becomes 4 days ago, and isFirstLoad is false from then on.
                    lastLoadTime = it.last().time - dayInMillis
                }, {
                    // The cursor is not moved on failure, so the next refresh requests the same
                    // page again.
                    requestStatus = FailedStatus
                    LogUtils.e(TAG, it.localizedMessage, it)
                    ToastUtil.showToast(R.string.loading_network_error)
                })
        disposables.add(disposable)
    }

    // True until a page older than one day has been loaded
    private fun isFirstLoad(): Boolean {
        // Example: right after construction the difference is near 0, which is under 86,400,000,
        // so this returns true.
        return System.currentTimeMillis() - lastLoadTime < dayInMillis

    }

    /**
     * Maps each cached row to ExerciseRecordData by its walkStep and time, keeping the database
     * order.
     */
    private fun loadLocalExerciseRecords(): List<ExerciseRecordData> {
        val result = mutableListOf<ExerciseRecordData>()
        SportRecordDBHelper.getExerciseRecord().forEach {
            result.add(ExerciseRecordData(it.walkStep, it.time))
        }
        return result
    }

    /**
     * Runs on the io scheduler, so the database read, the cache post and the database rewrite
     * below all stay off the main thread.
     */
    private fun loadFirstExerciseRecord(): Observable<List<ExerciseRecordData>> {
        return Observable.just(loadLocalExerciseRecords())
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .map {
                    // Shows the locally cached records at once, posted from the background thread,
                    // before queryServerExerciseRecord returns.
                    recordLiveData.postValue(ExerciseRecordModel().apply { records.addAll(it) })
                    it
                }
                .flatMap {
                    // lastLoadTime still holds its starting value here, so this requests the
                    // newest page.
                    ExerciseRecordModel.queryServerExerciseRecord(lastLoadTime)
                }
                .map {
                    // This runs only when queryServerExerciseRecord succeeds, so a failed query keeps the old
                    // cache. The cache is cleared first so it holds exactly the latest first page,
                    // and a null walkStep is stored as 0.
                    SportRecordDBHelper.clearExerciseRecord()
                    val result = mutableListOf<ExerciseRecordBean>()
                    it.forEach {
                        result.add(ExerciseRecordBean(it.walkStep ?: 0, it.time))
                    }
                    SportRecordDBHelper.insertExerciseRecord(result)
                    it
                }
    }

    /**
     * Must be called on the main thread, because the day chart is set synchronously with setValue;
     * the week and month charts are each published twice, first from local data and then from the
     * server.
     */
    fun queryChartData() {
        queryDayChartData()
        val types = arrayOf(WeekChartType, MonthChartType)
        types.forEach {
            if (it == WeekChartType) {
                // The local model is built on the io scheduler and published on the main thread,
                // and then the server query is subscribed on the io scheduler.
                val disposable = createWeekChartSource()
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .flatMap {
                            // If the server stage fails, this locally built model stays shown.
                            val model = chartLiveData.value
                            model?.weekModel = it
                            chartLiveData.postValue(model)
                            queryWeekChartData().subscribeOn(Schedulers.io())
                        }
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe({
                            // The server result replaces the local week model. A null from the
                            // cast in queryWeekChartData makes RxJava 2's map emit an error, which
                            // ends in the logging branch below.
                            val model = chartLiveData.value
                            model?.weekModel = it
                            chartLiveData.value = model
                        }, {
                            // Errors are only logged and no status is set, so the chart keeps
                            // whatever was published last.
                            LogUtils.e(TAG, it.localizedMessage, it)
                        })

                disposables.add(disposable)

            } else {
                // Same two-stage flow as the week branch, with the month model.
                val disposable = createMonthChartSource()
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .flatMap {
                            val model = chartLiveData.value
                            model?.monthModel = it
                            chartLiveData.postValue(model)
                            queryMonthChartData().subscribeOn(Schedulers.io())
                        }
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe({
                            val model = chartLiveData.value
                            model?.monthModel = it
                            chartLiveData.value = model
                        }, {
                            LogUtils.e(TAG, it.localizedMessage, it)
                        })

                disposables.add(disposable)
            }
        }
    }

    /**
     * Distance is divided by 1000, so 2500 becomes 2.5; step count and calories are passed as
     * read, and each can be null when there is no step service.
     */
    private fun queryDayChartData() {
        val todayStepCount = stepService?.stepCount
        val todayDistance = stepService?.distance?.toDouble()?.div(1000)
        val todayCal = stepService?.calories?.toDouble()
        val dayChartModel = DayExerciseChartModel(todayStepCount, todayDistance, todayCal, height)

        LogUtils.i(TAG, "queryDayChartData todayStepCount ${todayStepCount}  todayDistance ${todayDistance} todayCal ${todayCal}")

        val walkCountList = mutableListOf<DayExerciseChartData>()
        val distanceList = mutableListOf<DayExerciseDistanceChartData>()
        val consumptionList = mutableListOf<DayExerciseConsummationChartData>()

        // Each bean's list index becomes its x position, so the three series line up by index; the
        // step series is built from bean.type.
        stepService?.exerciseBeans?.forEachIndexed { index, bean ->
            walkCountList.add(DayExerciseChartData(bean.type, index))
            distanceList.add(DayExerciseDistanceChartData(bean.distance, index))
            consumptionList.add(DayExerciseConsummationChartData(bean.calories, index))
        }

        dayChartModel.chartData = walkCountList
        dayChartModel.distanceChartData = distanceList
        dayChartModel.consummationChartData = consumptionList

        LogUtils.i(TAG, "queryDayChartData walkCountList ${walkCountList}  distanceList ${distanceList} consumptionList ${consumptionList}")

        val model = chartLiveData.value
        model?.dayModel = dayChartModel
        // Uses setValue, which LiveData allows only on the main thread.
        chartLiveData.value = model
    }

    private fun createWeekChartSource(): Observable<WeekExerciseChartModel> {
        // Observable.create defers the database read until subscription, so it runs on the
        // scheduler chosen by subscribeOn.
        return Observable.create({
            it.onNext(buildWeekChartModel())
            it.onComplete()
        })
    }

    private fun createMonthChartSource(): Observable<MonthExerciseChartModel> {
        return Observable.create({
            it.onNext(buildMonthChartModel())
            it.onComplete()
        })
    }

    /**
     * Each server result is written to the local database before it is emitted, so the next
     * buildWeekChartModel starts from it.
     */
    private fun queryWeekChartData(): Observable<WeekExerciseChartModel?> {
        val time = TimeHelper.getTimeRange(WeekChartType)
        return ExerciseChartModel.queryChartData(WeekChartType, time.first, time.second)
                .map {
                    // Any other result type from queryChartData becomes null here and is neither
                    // saved nor used.
                    val weekChartData: WeekExerciseChartModel? = it as? WeekExerciseChartModel
                    saveWeekChartData(weekChartData)
                    weekChartData
                }
    }

    private fun queryMonthChartData(): Observable<MonthExerciseChartModel?> {
        val time = TimeHelper.getTimeRange(MonthChartType)
        return ExerciseChartModel.queryChartData(MonthChartType, time.first, time.second)
                .map {
                    val monthChartData: MonthExerciseChartModel? = it as? MonthExerciseChartModel
                    saveMonthChartData(monthChartData)
                    monthChartData
                }
    }

    /**
     * Builds the week chart from rows stored for the current week range, after fillTodayRecord
     * overwrites or adds today's entry with live values.
     */
    private fun buildWeekChartModel(): WeekExerciseChartModel {
        val timeOfWeek = TimeHelper.getTimeRange(WeekChartType)
        val exerciseList = ExerciseDBHelper.queryLocalExerciseData(timeOfWeek.first, timeOfWeek.second)
        fillTodayRecord(exerciseList)

        val walkCountList = mutableListOf<WeekExerciseChartData>()
        val distanceList = mutableListOf<WeekExerciseChartData>()
        val consumptionList = mutableListOf<WeekExerciseChartData>()

        var weekDistance: Double = 0.0
        var weekStepCount = 0
        var weekExercise: Double = 0.0
        exerciseList.forEach {
            walkCountList.add(WeekExerciseChartData(it.step.toDouble(), it.date))
            distanceList.add(WeekExerciseChartData(it.distance, it.date))
            consumptionList.add(WeekExerciseChartData(it.calorie, it.date))
            weekStepCount += it.step
            weekDistance += it.distance
            weekExercise += it.calorie
        }

        // Distance is divided by 1000 only for the total. Example: daily distances of 1200, 800
        // and 2000 give 4.0, while each chart point keeps its raw value.
        val result = WeekExerciseChartModel(weekStepCount, weekDistance / 1000, weekExercise)
        result.chartData = walkCountList
        result.chartDataSecond = distanceList
        result.chartDataThird = consumptionList
        return result
    }

    /**
     * Same as buildWeekChartModel but over the month range.
     */
    private fun buildMonthChartModel(): MonthExerciseChartModel {
        val timeOfMonth = TimeHelper.getTimeRange(MonthChartType)
        val exerciseList = ExerciseDBHelper.queryLocalExerciseData(timeOfMonth.first, timeOfMonth.second)

        fillTodayRecord(exerciseList)

        val walkCountList = mutableListOf<MonthExerciseChartData>()
        val distanceList = mutableListOf<MonthExerciseChartData>()
        val consumptionList = mutableListOf<MonthExerciseChartData>()

        var monthDistance: Double = 0.0
        var monthStepCount = 0
        var monthExercise: Double = 0.0
        exerciseList.forEach {
            walkCountList.add(MonthExerciseChartData(it.step.toDouble(), it.date))
            distanceList.add(MonthExerciseChartData(it.distance, it.date))
            consumptionList.add(MonthExerciseChartData(it.calorie, it.date))
            monthStepCount += it.step
            monthDistance += it.distance
            monthExercise += it.calorie
        }

        val result = MonthExerciseChartModel(monthStepCount, monthDistance / 1000, monthExercise)
        result.chartData = walkCountList
        result.chartDataSecond = distanceList
        result.chartDataThird = consumptionList
        return result
    }

    // Updates today's entry with the live step service values, or adds one if missing
    private fun fillTodayRecord(exerciseList: MutableList<DateExerciseBean>) {
        val currentTime = System.currentTimeMillis()
        // With no stored rows, the list gets a single entry for today that holds the live values,
        // or 0 for each when there is no step service.
        if (exerciseList.isEmpty()) {
            val todayRecord = DateExerciseBean(0L, currentTime,
                    stepService?.stepCount ?: 0,
                    stepService?.calories?.toDouble() ?: 0.0,
                    stepService?.distance?.toDouble() ?: 0.0)
            exerciseList.add(todayRecord)
            return
        }

        var notFound = true
        for (bean in exerciseList) {
            // Rows are matched by start of day, so a row stored at any time today counts as
            // today's.
            if (bean.date.toStartOfDate() == currentTime.toStartOfDate()) {
                notFound = false
                bean.step = stepService?.stepCount ?: 0
                bean.calorie = stepService?.calories?.toDouble() ?: 0.0
                bean.distance = stepService?.distance?.toDouble() ?: 0.0
                // Only the first row that matches today is overwritten.
                break
            }
        }

        // A new row for today is added at the end of the list, after any earlier days.
        if (notFound) {
            val todayRecord = DateExerciseBean(0L, currentTime,
                    stepService?.stepCount ?: 0,
                    stepService?.calories?.toDouble() ?: 0.0,
                    stepService?.distance?.toDouble() ?: 0.0)
            exerciseList.add(todayRecord)
        }
    }

    /**
     * Turns the server week model back into rows by index, pairing chartData[i] with
     * chartDataSecond[i] and chartDataThird[i]; a missing list or value is stored as 0.
     */
    private fun saveWeekChartData(weekChartData: WeekExerciseChartModel?) {
        if (weekChartData == null) return
        val inserList = mutableListOf<DateExerciseBean>()
        if (weekChartData.chartData?.size != null) {
            val chartData1 = weekChartData.chartData ?: return
            // The range is empty for an empty chartData, so an empty list is passed to the insert.
            for (i in 0..(chartData1.size - 1)) {
                val dateExerciseBean = DateExerciseBean()
                dateExerciseBean.date = chartData1[i].time
                // The step value is truncated to Int, so 1234.9 is stored as 1234.
                dateExerciseBean.step = chartData1[i].value?.toInt() ?: 0
                dateExerciseBean.distance = weekChartData.chartDataSecond?.get(i)?.value ?: 0.0
                dateExerciseBean.calorie = weekChartData.chartDataThird?.get(i)?.value ?: 0.0
                inserList.add(dateExerciseBean)
            }
            // All rows of the week are written in one call.
            ExerciseDBHelper.insertOrReplaceDateExerciseList(inserList)
        }
    }

    /**
     * Same conversion as saveWeekChartData, for the month model.
     */
    private fun saveMonthChartData(monthChartData: MonthExerciseChartModel?) {
        if (monthChartData == null) return
        val inserList = mutableListOf<DateExerciseBean>()
        if (monthChartData.chartData?.size != null) {
            val chartData1 = monthChartData.chartData ?: return
            for (i in 0..(chartData1.size - 1)) {
                val dateExerciseBean = DateExerciseBean()
                dateExerciseBean.date = monthChartData.chartData!![i].time
                dateExerciseBean.step = monthChartData.chartData!![i].value?.toInt() ?: 0
                dateExerciseBean.distance = monthChartData.chartDataSecond?.get(i)?.value ?: 0.0
                dateExerciseBean.calorie = monthChartData.chartDataThird?.get(i)?.value ?: 0.0
                inserList.add(dateExerciseBean)
            }
            ExerciseDBHelper.insertOrReplaceDateExerciseList(inserList)
        }
    }

    /**
     * Disposing every stored subscription ends any pending load, so no callback touches the
     * LiveData after the ViewModel is cleared.
     */
    public override fun onCleared() {
        disposables.forEach { it.dispose() }
        disposables.clear()
    }
}
