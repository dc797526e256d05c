/*
 * Debounces clicks with one timestamp shared by all callers: a call is fast when it falls within
 * the interval since the last accepted click.
 */
package com.vivo.health.utils

import com.vivo.health.utils.log.LogUtils
import kotlin.math.abs

object ClickUtils {
    var lastClickTime: Long = 0

    @JvmStatic
    fun isFastClick(): Boolean {
        return isFastClick(500);
    }

    @JvmStatic
    fun isFastClick(intervalMills: Long): Boolean {
        val currentTime = System.currentTimeMillis()
        // With 500 ms, calls at 1000 and 1400 make the second fast and leave lastClickTime at
        // 1000; abs also treats a backward clock jump as elapsed time.
        if (abs(currentTime - lastClickTime) > intervalMills) {
            lastClickTime = currentTime
            return false
        }
        LogUtils.d("ClickUtils", "isFastClick!")
        return true
    }
}
