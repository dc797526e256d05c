/*
 * Watches the step count through a StepDataManager listener and passes each non-negative count,
 * stamped with time since boot, to a DataChanger whose listener is set with
 * setStepCounterChangedListener. start registers one listener, and a second start is refused until
 * stop removes it. stop also clears the changer's data, and destroy stops and then releases the
 * changer. StepBean decides whether a new reading counts as a change: only a count strictly larger
 * than the last one does.
 */
package com.vivo.health.v2.manager

import android.os.SystemClock
import com.vivo.framework.utils.LogUtils
import com.vivo.health.lib.router.sport.IStepChangeListener
import com.vivo.health.lib.router.syncdata.model.TodayExerciseModel
import com.vivo.health.sport.compat.IChangeData
import com.vivo.health.step.StepDataManager

/**
 * 数据计步模块：步数。
 */
class StepCountFetcher : ISportDataFetcher {
    /**
     * Non-null exactly while started, so it also serves as the guard against a repeated start.
     */
    private var stepListener: IStepChangeListener? = null

    private val stepDataManager = StepDataManager()
    private val stepChanger = DataChanger<StepBean>()

    fun setStepCounterChangedListener(listener: DataChanger.IOnDataChangeListener<StepBean>?) {
        this.stepChanger.setDataChangeListener(listener)
    }

    fun start() {
        if (stepListener != null) {
            LogUtils.i(TAG, "start1 error 不能重复start，请先stop")
            return
        }
        LogUtils.i(TAG, "start " + currentStepCount())
        // The TodayExerciseModel argument is ignored; onStepChanged reads the count again from
        // stepDataManager.
        stepListener = object : IStepChangeListener {
            override fun onStepChanged(exerciseModel: TodayExerciseModel?) {
                this@StepCountFetcher.onStepChanged()
            }
        }
        stepDataManager.addStepListener(this.stepListener!!)
    }

    fun stop() {
        if (stepListener != null) {
            stepDataManager.removeStepListener(stepListener!!)
            stepListener = null
        }
        // Runs even when the fetcher was never started, so stop is also a plain reset of the
        // changer.
        stepChanger.clearData()
        LogUtils.i(TAG, "stop " + currentStepCount())
    }

    fun destroy() {
        // Calls stop first, so the manager listener is removed before the changer is released.
        stop()
        stepChanger.release()
        LogUtils.i(TAG, "destroy " + currentStepCount())
    }

    private fun onStepChanged() {
        val count = currentStepCount()
        // Negative counts are logged and dropped, never forwarded.
        if (count < 0) {
            LogUtils.e(TAG, "changeTodayStep1 error " + count + " illegal")
            return
        }
        LogUtils.d(TAG, "changeTodayStep2 " + count)
        // elapsedRealtime counts milliseconds since boot, including deep sleep.
        stepChanger.updateData(StepBean(todayStepCount = count, cpuTime = SystemClock.elapsedRealtime()))
    }

    private fun currentStepCount(): Int {
        return stepDataManager.stepCount
    }


    /**
     * 计步数据
     *
     * @param todayStepCount [0, ...)，小于0是非法值
     * @param cpuTime CPU启动后的时间(毫秒)
     */
    data class StepBean(val todayStepCount: Int = 0, val cpuTime: Long = 0) : IChangeData {
        /**
         * Only growth counts as a change. With a last count of 100, a new 100 gives false and a
         * new 101 gives true. A new count below 0 always gives false, and a null last value gives
         * true.
         */
        override fun isChanged(lastData: IChangeData?, newData: IChangeData): Boolean {
            if (newData !is StepBean) {
                LogUtils.e(TAG, "StepBean.isChanged1 error $lastData , $newData")
                return false
            }
            if (newData.todayStepCount < 0) {
                LogUtils.e(TAG, "StepBean.isChanged2 error $lastData, $newData")
                return false
            }
            if (lastData == null) {
                // 第一次
                return true
            }
            if (lastData !is StepBean) {
                LogUtils.e(TAG, "StepBean.isChanged3 error $lastData, $newData")
                // A last value of another type is still treated as a change, so the new bean goes
                // through.
                return true
            }
            return lastData.todayStepCount < newData.todayStepCount
        }

    }

    companion object {
        private const val TAG = "vz-StepCountFetcher"
    }
}
