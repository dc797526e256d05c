/*
 * Picks a course duration by the signed-in account's gender and converts it to whole minutes, as
 * text or as an integer.
 */
package com.vivo.framework.utils

import com.vivo.health.lib.router.BusinessManager
import com.vivo.health.lib.router.account.IAccountService

object FitnessUnit {
    /**
     * 获取课程分钟数
     *
     * @param totalTime0 账号性别为2时使用的时长
     * @param totalTime1 其他情况下使用的时长
     * @return
     */
    @JvmStatic
    fun getCourseDurationInt(totalTime0: Float?, totalTime1: Float?): Int {
        // Parses the formatted minute string, passing 0 as the fallback value.
        return safeParseInt(formatCourseDuration(totalTime0, totalTime1), 0)
    }

    /**
     * 获取课程分钟数
     *
     * @param totalTime0 账号性别为2时使用的时长
     * @param totalTime1 其他情况下使用的时长
     * @return
     */
    fun formatCourseDuration(totalTime0: Float?, totalTime1: Float?): String {
        val accountService = BusinessManager.getService(
            IAccountService::class.java
        )
        var value = 0f
        val info = accountService?.accountInfo
        // totalTime0 is used only when an account service and account info exist and gender is 2.
        // Otherwise totalTime1 is used, and a null choice leaves 0.
        if (accountService != null && info != null && info.gender == 2) {
            if (totalTime0 != null) {
                value = totalTime0
            }
        } else {
            if (totalTime1 != null) {
                value = totalTime1
            }
        }
        // Divides by 60 and formats with zero decimal places, so 1800 becomes 30.
        return decimalPlacesStr(value / 60f, 0)
    }
}
