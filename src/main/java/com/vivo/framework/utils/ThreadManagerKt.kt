package com.vivo.framework.utils

import io.reactivex.disposables.Disposable
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * Runs tasks on coroutine dispatchers for callers that work with Rx disposables. A failing task
 * is logged and does not affect the others.
 */
object ThreadManagerKt {
    private const val TAG = "ThreadManagerKt"

    private val scope = CoroutineScope(SupervisorJob() + CoroutineExceptionHandler { _, e ->
        LogUtils.e(TAG, "task failed", e)
    })

    fun launch(task: Runnable, dispatcher: CoroutineDispatcher): Disposable =
        DisposableKt(scope.launch(dispatcher) { task.run() })

    fun launchDelayed(task: Runnable, dispatcher: CoroutineDispatcher, time: Long, unit: TimeUnit): Disposable =
        scheduleOnceExecutor(task, dispatcher, time, unit)

    /** Runs the task once after the delay, unless disposed before. */
    fun scheduleOnceExecutor(task: Runnable, dispatcher: CoroutineDispatcher, time: Long, unit: TimeUnit): DisposableKt =
        DisposableKt(scope.launch(dispatcher) {
            delay(unit.toMillis(time))
            task.run()
        })
}
