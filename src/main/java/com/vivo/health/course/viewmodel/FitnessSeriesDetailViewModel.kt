/*
 * Loads fitness course data over the network with RxJava and publishes the outcome through
 * LiveData that the screen observes. queryFitnessSeriesInfo fetches one series detail into
 * detailInfo, while queryFitnessInfo requests a detail and the series list together and merges
 * them into fusionInfo. Both run the request on the IO scheduler, report failure by posting null,
 * and register their subscriptions in one CompositeDisposable that onCleared empties when the
 * ViewModel is destroyed.
 */
package com.vivo.health.course.viewmodel

import android.annotation.SuppressLint
import android.arch.lifecycle.MutableLiveData
import android.arch.lifecycle.ViewModel
import com.vivo.framework.bean.sport.FitnessDetailInfo
import com.vivo.framework.network.NetworkManager
import com.vivo.health.course.utils.FitnessUtils
import com.vivo.health.course.network.CourseApiService
import com.vivo.health.course.network.model.FitnessFusionInfo
import com.vivo.health.utils.log.LogUtils
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.functions.BiFunction
import io.reactivex.schedulers.Schedulers

class FitnessSeriesDetailViewModel : ViewModel() {

    /**
     * Holds the latest series detail, or null after a failed request, so observers must handle
     * null.
     */
    private val detailInfo = MutableLiveData<FitnessDetailInfo>()

    private val fusionInfo = MutableLiveData<FitnessFusionInfo>()

    private val disposables = CompositeDisposable()

    private val courseService: CourseApiService =
        NetworkManager.getApiService(CourseApiService::class.java)

    /**
     * Returns the mutable holder itself, so callers can post into it as well as observe it.
     */
    fun getDetailInfo(): MutableLiveData<FitnessDetailInfo> {
        return detailInfo
    }

    fun getFusionInfo(): MutableLiveData<FitnessFusionInfo> {
        return fusionInfo
    }

    /**
     * 查询健身系列详情
     *
     * @param id 健身id
     */
    @SuppressLint("CheckResult")
    fun queryFitnessSeriesInfo(id: String) {
        LogUtils.d(TAGS, "queryFitnessInfo: start")
        val disposable = NetworkManager
            .getApiService(CourseApiService::class.java)
            .getFitnessSeriesDetail(id)
            .subscribeOn(Schedulers.io())
            .doOnError {
                detailInfo.postValue(null)
            }
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ response ->
                detailInfo.postValue(response.data)
            }, {
                // Only the message is logged; observers receive null rather than the error.
                LogUtils.d("FitnessSeriesDetailViewModel", "queryFitnessSeriesInfo: error = ${it.message}")
                detailInfo.postValue(null)
            })
        disposables.add(disposable)
    }

    /**
     * 同时请求详情和列表接口，合并为 FitnessFusionInfo
     *
     * @param id 健身id
     */
    @SuppressLint("CheckResult")
    fun queryFitnessInfo(id: String) {
        LogUtils.d(TAGS, "queryFitnessInfo: start")

        // 调用详情接口
        val detailObservable =
            NetworkManager.getApiService(CourseApiService::class.java).getFitnessDetail(id)

        // 调用列表接口
        val fitnessSeriesListObservable =
            NetworkManager.getApiService(CourseApiService::class.java).getFitnessSeriesList()

        // zip waits for one emission from each request and pairs them; if either request fails,
        // the combined stream fails and no merge runs. The id is passed on so the merge can use
        // it.
        val disposable = Observable.zip(detailObservable,
            fitnessSeriesListObservable,
            BiFunction { t1, t2 ->
                LogUtils.d(TAGS, "queryFitnessInfo: t1 = $t1, t2 = $t2")
                FitnessUtils.mergeFusionInfo(
                    t1.data,
                    t2.data,
                    id,
                )
            })
            .subscribeOn(Schedulers.io())
            .doOnError {
                fusionInfo.postValue(null)
            }
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                fusionInfo.postValue(it)
            }, {
                LogUtils.d(TAGS, "queryFitnessInfo: error = ${it.message}")
                fusionInfo.postValue(null)
            })
        // Tracking the subscription lets onCleared stop a request still in flight.
        disposables.add(disposable)
    }

    override fun onCleared() {
        // Disposes every tracked request, so no result is posted after the ViewModel is gone.
        disposables.clear()
    }

    companion object {
        private const val TAGS = "FitnessDetailViewModel"
    }

}
