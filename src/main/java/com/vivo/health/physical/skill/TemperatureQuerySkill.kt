/*
 * Fetches temperature records for a time window by turning the callback-based
 * HealthKitHelper.queryTemperature into a suspending call, so the callback's list becomes the
 * coroutine's result; a zero start or end returns an empty list without querying.
 */
package com.vivo.health.physical.skill

import com.vivo.framework.healthkit.HealthKitHelper
import com.vivo.health.utils.log.LogUtils
import com.vivo.healthservice.kit.bean.data.Record
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.suspendCancellableCoroutine

class TemperatureQuerySkill : IHealthDataQuerySkill {
    private val TAG = TemperatureQuerySkill::class.java.simpleName
    private val scope = MainScope()


    override suspend fun query(startTime: Long, endTime: Long): List<Record>? {
        if (startTime == 0L || endTime == 0L) {
            return listOf()
        }
        return queryDataSuspended(startTime, endTime)
    }

    private suspend fun queryDataSuspended(startTime: Long, endTime: Long) =
        suspendCancellableCoroutine<List<Record>?> { cancellableContinuation ->
            HealthKitHelper.queryTemperature(startTime, endTime) {
                // If the coroutine is cancelled by the time the callback fires, the value is
                // dropped and the cancellation cause is logged.
                return@queryTemperature cancellableContinuation.resume(it) {
                    LogUtils.e(TAG, it.message)
                }
            }
        }


}
