/*
 * Base for samplers: start and stop toggle a volatile started flag, and computeSpeed turns a
 * distance and a duration into a speed.
 */
package com.vivo.health.v2.manager

import android.support.annotation.CallSuper
import com.vivo.framework.utils.LogUtils

abstract class BaseSportingDataSampler : ISportingDataSampler {
    companion object {
    }

    @Volatile
    private var started = false

    @CallSuper
    override fun start() {
        started = true
    }

    @CallSuper
    override fun stop() {
        started = false
    }

    fun computeSpeed(distance: Float?, durationMillis: Long): Float? {
        // Returns null for a duration of 0 or less, or for a null or negative distance.
        if (durationMillis <= 0 || distance == null || distance < 0) {//开启计时不到1毫秒或者当前位置坐标信息不存在，则返回为空
            LogUtils.e(
                "vz-BaseSportingDataSampler",
                "computeSpeed error $distance , $durationMillis"
            )
            return null
        }
        // Example: 100 over 40000 ms gives 2.5; 5 over 60000 ms gives about 0.083, which is below
        // 0.17 and becomes 0.
        var speed = distance / (durationMillis / 1000f)
        if (speed < getMinSpeedThreshold()) {
            speed = 0f
        }
        return speed
    }

    open fun isStarted(): Boolean {
        return started
    }

    //最小速度阈值
    private fun getMinSpeedThreshold(): Float {
        return 0.17f
    }

}
