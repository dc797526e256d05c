/*
 * Decides whether the installed health service package supports the temperature feature by
 * comparing its version code against a fixed threshold.
 */
package com.vivo.health.main.util

import com.vivo.framework.CommonInit
import com.vivo.framework.utils.AppUtils
import vivo.util.VLog

/**
 *    Description: 温度相关入口公共工具类
 */
object HealthTemperatureWidgetUtils {

    private const val TAG = "HealthTemperatureWidgetUtils"

    // 健康服务版本号需高于此值才支持温度功能
    const val minSupportVersionCode = 10224

    // 检查健康服务版本是否支持温度功能
    fun isHealthServiceSupported(): Boolean {
        val currentVersionCode =
            AppUtils.getAppVersionCode(CommonInit.context, "com.vivo.healthservice")
        VLog.d(TAG, "isSupport= $currentVersionCode")
        // The check is strictly greater, so a version code of exactly 10224 counts as unsupported.
        val isSupport = currentVersionCode > minSupportVersionCode
        return isSupport
    }

}
