package com.vivo.framework.analyze

import com.vivo.framework.utils.LogUtils

/**
 * Log channel for health data flows (sync, upload, dial transfer). Every line carries the
 * HealthData prefix so the data path can be followed across modules in one filter.
 */
object HealthDataLogger {
    private const val PREFIX = "HealthData_"

    @JvmStatic
    fun logd(tag: String, msg: String) {
        LogUtils.d(PREFIX + tag, msg)
    }

    @JvmStatic
    fun loge(tag: String, msg: String) {
        LogUtils.e(PREFIX + tag, msg)
    }

    @JvmStatic
    fun loge(tag: String, msg: String, tr: Throwable?) {
        LogUtils.e(PREFIX + tag, msg, tr)
    }
}
