/*
 * refresh fetches the plan list on the io scheduler, and with no observeOn its callbacks also run
 * off the main thread, which is why every update goes through postValue. A good answer is written
 * to MMKV as JSON and posted to routePlanList. A failed answer or an error goes to
 * fallBackToCache, which reports through cacheResult. The request field stops overlapping calls.
 */
package com.vivo.health.route.logic

import android.arch.lifecycle.LiveData
import android.arch.lifecycle.MutableLiveData
import com.google.gson.reflect.TypeToken
import com.tencent.mmkv.MMKV
import com.vivo.framework.network.NetworkManager
import com.vivo.framework.utils.GsonTool
import com.vivo.health.route.bean.RoutePlanBean
import com.vivo.health.route.server.RoutePlanApiService
import com.vivo.health.utils.log.LogUtils
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

/**
 * Keeps the list of route plans offered. [refresh] asks the server; the answer goes to
 * [routePlanListData] and into a cache. When the server cannot be reached the cached list is shown
 * instead, and [cacheResultData] then gets the result: [RESULT_CACHE] when a list is there,
 * [RESULT_NONE] when there is none.
 */
object RoutePlanRefreshManager {
    private const val TAG = "RoutePlanRefreshManager"
    private const val KEY_PLAN_LIST = "route_plan_list"
    const val RESULT_CACHE = 1
    const val RESULT_NONE = 0

    private val routePlanList = MutableLiveData<List<RoutePlanBean>>()
    private val cacheResult = MutableLiveData<Int>()
    private var request: Disposable? = null

    private val kv: MMKV by lazy { MMKV.mmkvWithID("route_plan_cache", MMKV.MULTI_PROCESS_MODE) }

    fun routePlanListData(): LiveData<List<RoutePlanBean>> = routePlanList

    fun cacheResultData(): LiveData<Int> = cacheResult

    fun refresh() {
        // Returns early only while the previous subscription is still live, that is, not yet
        // finished and not disposed.
        if (request?.isDisposed == false) {
            return
        }
        request = NetworkManager.getApiService(RoutePlanApiService::class.java)
            .queryRoutePlanList()
            .subscribeOn(Schedulers.io())
            .subscribe({ response ->
                val plans = response.data
                // A successful answer whose data is null is handled as a failure.
                if (response.isSuccess && plans != null) {
                    // Each good answer overwrites the whole cached list.
                    kv.encode(KEY_PLAN_LIST, GsonTool.toJson(plans))
                    routePlanList.postValue(plans)
                } else {
                    LogUtils.w(TAG, "refresh failed: ${response.code} ${response.msg}")
                    fallBackToCache()
                }
            }, { error ->
                LogUtils.w(TAG, "refresh error: ${error.message}")
                fallBackToCache()
            })
    }

    private fun fallBackToCache() {
        // When the list already holds a value from an earlier answer, that value is kept and
        // RESULT_CACHE is reported without reading the cache.
        if (routePlanList.value == null) {
            val cached = readCache()
            if (cached != null) {
                routePlanList.postValue(cached)
            }
            // A missing or unreadable cache gives RESULT_NONE and leaves the list unset.
            cacheResult.postValue(if (cached != null) RESULT_CACHE else RESULT_NONE)
        } else {
            cacheResult.postValue(RESULT_CACHE)
        }
    }

    private fun readCache(): List<RoutePlanBean>? {
        val json = kv.decodeString(KEY_PLAN_LIST, null) ?: return null
        return try {
            // The anonymous TypeToken carries the List<RoutePlanBean> element type, which Gson
            // needs to parse a generic list.
            GsonTool.fromJson<List<RoutePlanBean>>(json, object : TypeToken<List<RoutePlanBean>>() {}.type)
        } catch (e: Exception) {
            // Corrupt JSON counts as having no cache.
            LogUtils.w(TAG, "bad cache: ${e.message}")
            null
        }
    }
}
