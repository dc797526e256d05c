/*
 * Caches the watch's latest settings response as a process-wide singleton, and also saves a Gson
 * JSON copy of it through SPUtil.
 */
package com.vivo.health.devices.watch.health.service

import com.google.gson.Gson
import com.vivo.framework.utils.LogUtils
import com.vivo.framework.utils.SPUtil
import com.vivo.health.devices.watch.health.ble.response.HealthGetSettingResponse

/**
 * Keeps the health settings the watch last reported, in memory and under [KEY_SETTING].
 */
object HealthSettingHelper {

    private const val TAG = "HealthSettingHelper"
    const val KEY_SETTING = "watch_health_setting"

    /**
     * Volatile, so a response stored on one thread is seen by readers on other threads. Only
     * onSettingResponse can assign it.
     */
    @Volatile
    var setting: HealthGetSettingResponse? = null
        private set

    /**
     * Memory is updated before the saved copy. Each call replaces the previous response as a
     * whole.
     */
    fun onSettingResponse(response: HealthGetSettingResponse) {
        setting = response
        SPUtil.put(KEY_SETTING, Gson().toJson(response))
        LogUtils.d(TAG, "setting updated")
    }
}
