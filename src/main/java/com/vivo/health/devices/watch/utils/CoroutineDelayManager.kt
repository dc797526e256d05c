/*
 * Keeps at most one pending delayed callback. runDelayed cancels the previous job, then launches a
 * new one in a main-dispatcher scope backed by a SupervisorJob, which waits and reports success or
 * failure through the callback. cancelScope tears the scope down, and the next runDelayed builds a
 * fresh one.
 */
package com.vivo.health.devices.watch.utils

import com.vivo.health.utils.log.LogUtils
import java.util.concurrent.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch

/**
 * 协程延时执行管理类，用于管理延时任务
 */
class CoroutineDelayManager private constructor() {

    companion object{
        /**
         * lazy defaults to synchronized initialization, so concurrent getInstance calls share one
         * instance.
         */
        private val lazyInstance = lazy { CoroutineDelayManager() }
        fun getInstance(): CoroutineDelayManager {
            return lazyInstance.value
        }
    }

    private var delayJob: Job? = null
    // 主线程调度的协程作用域
    private var scope: CoroutineScope? = null

    init {
        ensureScope()
    }

    /**
     * 取消当前正在执行的延时任务
     */
    fun cancelPendingTask() {
        synchronized(this) {
            // Takes the same lock as the finally block in runDelayed, so the two never clear
            // delayJob at the same moment.
            if (delayJob != null && !delayJob!!.isCancelled) {
                delayJob?.cancel()
                delayJob = null
            }
        }
    }

    /**
     * 提交延时任务，自动取消之前的任务（协程实现）
     * @param delayMillis 延时时长（毫秒）
     * @param callback 执行结果回调：true=成功，false=异常，throwable=异常原因
     */
    fun runDelayed(delayMillis: Long, callback: (Boolean, Throwable?) -> Unit) {
        // Runs on every call, so a new scope is created after cancelScope.
        ensureScope()
        cancelPendingTask()
        // 启动主线程协程，执行延时逻辑
        delayJob = scope?.launch {
            try {
                // 挂起函数delay，非阻塞延时，不占用线程
                delay(delayMillis)
                // 回调成功
                callback(true, null)
            } catch (e: Exception) {
                LogUtils.d("COROUTINE_TAG_1510", "coroutine scope exception", e)
                // Cancellation, from a newer runDelayed or from cancelScope, ends the job
                // silently. Any other exception, including one thrown by the success callback, is
                // reported as callback(false, e).
                if (e is CancellationException) {
                } else {
                    callback(false, e)
                }
            } finally {
                // 执行完毕（无论成功/取消）重置引用
                synchronized(this@CoroutineDelayManager) {
                    // Clears the reference only if it still points to this coroutine's job, so a
                    // job that finishes late never wipes out a newer one.
                    if (delayJob === coroutineContext[Job]) {
                        delayJob = null
                    }
                }
            }
        }
    }

    /**
     * 取消当前任务及整个协程作用域
     */
    fun cancelScope() {
        cancelPendingTask() // 先取消当前任务
        if (scope != null && scope!!.isActive) {
            scope?.cancel() // 取消整个协程作用域
        }
        scope = null
    }

    /**
     * 确保协程作用域不为空
     */
    private fun ensureScope() {
        if (scope == null) {
            scope = CoroutineScope(SupervisorJob() + Dispatchers.Main)
        }
    }
}
