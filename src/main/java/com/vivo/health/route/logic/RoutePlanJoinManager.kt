package com.vivo.health.route.logic

import android.arch.lifecycle.LiveData
import android.arch.lifecycle.MutableLiveData
import com.vivo.framework.network.NetworkManager
import com.vivo.health.lib.router.sport.plan.JoinedRouteDataBean
import com.vivo.health.route.server.RoutePlanApiService
import com.vivo.health.utils.log.LogUtils
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

/**
 * Keeps the route plan the user takes part in. [refresh] asks the server; [joinedRouteData] holds
 * the plan, or null when the user takes part in none. A failed request leaves the last value.
 */
object RoutePlanJoinManager {
    private const val TAG = "RoutePlanJoinManager"

    private val joinedRoute = MutableLiveData<JoinedRouteDataBean?>()
    private var request: Disposable? = null

    fun joinedRouteData(): LiveData<JoinedRouteDataBean?> = joinedRoute

    fun refresh() {
        if (request?.isDisposed == false) {
            return
        }
        request = NetworkManager.getApiService(RoutePlanApiService::class.java)
            .queryJoinedRoute()
            .subscribeOn(Schedulers.io())
            .subscribe({ response ->
                if (response.isSuccess) {
                    joinedRoute.postValue(response.data)
                } else {
                    LogUtils.w(TAG, "refresh failed: ${response.code} ${response.msg}")
                }
            }, { error ->
                LogUtils.w(TAG, "refresh error: ${error.message}")
            })
    }
}
