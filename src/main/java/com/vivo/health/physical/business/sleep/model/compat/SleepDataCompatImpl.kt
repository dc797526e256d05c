package com.vivo.health.physical.business.sleep.model.compat

import com.vivo.framework.bean.SleepDailyBean
import com.vivo.health.physical.business.sleep.model.SleepDailyData

/**
 * Turns the stored sleep records of a day (SleepDailyBean) into the SleepDailyData the sleep
 * screens work with. Only records whose timestamp lies in startTime..endTime (both inclusive) are
 * taken, oldest first; SleepDailyBean holds the record's time only, so that is what is carried over.
 */
object SleepDataCompatImpl {

    fun getSleepDailyDataList(list: List<SleepDailyBean>, startTime: Long, endTime: Long): List<SleepDailyData> {
        return list.filter { it.timestamp in startTime..endTime }
            .sortedBy { it.timestamp }
            .map { SleepDailyData(timestamp = it.timestamp) }
    }

    /**
     * The latest record of the range, marked with deviceId; an empty record at startTime when the
     * range holds none.
     */
    fun getSleepDailyData(list: List<SleepDailyBean>, startTime: Long, endTime: Long, deviceId: String?): SleepDailyData {
        val latest = getSleepDailyDataList(list, startTime, endTime).lastOrNull() ?: SleepDailyData(timestamp = startTime)
        latest.deviceId = deviceId
        return latest
    }
}
