/*
 * Posts work to a Handler bound to the looper given to create. Each runnable is wrapped so that
 * pendingRunnable names the most recently posted wrapper until that wrapper has run. Only the
 * latest post is tracked; an earlier one is no longer referenced.
 */
package com.vivo.health.devices.watch.utils

import android.os.Handler
import android.os.Looper

class HandlerManager private constructor() {

    private var handler: Handler? = null

    companion object{
        fun create(looper: Looper): HandlerManager {
            val manager = HandlerManager()
            // create is the only way to build an instance, so handler is always set.
            manager.handler = Handler(looper)
            return manager
        }
    }

    private var pendingRunnable: Runnable? = null

    fun postDelayed(runnable: Runnable, delayMillis: Long) {

        pendingRunnable = DelayRunnable(runnable, this)

        // 执行延时任务
        handler?.postDelayed(pendingRunnable!!, delayMillis)
    }

    fun post(runnable: Runnable) {
        pendingRunnable = SendRunnable(runnable, this)

        // 执行任务
        handler?.post(pendingRunnable!!)
    }

    // 内部类：执行后清理引用的包装器
    inner class DelayRunnable(
        private val originalRunnable: Runnable,
        private val manager: HandlerManager
    ) : Runnable {
        /**
         * After the task runs, the reference is cleared only if no later post has replaced it.
         */
        override fun run() {
            // 执行原始任务
            originalRunnable.run()

            // 清理引用
            if (pendingRunnable === this) {
                pendingRunnable = null
            }
        }
    }

    inner class SendRunnable(
        private val originalRunnable: Runnable,
        private val manager: HandlerManager
    ) : Runnable {
        override fun run() {
            // 执行原始任务
            originalRunnable.run()

            // 清理引用
            if (pendingRunnable === this) {
                pendingRunnable = null
            }
        }
    }
}
