package com.vivo.health.v2.manager

import com.vivo.framework.bean.sport.LocationPointBean
import com.vivo.health.sport.compat.bean.GPSStatus

/**
 * Samples reach the listener set by setSamplingListener; getGpsStatus returns null unless an
 * implementation overrides it.
 */
interface ISportingDataSampler {

    /**
     * 开始采集数据
     */
    fun start()

    /**
     * 停止采集数据
     */
    fun stop()

    /**
     * 是否正在采集
     */
    fun isSampling(): Boolean

    /**
     * 重置
     */
    fun reset()

    /**
     * 设置采样点更新监听器
     */
    fun setSamplingListener(listener: ((SportingSampleBean, Boolean) -> Unit)?)

    /**
     * 获取当前gps信号状态
     */
    fun getGpsStatus(): GPSStatus? = null

    /**
     * 获取当前速度
     */
    fun getSpeed(): Float?

    data class SportingSampleBean(
        val gpsDataBean: LocationPointBean.GPSDataBean? = null,
        var distanceIncrease: Float = 0f,
        var speed: Float = 0f,
        var calorieIncrease: Float = 0f,
        var costTime: Long = 0,
        var currentCpuTime: Long = 0,
        var source: LocationPointBean.Source? = null
    )

    /**
     * Defaults to a no-op, so implementations override it only if they act on this callback.
     */
    fun onTimeCallback() = Unit

    /**
     * 释放
     */
    fun release()
}
