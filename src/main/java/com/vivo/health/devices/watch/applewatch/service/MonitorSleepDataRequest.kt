/*
 * Times requestSleepData and logs success or failure with the elapsed milliseconds. On an
 * exception it logs the message and cost, then rethrows to the suspending caller.
 */
package com.vivo.health.devices.watch.applewatch.service

import com.vivo.health.utils.log.LogUtils

internal suspend fun AppleWatchBleServiceImpl.monitorSleepDataRequest() {
    val name = "SleepData"
    val startTime = System.nanoTime()
    try {
        val result = requestSleepData()
        // Integer division truncates, so 2,499,999 ns logs as 2ms.
        val costTime = (System.nanoTime() - startTime) / 1_000_000  // 转换为毫秒
        if (result) {
            LogUtils.d(
                "AppleWatchDataModule-Monitor",
                "[${name}] Request succeeded | Cost: ${costTime}ms"
            )
        } else {
            LogUtils.e(
                "AppleWatchDataModule-Monitor",
                "[${name}] Request failed | Cost: ${costTime}ms"
            )
        }
    } catch (e: Exception) {
        val costTime = (System.nanoTime() - startTime) / 1_000_000
        LogUtils.e(
            "AppleWatchDataModule-Monitor",
            "[${name}] Request error: ${e.message} | Cost: ${costTime}ms"
        )
        // A coroutine cancellation is also an Exception, so it is logged here as an error and then
        // rethrown.
        throw e
    }
}
