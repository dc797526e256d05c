package com.vivo.health.physical.business.newexercise.viewmodel

import android.arch.lifecycle.LiveData
import android.arch.lifecycle.MutableLiveData
import com.vivo.framework.network.NetworkManager
import com.vivo.framework.network.base.BaseResponseEntity
import com.vivo.health.lib.router.sport.StepBenefitBean
import com.vivo.health.physical.business.base.BaseViewModel
import com.vivo.health.physical.network.entity.BasePoint
import com.vivo.health.physical.network.entity.DailyExerciseModel
import com.vivo.health.physical.network.entity.DateCalorieModel
import com.vivo.health.physical.network.entity.DateDistanceModel
import com.vivo.health.physical.network.entity.DateStepCountModel
import com.vivo.health.physical.network.entity.Exercise
import com.vivo.framework.CommonInit
import com.vivo.framework.bean.DateExerciseBean
import com.vivo.framework.dao.DateExerciseBeanDao
import com.vivo.framework.sport.helper.ExerciseDBHelper
import com.vivo.health.lib.router.BusinessManager
import com.vivo.health.lib.router.sport.IStepService
import com.vivo.health.physical.util.DateUtils
import com.vivo.health.utils.log.LogUtils
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import retrofit2.http.GET

/**
 * The data of the step, distance and calorie detail pages, read from the phone's exercise store for
 * the range asked: one day by the hour, or days. Each kind of query has its LiveData; the step
 * charity campaign comes from the server.
 */
class ExerciseViewModel : BaseViewModel() {

    /** The step charity campaign on the server. */
    interface StepBenefitApi {
        @GET("/step/benefit/info")
        fun getStepBenefit(): Single<BaseResponseEntity<StepBenefitBean>>
    }

    val dailyExerciseData = MutableLiveData<DailyExerciseModel?>()
    val stepCountLiveData = MutableLiveData<DateStepCountModel?>()
    val distanceLiveData = MutableLiveData<DateDistanceModel?>()
    val dateDistanceData = MutableLiveData<DateDistanceModel?>()
    private val calorieData = MutableLiveData<DateCalorieModel?>()
    private val weekCalorieData = MutableLiveData<DateCalorieModel?>()
    private val stepBenefitData = MutableLiveData<Pair<String, StepBenefitBean>?>()

    fun getCalorieData(): LiveData<DateCalorieModel?> = calorieData

    fun getWeekCalorieData(): LiveData<DateCalorieModel?> = weekCalorieData

    fun getStepBenefitData(): LiveData<Pair<String, StepBenefitBean>?> = stepBenefitData

    /** The day by the hour. */
    fun getDailyData(): MutableLiveData<DailyExerciseModel?> = dailyExerciseData

    /** Steps of the week or month shown. */
    fun getWeeklyData(): MutableLiveData<DateStepCountModel?> = stepCountLiveData

    fun getWeeklyCalorieData(): MutableLiveData<DateCalorieModel?> = weekCalorieData

    fun getWeeklyDistanceData(): MutableLiveData<DateDistanceModel?> = dateDistanceData

    /** Kilocalories of the month shown. */
    fun getMonthlyData(): MutableLiveData<DateCalorieModel?> = calorieData

    /** Kilometres of the month shown. */
    fun getYearlyData(): MutableLiveData<DateDistanceModel?> = distanceLiveData

    /** The step charity campaign, with the name of the page that asked for it. */
    fun getSummaryData(): MutableLiveData<Pair<String, StepBenefitBean>?> = stepBenefitData

    fun requestDailyExercise(startTime: Long, endTime: Long) {
        load({
            val day = stepService().getDaysActivity(DateUtils.getDayStartTime(startTime), 1).dailyExerciseList.firstOrNull()
            val detail = day?.exerciseBeansList.orEmpty().map {
                Exercise(it.timestamp, it.step, it.distance / 1000f, it.calorie)
            }
            DailyExerciseModel(startTime, endTime, detail, earliestDay())
        }, dailyExerciseData, "requestDailyExercise")
    }

    fun queryStepCount(startTime: Long, endTime: Long) {
        load({
            DateStepCountModel(startTime, endTime, days(startTime, endTime).map {
                BasePoint(it.date, it.step.toFloat())
            }, earliestDay())
        }, stepCountLiveData, "queryStepCount")
    }

    /** Kilometres by the day for the month pages. */
    fun queryDistance(startTime: Long, endTime: Long) {
        load({ distanceModel(startTime, endTime) }, distanceLiveData, "queryDistance")
    }

    /** Kilometres by the day for the week pages. */
    fun queryDateDistance(startTime: Long, endTime: Long) {
        load({ distanceModel(startTime, endTime) }, dateDistanceData, "queryDateDistance")
    }

    /** Kilocalories by the day for the month pages. */
    fun queryCalorieData(startTime: Long, endTime: Long) {
        load({ calorieModel(startTime, endTime) }, calorieData, "queryCalorieData")
    }

    /** Kilocalories by the day for the week pages. */
    fun queryWeekCalorie(startTime: Long, endTime: Long) {
        load({ calorieModel(startTime, endTime) }, weekCalorieData, "queryWeekCalorie")
    }

    /** Asks the server for the step charity campaign on behalf of the page named requester. */
    fun requestStepBenefit(requester: String) {
        getDisposables().add(
            NetworkManager.getApiService(StepBenefitApi::class.java).getStepBenefit()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ response ->
                    val benefit = response.data
                    if (response.isSuccess && benefit != null) {
                        stepBenefitData.value = Pair(requester, benefit)
                    }
                }, { LogUtils.w(TAG, "requestStepBenefit: ${it.message}") })
        )
    }

    private fun distanceModel(startTime: Long, endTime: Long) =
        DateDistanceModel(startTime, endTime, days(startTime, endTime).map {
            BasePoint(it.date, (it.distance / 1000).toFloat())
        }, earliestDay())

    private fun calorieModel(startTime: Long, endTime: Long) =
        DateCalorieModel(startTime, endTime, days(startTime, endTime).map {
            BasePoint(it.date, it.calorie.toFloat())
        }, earliestDay())

    private fun stepService(): IStepService = BusinessManager.getService(IStepService::class.java)

    /** The stored days of the range, today's taken from the step service's live totals. */
    private fun days(startTime: Long, endTime: Long): List<DateExerciseBean> {
        val list = ExerciseDBHelper.queryLocalExerciseData(startTime, endTime)
        val today = DateUtils.getDayStartTime(System.currentTimeMillis())
        if (today < startTime || today > endTime) return list
        val total = stepService().getDaysActivity(today, 1).dailyExerciseList.firstOrNull()?.totalExerciseBean ?: return list
        val live = DateExerciseBean(null, today, total.step, total.calorie.toDouble(), total.distance.toDouble())
        return list.filter { DateUtils.getDayStartTime(it.date) != today } + live
    }

    /** The start of the first stored day; today when nothing is stored. */
    private fun earliestDay(): Long {
        val first = CommonInit.daoSession2.dateExerciseBeanDao.queryBuilder()
            .orderAsc(DateExerciseBeanDao.Properties.Date).limit(1).list().firstOrNull()
        return DateUtils.getDayStartTime(first?.date ?: System.currentTimeMillis())
    }

    private fun <T : Any> load(read: () -> T, target: MutableLiveData<T?>, name: String) {
        getDisposables().add(
            Observable.fromCallable(read)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    LogUtils.d(TAG, "$name: $it")
                    target.value = it
                }, { LogUtils.e(TAG, "$name failed", it) })
        )
    }

    companion object {
        private const val TAG = "ExerciseViewModel"
    }
}
