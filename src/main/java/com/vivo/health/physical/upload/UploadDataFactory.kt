/*
 * Turns stored heart-rate or stress samples into an upload body. Each builder walks the list in
 * order and skips zero values. It keeps a running max and min that reset when a new day starts. It
 * emits one BodyData for each sample on the hour, and all non-zero samples feed the max and min.
 * Both builders end in buildUploadBody, which adds the current account's openId.
 */
package com.vivo.health.physical.upload

import android.text.format.DateUtils
import com.alibaba.android.arouter.launcher.ARouter
import com.vivo.framework.bean.HeartRate
import com.vivo.framework.bean.StressBean
import com.vivo.framework.health.HealthDataHelper
import com.vivo.health.lib.router.account.IAccountService
import com.vivo.health.physical.business.isOnTheHour
import com.vivo.health.physical.business.toStartOfDate
import com.vivo.health.physical.upload.entity.BodyData
import com.vivo.health.physical.upload.entity.BodyHeartRate
import com.vivo.health.physical.upload.entity.BodyPressure
import com.vivo.health.physical.upload.entity.UploadBodyData

internal object UploadDataFactory {

    /**
     * Example for one day: 70 at 10:00, 90 at 10:20 and 60 at 11:00 give two entries. The 10:00
     * entry has max 70 and min 70, and the 11:00 entry has max 90 and min 60. A new day is
     * detected only against the last day seen, so a day's samples must be adjacent to share one
     * max and min.
     */
    fun buildHeartRateUpload(list : List<HeartRate>) : UploadBodyData {
        val data = mutableListOf<BodyData>()

        var walkRate = 0.0
        var restRate = 0.0
        var maxVal = 0
        var minVal = 0

        var lastTimesTamp = 0L
        val size = list.size
        for (idx in 0 until size) {
            val entity = list[idx]
            if (entity.value == 0) continue

            // lastTimesTamp starts at 0, so the first non-zero sample almost always opens a new
            // day.
            if (lastTimesTamp.toStartOfDate() != entity.timestamp.toStartOfDate()) {
                val start = entity.timestamp.toStartOfDate()
                val end = start + DateUtils.DAY_IN_MILLIS
                // Walk and rest averages are queried once per day and copied into every hourly
                // entry of that day.
                walkRate = HealthDataHelper.getAverageWalkHeartRate(start,end)
                restRate = HealthDataHelper.getAverageRestHeartRate(start,end)

                lastTimesTamp = entity.timestamp

                maxVal = 0
                minVal = 0
            }

            maxVal = Math.max(maxVal, entity.value)
            // On a fresh day minVal is 0, so this keeps 0 for positive values, and the check below
            // then puts in the real value.
            minVal = Math.min(minVal, entity.value)
            // min starts at 0 each day, so the first value seeds it
            if (minVal == 0) {
                minVal = entity.value
            }

            // Only samples on the hour are sent, but samples between hours still raise the max or
            // lower the min.
            if (entity.timestamp.isOnTheHour()) {
                data.add(
                    BodyData(
                        entity.timestamp, heartRate =
                        BodyHeartRate(entity.value.toDouble(),
                            maxVal.toDouble(),
                            minVal.toDouble(),
                            walkRate,
                            restRate)
                    )
                )
            }
        }

        return buildUploadBody(data)
    }

    /**
     * Same day grouping and running max and min as buildHeartRateUpload, with no walk or rest
     * averages.
     */
    fun buildPressureUpload(list : List<StressBean>) : UploadBodyData {
        val data = mutableListOf<BodyData>()

        var maxVal = 0
        var minVal = 0

        var lastTimesTamp = 0L
        val size = list.size
        for (idx in 0 until size) {
            val entity = list[idx]
            if (entity.value == 0) continue

            if (lastTimesTamp.toStartOfDate() != entity.timestamp.toStartOfDate()) {
                lastTimesTamp = entity.timestamp

                maxVal = 0
                minVal = 0
            }

            maxVal = Math.max(maxVal, entity.value)
            minVal = Math.min(minVal, entity.value)
            // min starts at 0 each day, so the first value seeds it
            if (minVal == 0) {
                minVal = entity.value
            }

            if (entity.timestamp.isOnTheHour()) {
                data.add(
                    BodyData(entity.timestamp,
                        pressure = BodyPressure(
                            entity.value.toDouble(),
                            maxVal.toDouble(),
                            minVal.toDouble()))
                )
            }
        }

        return buildUploadBody(data)
    }

    /**
     * The openId is read again here; both upload tasks check it is non-null before calling the
     * builders.
     */
    private fun buildUploadBody(list: List<BodyData>) : UploadBodyData {
        return UploadBodyData(
            ARouter.getInstance().navigation(IAccountService::class.java).openId, list
        )
    }

}
