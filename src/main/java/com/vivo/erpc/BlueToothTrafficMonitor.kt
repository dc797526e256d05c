/*
 * Passes key/value traffic counts to a single registered listener, run on that listener's
 * executor. notifyCallBack drops an event when either is unset; otherwise it logs the event and
 * schedules the dispatch. Both fields are volatile, so a registration made on one thread is seen
 * by callers on other threads.
 */
package com.vivo.erpc

import com.vivo.health.utils.log.LogUtils
import java.util.concurrent.CompletableFuture
import java.util.concurrent.Executor

object BlueToothTrafficMonitor {
    @Volatile
    private var callBack: ((String, Long) -> Unit)? = null
    @Volatile
    private var executor: Executor? = null

    private fun dispatchCallBack(key: String, value: Long) {
        Thread.currentThread().name = "traffic_monitor"
        // The callback is read again when the task runs, so a callback unregistered after
        // scheduling is skipped.
        callBack?.invoke(key, value)
    }

    @JvmStatic
    fun getCallBack() = callBack

    @JvmStatic
    fun notifyCallBack(key: String, value: Long) {
        callBack?: return
        executor ?: return
        LogUtils.d("BlueToothTrafficMonitor", "notifyCallBack: $key, $value")
        CompletableFuture.runAsync({
            dispatchCallBack(key, value)
        }, executor)
    }

    @JvmStatic
    fun registerCallBack(callBack: ((String, Long) -> Unit), executor: Executor) {
        LogUtils.d("BlueToothTrafficMonitor", "registerCallBack: ")
        BlueToothTrafficMonitor.callBack = callBack
        BlueToothTrafficMonitor.executor = executor
    }

    @JvmStatic
    fun unregisterCallBack() {
        // The executor is kept, but notifyCallBack returns early while the callback is null.
        callBack = null
    }
}
