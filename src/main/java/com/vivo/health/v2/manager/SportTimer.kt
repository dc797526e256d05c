/*
 * Measures sport duration from SystemClock.elapsedRealtime, so deep sleep counts and wall-clock
 * changes do not. Each start opens a segment and stop folds it into accumulatedDuration. While a
 * segment runs, a java.util.Timer pushes the live total to listener every second; stop pushes the
 * final total, and reset clears everything without notifying.
 */
package com.vivo.health.v2.manager

import android.os.SystemClock
import com.vivo.framework.utils.LogUtils
import java.util.Timer
import java.util.TimerTask

class SportTimer : IDurationTimer {
    @Volatile
    private var startRealtime = 0L
    private var timer: Timer? = null
    @Volatile
    private var accumulatedDuration = 0L //累积时长

    @Volatile
    var listener: ((Long) -> Unit)? = null

    private fun updateDuration() {
        // A value of zero or below means no segment is running, for example stop called twice or
        // after reset.
        if (startRealtime <= 0) {
            LogUtils.i(TAG, "updateDuration error $startRealtime")
            return
        }
        // Example: accumulated 30000, started at 10000, now 25000, giving 45000.
        accumulatedDuration += SystemClock.elapsedRealtime() - startRealtime
        startRealtime = 0
        listener?.invoke(accumulatedDuration)
    }

    override fun getDuration(): Long {
        // The volatile is read once, so the check and the subtraction use the same value even if
        // stop runs on another thread.
        val start = startRealtime
        return if (start <= 0) accumulatedDuration
        else accumulatedDuration + SystemClock.elapsedRealtime() - start
    }

    /**
     * 开始或继续
     */
    fun start() {
        // A second start while running does nothing, so the running segment's start time is kept.
        if (timer == null) {
            startRealtime = SystemClock.elapsedRealtime()
            timer = Timer()
            // Delay 0 fires the first tick at once; the ticks then run on the timer's own thread.
            timer?.schedule(object : TimerTask() {
                override fun run() {
                    listener?.invoke(getDuration())
                }
            }, 0, 1000L)
        }
    }

    /**
     * 结束
     */
    fun stop() {
        timer?.cancel()
        timer = null
        updateDuration()
    }

    /**
     * 重置
     */
    fun reset() {
        accumulatedDuration = 0L
        startRealtime = 0L
        timer?.cancel()
        timer = null
    }

    companion object {
        private const val TAG = "vz-SportTimer"
    }
}
