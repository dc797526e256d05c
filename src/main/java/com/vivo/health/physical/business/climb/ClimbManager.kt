package com.vivo.health.physical.business.climb

import com.vivo.framework.bean.ClimbDayBean
import com.vivo.framework.bean.ClimbHourBean
import com.vivo.framework.service.IClimbService
import com.vivo.health.lib.router.BusinessManager
import com.vivo.health.physical.util.DateUtils
import com.vivo.health.utils.log.LogUtils

/**
 * Reads the floors climbed that the climb service keeps (by the hour) for the climb pages and the
 * upload: by the hour, added up by the day, or not uploaded yet.
 */
object ClimbManager {
    private const val TAG = "ClimbManager"
    private const val UNSYNC_DAYS = 7

    private fun service(): IClimbService? = BusinessManager.getService(IClimbService::class.java)

    /** Now, as the climb pages count days. */
    @JvmStatic
    fun getCurrentTime(): Long = System.currentTimeMillis()

    /** The start of the first day that has a climb; today's when none is stored. */
    @JvmStatic
    fun getEarliestDay(): Long =
        DateUtils.getDayStartTime(queryHourData(0, getCurrentTime()).firstOrNull()?.timestamp ?: getCurrentTime())

    /** The hours between startTime and endTime that have a climb, oldest first. */
    @JvmStatic
    fun queryHourData(startTime: Long, endTime: Long): List<ClimbHourBean> {
        val records = service()?.queryClimbRecords(startTime, endTime) as? List<*> ?: return emptyList()
        return records.filterIsInstance<ClimbHourBean>()
            .filter { it.timestamp in startTime..endTime }
            .sortedBy { it.timestamp }
    }

    /** The days between startTime and endTime that have a climb, with the hours added up. */
    @JvmStatic
    fun queryDayData(startTime: Long, endTime: Long): List<ClimbDayBean> =
        queryHourData(startTime, endTime)
            .groupBy { DateUtils.getDayStartTime(it.timestamp) }
            .map { (day, hours) ->
                ClimbDayBean(day, hours.fold(0f) { sum, h -> sum + h.up }, hours.fold(0f) { sum, h -> sum + h.down })
            }
            .sortedBy { it.timestamp }

    @JvmStatic
    fun hasClimbData(): Boolean = service()?.hasClimbData() ?: false

    /** Asks the climb service to read the climb data again from the watch. */
    @JvmStatic
    fun loadClimbData() {
        val service = service()
        if (service == null) {
            LogUtils.w(TAG, "loadClimbData: no climb service")
            return
        }
        service.refreshClimbData()
    }

    /** The hours of the last week not uploaded yet. */
    @JvmStatic
    fun getUnSyncClimbData(): List<ClimbHourBean> {
        val end = getCurrentTime()
        return queryHourData(DateUtils.getDayStartTime(end) - (UNSYNC_DAYS - 1) * DateUtils.DAY, end)
            .filter { !it.synced }
    }
}
