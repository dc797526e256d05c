/*
 * Produces sport samples from GPS, and falls back to step-count sampling when GPS is closed, bad
 * or silent. Every GPS sample stops the step sampler and stamps lastSampleTime. The step sampler
 * starts when the GPS status changes to CLOSED or BAD, or when reset() runs more than 10 s after
 * the last GPS sample. While the step sampler runs, its samples go out through the same
 * sampleCallback, and getSpeed() returns its speed instead of the GPS speed. start(), stop() and
 * release() drive both inner samplers together.
 */
package com.vivo.health.v2.manager

import android.os.SystemClock
import com.vivo.framework.utils.LogUtils
import com.vivo.health.sport.compat.bean.GPSStatus

/**
 *（GPS+计步）采样策略 实时速度、距离 计算
 * (当GPS信号不好的时候切换使用计步采样)
* 实际采用gps采样，部分功能切换到计步采样
 */

class SportingDataSamplerByGPSAndStep(calorieStrategy: SportingDataSamplerByGPS.CalorieStrategy) : BaseSportingDataSamplerByGPS() {
    companion object {
        private const val TAG = "vz-SportingDataSamplerByGPSAndStep"

        //10秒内没有GPS数据回调，则使用计步
        private const val GPS_UN_RESPONSE_TIME_OUT = 10 * 1000
    }

    /**
     * One outward callback is shared by the GPS and step listeners, so the receiver sees a single
     * stream whatever the source.
     */
    var sampleCallback: ((ISportingDataSampler.SportingSampleBean, Boolean) -> Unit)? = null
        private set
    @Volatile
    private var gpsStatusListener: IOnGPSStatusChangeListener? = null

    private val gpsSampler = SportingDataSamplerByGPS(calorieStrategy)
    private val stepSampler = SportingDataSamplerByStep()

    private var lastSampleTime = 0L

    init {
        // A fresh GPS sample means GPS is responding again, so step sampling is turned off and the
        // timeout clock restarts before the sample is forwarded.
        gpsSampler.setSamplingListener { sample, isSamplingSuc ->
            stopStepSampling()
            lastSampleTime = SystemClock.elapsedRealtime()

            sampleCallback?.invoke(sample, isSamplingSuc)
        }

        //监听gps状态
        gpsSampler.setGPSStatusChangeListener(object : IOnGPSStatusChangeListener {
            // Only CLOSED and BAD trigger step sampling; every status, including those two, is
            // passed on to the outer listener after the fallback decision.
            override fun onGPSStatusChanged(oldStatus: GPSStatus?, newStatus: GPSStatus) {
                //gps状态不好，自动开启计步采样
                if (newStatus == GPSStatus.CLOSED || newStatus == GPSStatus.BAD) {
                    startStepSampling()
                    LogUtils.w(TAG, "gpsStateListener gps 状态变化导致 使用计步采样 $newStatus ")
                }
                gpsStatusListener?.onGPSStatusChanged(oldStatus, newStatus)
            }
        })

        stepSampler.setSamplingListener { sample, isSamplingSuc ->
            sampleCallback?.invoke(sample, isSampling())
            LogUtils.d(TAG, "samplerByStep 收集到数据 $sample")
        }
    }

    override fun setSamplingListener(callback: ((sample: ISportingDataSampler.SportingSampleBean, isSamplingSuc: Boolean) -> Unit)?) {
        sampleCallback = callback
    }

    override fun setGPSStatusChangeListener(listener: IOnGPSStatusChangeListener?) {
        gpsStatusListener = listener
    }

    /**
     * 开始计步采样
     */
    private fun startStepSampling() {
        // The fallback only runs while this combined sampler is started, so GPS status callbacks
        // that arrive after stop() cannot restart step sampling.
        if (!isStarted()) {
            return
        }
        if (!stepSampler.isStarted()) {
            stepSampler.start()

            // Switching over also refreshes the GPS speed and marks the GPS sampler's status as
            // bad.
            gpsSampler.refreshSpeed()
            gpsSampler.setStatusBad()

            LogUtils.w(TAG, "startSampleByStep1 使用计步策略采样数据")
        }
    }

    /**
     * 停止计步采样
     */
    private fun stopStepSampling() {
        if (stepSampler.isStarted()) {
            stepSampler.stop()
            LogUtils.d(TAG, "stopSampleByStep")
        }
    }

    override fun reset() {
        // Does nothing when stopped or when step sampling already runs. Example: last GPS sample
        // at 100000 ms and reset() at 110001 ms gives 10001 > 10000, so step sampling starts.
        if (!isStarted() || stepSampler.isStarted()) {
            return
        }
        //10秒内没有GPS数据回调，则使用计步
        if (SystemClock.elapsedRealtime() - lastSampleTime > GPS_UN_RESPONSE_TIME_OUT) {
            LogUtils.w(TAG, "gps回调超时使用计步采样数据 $lastSampleTime")
            startStepSampling()
        }
    }

    override fun getSpeed(): Float? {
        // The step speed wins whenever the step sampler is running, even if GPS samples have
        // resumed since.
        return if (stepSampler.isStarted()) {
            LogUtils.i(TAG, "getRealTimeSpeed 使用计步速度")
            stepSampler.getSpeed()
        } else {
            gpsSampler.getSpeed()
        }

    }

    override fun start() {
        super.start()
        gpsSampler.start()

        // Seeds the timeout, so the first 10 s after start count as waiting for GPS.
        lastSampleTime = SystemClock.elapsedRealtime()//记录开始时间

    }

    override fun stop() {
        super.stop()
        gpsSampler.stop()
        stepSampler.stop()

        lastSampleTime = 0L
    }

    override fun getGpsStatus(): GPSStatus? {
        return gpsSampler.getGpsStatus()
    }

    override fun release() {
        super.release()
        gpsSampler.release()
        stepSampler.release()
    }
}
