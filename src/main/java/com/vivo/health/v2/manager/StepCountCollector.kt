/*
 * Counts the steps taken during a sport session from StepDataManager's running total, leaving out
 * paused intervals. start() records the current total as a baseline. pause() banks the steps taken
 * since that baseline into pausedStepCount and clears the baseline. getTotalStepCount() adds the
 * banked steps to the live difference. Example: start at 5000, then pause at 5600, banks 600;
 * starting again at 6000 and reading at 6300 gives 900.
 */
package com.vivo.health.v2.manager

import com.vivo.framework.utils.LogUtils
import com.vivo.health.step.StepDataManager

/**
 * 计步数据采集
 */

class StepCountCollector {
    companion object {
        private const val TAG = "vz-StepCountCollector"
    }

    /**
     * -1 means not counting; any value of 0 or above is the baseline total.
     */
    private var startStepCount: Int = -1  //记录运动开始时的计步总数   大于等于0 标识运动中
    private var pausedStepCount = 0  //记录每次暂停时的运动总步数

    private val stepDataManager = StepDataManager()

    /**
     * 开始进行步数收集
     */
    fun start(): Boolean {
        if (isStarted()) {
            LogUtils.e(TAG, "start1 error $startStepCount")
            return false
        }
        val currentStepCount = stepDataManager.getStepCount()
        // A negative reading leaves the collector unstarted, but start() still returns true.
        if (currentStepCount >= 0) {
            startStepCount = currentStepCount
            LogUtils.e(TAG, "start2 $startStepCount")
        } else {
            LogUtils.e(TAG, "start3 error $currentStepCount")
        }
        return true
    }

    /**
     * 暂停运动
     */
    fun pause(): Boolean {
        if (!isStarted()) {
            LogUtils.e(TAG, "pause error $startStepCount")
            return false
        }
        pausedStepCount += getStepCountSinceStart()
        startStepCount = -1

        LogUtils.i(TAG, "pause $pausedStepCount")
        return true
    }

    /**
     * 获取开始计步至今的总步数
     */
    fun getTotalStepCount(): Int {
        val getStepCount = getStepCountSinceStart()
        LogUtils.d(TAG, "getAllStepCount $getStepCount $pausedStepCount")
        return getStepCount + pausedStepCount
    }

    /**
     * 从本次开始计步开始，到现在已走的步数
     */
    private fun getStepCountSinceStart(): Int {
        if (!isStarted()) {
            return 0
        }
        // While not counting, the method returns 0 above, so the total is just the banked steps.
        val result = stepDataManager.getStepCount() - startStepCount

        // A total below the baseline counts as 0 steps rather than a negative amount.
        return if (result >= 0) {
            result
        } else {
            LogUtils.e(TAG, "getStepCountFromStart error $result, $startStepCount")
            0
        }
    }

    /**
     * 是否开始采样
     */
    private fun isStarted(): Boolean {
        return startStepCount >= 0
    }

    /**
     * 重置,包括之前 暂停前的步数
     */
    fun reset() {
        // Clears the banked steps as well as the baseline, so the next start() begins a fresh
        // session count.
        pausedStepCount = 0
        startStepCount = -1
    }
}
