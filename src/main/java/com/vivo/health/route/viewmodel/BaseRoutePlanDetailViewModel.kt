/*
 * Holds the joined-route request for the detail fragments. requestJoinedRoute() posts a loading
 * state, asks the server on the io scheduler, then posts success or failed with the answer's data.
 * The LiveData is written with postValue because the answer is handled off the main thread; the
 * subscription is kept in a CompositeDisposable that onCleared clears.
 */
package com.vivo.health.route.viewmodel

import android.arch.lifecycle.MutableLiveData
import android.arch.lifecycle.ViewModel
import com.vivo.framework.network.NetworkManager
import com.vivo.health.lib.router.sport.plan.JoinedRouteDataBean
import com.vivo.health.route.server.RoutePlanApiService
import com.vivo.health.utils.log.LogUtils
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers

/**
 * The data of a route plan detail page, shared by its fragments: the joined plan as last asked
 * from the server, with the state of that request.
 */
open class BaseRoutePlanDetailViewModel : ViewModel() {

    /** A request's state ([STATUS_LOADING], [STATUS_SUCCESS], [STATUS_FAILED]) and its data. */
    data class RequestData<T>(val status: Int, val data: T?)

    val joinedRouteRequestData = MutableLiveData<RequestData<JoinedRouteDataBean>>()

    private val disposables = CompositeDisposable()

    fun requestJoinedRoute() {
        /**
         * The loading state carries the data of the last answer, so observers can keep showing the
         * old plan while the new one loads; on the first call it is null.
         */
        joinedRouteRequestData.postValue(RequestData(STATUS_LOADING, joinedRouteRequestData.value?.data))
        disposables.add(
            NetworkManager.getApiService(RoutePlanApiService::class.java)
                .queryJoinedRoute()
                .subscribeOn(Schedulers.io())
                .subscribe({ response ->
                    val status = if (response.isSuccess) STATUS_SUCCESS else STATUS_FAILED
                    joinedRouteRequestData.postValue(RequestData(status, response.data))
                }, { error ->
                    LogUtils.w(TAG, "requestJoinedRoute error: ${error.message}")
                    // A failed request drops the data, unlike the loading state.
                    joinedRouteRequestData.postValue(RequestData(STATUS_FAILED, null))
                })
        )
    }

    override fun onCleared() {
        super.onCleared()
        disposables.clear()
    }

    companion object {
        private const val TAG = "RoutePlanDetailViewModel"
        const val STATUS_LOADING = 0
        const val STATUS_SUCCESS = 1
        const val STATUS_FAILED = 2
    }
}
