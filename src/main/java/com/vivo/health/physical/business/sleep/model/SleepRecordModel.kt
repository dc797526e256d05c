/*
 * Holds a list of SleepRecordData and builds one from locally stored sleep entries, emitted as a
 * single-item Observable. At most one record is kept per day, and the first stored entry for that
 * day wins.
 */
package com.vivo.health.physical.business.sleep.model

import com.vivo.framework.health.HealthDataHelper
import com.vivo.health.physical.business.toStartOfDate
import io.reactivex.Observable

class SleepRecordModel {
    companion object {
        fun getSleepRecordModel(): Observable<SleepRecordModel> {
            val list = HealthDataHelper.getAllSleepData()
            var lastCheckTime = 0L
            val recordModel = SleepRecordModel()
            list.forEach {
                // Skips entries that fall on the same day as the last added record
                if (lastCheckTime.toStartOfDate() != it.exitTime.toStartOfDate()) {
                    recordModel.records.add(
                        SleepRecordData(sleepTimeLong = (it.exitTime - it.enterTime) / 60000.0, startTime = it.exitTime, score = it.score.toDouble())
                    )
                    lastCheckTime = it.exitTime
                }
            }
            // The data is read eagerly when this method is called, not when the Observable is
            // subscribed.
            return Observable.just(recordModel)
        }
    }

    val records: MutableList<SleepRecordData> = mutableListOf()
}
