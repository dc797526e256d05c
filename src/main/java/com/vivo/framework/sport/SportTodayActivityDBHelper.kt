package com.vivo.framework.sport

import com.vivo.framework.CommonInit
import com.vivo.framework.dao.HealthTodayActBeanDao
import java.util.Calendar

/**
 * Daily totals of the activity records the watch reports during the day.
 */
object SportTodayActivityDBHelper {

    /** Stand total of the day that starts at [timestamp]. */
    class DateStand(val timestamp: Long, val value: Int)

    /**
     * Stand time per day for the records in [startTime, endTime), one entry per day that has
     * records, oldest first.
     */
    @JvmStatic
    fun getDateStand(startTime: Long, endTime: Long): List<DateStand> {
        val records = CommonInit.daoSession.healthTodayActBeanDao.queryBuilder()
            .where(
                HealthTodayActBeanDao.Properties.timestamp.ge(startTime),
                HealthTodayActBeanDao.Properties.timestamp.lt(endTime)
            )
            .orderAsc(HealthTodayActBeanDao.Properties.timestamp)
            .list()
        val totals = LinkedHashMap<Long, Long>()
        for (record in records) {
            val time = record.timestamp ?: continue
            // Long.MAX_VALUE marks an interval without a stand value.
            if (record.standTime == Long.MAX_VALUE) continue
            val day = dayStart(time)
            totals[day] = (totals[day] ?: 0L) + record.standTime
        }
        return totals.map { DateStand(it.key, it.value.toInt()) }
    }

    private fun dayStart(time: Long): Long {
        val calendar = Calendar.getInstance()
        calendar.timeInMillis = time
        calendar.set(Calendar.HOUR_OF_DAY, 0)
        calendar.set(Calendar.MINUTE, 0)
        calendar.set(Calendar.SECOND, 0)
        calendar.set(Calendar.MILLISECOND, 0)
        return calendar.timeInMillis
    }
}
