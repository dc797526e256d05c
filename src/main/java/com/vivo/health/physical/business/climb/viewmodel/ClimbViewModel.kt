/*
 * Loads climb data for the hour, week and month views off the main thread and publishes each
 * result through LiveData. Every load method runs the same pipeline: a ClimbManager query runs on
 * the io scheduler, ClimbDataAdapter pads the raw rows over the requested range, and the result is
 * wrapped with ClimbManager.getEarliestDay() and posted on the main thread. The week and month
 * loaders differ only in which LiveData they feed. Each subscription is added to the base model's
 * disposable collection.
 */
package com.vivo.health.physical.business.climb.viewmodel

import android.annotation.SuppressLint
import android.arch.lifecycle.MutableLiveData
import com.vivo.framework.bean.ClimbDayInfo
import com.vivo.framework.bean.ClimbHourInfo
import com.vivo.framework.utils.LogUtils
import com.vivo.health.physical.business.base.BaseViewModel
import com.vivo.health.physical.business.climb.ClimbManager
import com.vivo.health.physical.util.DateUtils
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class ClimbViewModel: BaseViewModel() {
    /**
     * Each successful loadHourInfo replaces this value; a failed load leaves the previous value in
     * place.
     */
    val hourInfo = MutableLiveData<ClimbHourInfo>()

    fun postHourInfo(climbHourInfo: ClimbHourInfo){
        hourInfo.postValue(climbHourInfo)
    }

    val weekInfo = MutableLiveData<ClimbDayInfo>()

    val monthInfo = MutableLiveData<ClimbDayInfo>()

    /**
     * loadWeekInfo passes true and loadMonthInfo passes false, so the same ClimbDayInfo type feeds
     * two separate observers.
     */
    fun postDayInfo(climbDayInfo: ClimbDayInfo,isWeek: Boolean){
        if(isWeek) {
            weekInfo.postValue(climbDayInfo)
        } else{
            monthInfo.postValue(climbDayInfo)
        }
    }


    @SuppressLint("CheckResult")
    fun loadHourInfo(startTime: Long, endTime: Long){
        // fromCallable defers the query until subscription, so it runs on the io thread chosen by
        // subscribeOn rather than on the caller's thread.
        val disposable = Observable.fromCallable{
            ClimbManager.queryHourData(startTime,endTime)
        }.map {
            // dayStart is the first day with a climb, whatever range was asked for.
            val dayStart = ClimbManager.getEarliestDay()
            val fillHourBeans =
                com.vivo.health.physical.business.climb.adapter.ClimbDataAdapter.fillHourData(
                    startTime,
                    endTime,
                    it
                )
            return@map ClimbHourInfo(dayStart,startTime,endTime,fillHourBeans)
        }.subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread()).subscribe({
                postHourInfo(it)
                LogUtils.i(TAG,"queryDailyExercise,startTime=$startTime,endTime=$endTime,it=$it")
            },{
                LogUtils.d(TAG,it.message)
            })
        // subscribe's result is kept here instead of being dropped, which is why the CheckResult
        // lint warning is suppressed.
        getDisposables().add(disposable)
    }

    @SuppressLint("CheckResult")
    fun loadWeekInfo(startTime: Long, endTime: Long){
        // The range is widened to whole days before querying. For example, a start in
        // mid-afternoon becomes that day's start, and the end becomes the end of its day, so both
        // the query and the padding cover complete days.
        val startTimeDayStart = DateUtils.getDayStart(startTime)
        val endTimeDayEnd = DateUtils.getDayEnd(endTime)
        val disposable = Observable.fromCallable{
            ClimbManager.queryDayData(startTimeDayStart,endTimeDayEnd)
        }.map {
            val dayStart = ClimbManager.getEarliestDay()
            val fillHourBeans =
                com.vivo.health.physical.business.climb.adapter.ClimbDataAdapter.fillDayData(
                    startTimeDayStart,
                    endTimeDayEnd,
                    it
                )
            return@map ClimbDayInfo(dayStart,startTimeDayStart,endTimeDayEnd,fillHourBeans)
        }.subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread()).subscribe({
                postDayInfo(it,true)
                LogUtils.i(TAG,"queryWeekClimb,startTime=$startTimeDayStart,endTime=$endTimeDayEnd,it=$it")
            },{
                LogUtils.d(TAG,it.message)
            })
        getDisposables().add(disposable)
    }

    @SuppressLint("CheckResult")
    fun loadMonthInfo(startTime: Long, endTime: Long){
        val startTimeDayStart = DateUtils.getDayStart(startTime)
        val endTimeDayEnd = DateUtils.getDayEnd(endTime)
        val disposable = Observable.fromCallable{
            ClimbManager.queryDayData(startTimeDayStart,endTimeDayEnd)
        }.map {
            val dayStart = ClimbManager.getEarliestDay()
            val fillHourBeans =
                com.vivo.health.physical.business.climb.adapter.ClimbDataAdapter.fillDayData(
                    startTimeDayStart,
                    endTimeDayEnd,
                    it
                )
            return@map ClimbDayInfo(dayStart,startTimeDayStart,endTimeDayEnd,fillHourBeans)
        }.subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread()).subscribe({
                postDayInfo(it,false)
                LogUtils.i("ExerciseViewModel","queryMonthClimb,startTime=$startTimeDayStart,endTime=$endTimeDayEnd,it=$it")
            },{
                LogUtils.d(TAG,it.message)
            })
        getDisposables().add(disposable)

    }

    companion object{
        const val TAG = "ClimbViewModel"
    }

}
