/*
 * Turns step-counter readings into sport samples with distance, speed and elapsed time. start()
 * attaches a listener to StepCountFetcher that pairs each old and new reading through buildSample
 * and passes accepted samples to sampleCallback. The newest sample is kept so getSpeed() can
 * report it until it goes stale. User height is read once from the account service at construction
 * and feeds the step-to-distance conversion.
 */
package com.vivo.health.v2.manager

import android.os.SystemClock
import com.alibaba.android.arouter.launcher.ARouter
import com.vivo.framework.bean.sport.LocationPointBean
import com.vivo.framework.utils.LogUtils
import com.vivo.health.lib.router.account.IAccountService
import com.vivo.health.v2.manager.StepCountFetcher.StepBean
import com.vivo.health.v2.utils.SportUtil

/**
 * 步数采样策略.
 */

class SportingDataSamplerByStep : BaseSportingDataSampler() {
    companion object {
        private const val TAG = "vz-SportingDataSamplerByStep"

        //一定时间内 总步数没有变化 说明设备静止
        private const val STEP_NO_CHANGE_TIMEOUT = 4 * 1000
    }

    /**
     * Taken from the account's height, or 170 when the height is missing or not positive.
     */
    private val userHeight: Int//厘米
    var sampleCallback: ((ISportingDataSampler.SportingSampleBean, Boolean) -> Unit)? = null
        private set

    @Volatile
    private var lastSample: ISportingDataSampler.SportingSampleBean? = null//记录上次数据采样

    private val stepFetcher = StepCountFetcher()

    init {
        val accountProvider = ARouter.getInstance().build("/moduleAccount/provider").navigation() as IAccountService
        val height = accountProvider.getAccountInfo()?.height
        userHeight = if (height != null && height > 0) height else 170
        LogUtils.d(TAG, "init $userHeight")
    }

    override fun setSamplingListener(callback: ((sample: ISportingDataSampler.SportingSampleBean, isSamplingSuc: Boolean) -> Unit)?) {
        sampleCallback = callback
    }


    /**
     * 将步数数据转为 ISportingDataSampler.SportingSampleBean
     */
    private fun buildSample(lastSteps: StepBean, newSteps: StepBean): ISportingDataSampler.SportingSampleBean? {
        // Rejects a pair unless the new reading is later and at least 3 steps higher, so tiny
        // changes produce no sample.
        if (newSteps.cpuTime <= lastSteps.cpuTime) {
            LogUtils.i(TAG, "toLocationPointBean1 $newSteps $lastSteps")
            return null
        }
        if (newSteps.todayStepCount - lastSteps.todayStepCount < 3) {
            LogUtils.i(TAG, "toLocationPointBean2 $newSteps $lastSteps")
            return null
        }
        LogUtils.d(TAG, "toLocationPointBean3 $newSteps $lastSteps")


        val sample = ISportingDataSampler.SportingSampleBean()
        sample.source = LocationPointBean.Source.STEP
        // Stamped with the current elapsed realtime rather than the reading's cpuTime, so the
        // staleness test in getSpeed() counts from when the sample was built.
        sample.currentCpuTime = SystemClock.elapsedRealtime()//时间使用手机开机时间

        // 时间单位：ms
        val timeInSeconds = newSteps.cpuTime - lastSteps.cpuTime
        // Example: 1000 steps at 10000 ms, then 1010 steps at 15000 ms, gives stepIncrease 10 and
        // costTime 5000 ms.
        val stepIncrease = newSteps.todayStepCount - lastSteps.todayStepCount

        sample.distanceIncrease = SportUtil.multiplyByRate(stepIncrease, userHeight)
        // Distance comes from SportUtil using the step increase and userHeight. Speed comes from
        // computeSpeed over the elapsed milliseconds and becomes 0 when computeSpeed returns null.
        sample.speed = computeSpeed(sample.distanceIncrease, timeInSeconds) ?: 0f

        sample.calorieIncrease = SportUtil.stepsToDistance(stepIncrease)
        sample.costTime = timeInSeconds

        setLastSample(sample)
        return sample
    }


    override fun getSpeed(): Float? {
        val sample = lastSample
        return if (sample != null) {
            //一定时间内 总步数没有变化 说明设备静止 
            if (SystemClock.elapsedRealtime() - sample.currentCpuTime > STEP_NO_CHANGE_TIMEOUT) {
                0f
            } else {
                sample.speed
            }
        } else {
            null
        }
    }

    private fun setLastSample(lastSample: ISportingDataSampler.SportingSampleBean) {
        this.lastSample = lastSample
    }

    override fun isSampling(): Boolean {
        return false
    }

    override fun start() {
        super.start()
        LogUtils.d(TAG, "start")

        stepFetcher.setStepCounterChangedListener(object : DataChanger.IOnDataChangeListener<StepBean> {
            override fun onDataChanged(oldData: StepBean?, newData: StepBean): Boolean {
                LogUtils.i(TAG, "start onDataChanged1")
                // The first reading has nothing to compare against, so it is accepted without
                // producing a sample.
                if (oldData == null) {
                    return true
                }
                val sample = buildSample(oldData, newData)
                // Returns true when a sample was built and sent, and false when buildSample
                // rejected the pair.
                if (sample != null) {
                    sampleCallback?.invoke(sample, isSampling())
                    return true
                } else {
                    return false
                }
            }

        })
        stepFetcher.start()
    }

    override fun stop() {
        super.stop()
        LogUtils.d(TAG, "stop")
        stepFetcher.stop()
        // The listener is cleared after the fetcher stops, so no further readings reach
        // buildSample.
        stepFetcher.setStepCounterChangedListener(null)
    }

    /**
     * Steps need no work on the timer tick: getSpeed() already ages the last sample.
     */
    override fun reset() {
    }

    override fun release() {
        // Destroys the fetcher and drops the outward callback.
        stepFetcher.destroy()
        setSamplingListener(null)
    }

}
