package com.vivo.health.v2.statistics

import com.vivo.framework.sport.helper.SportRecordDBHelper
import com.vivo.framework.sport.helper.WatchSportRecordDBHelper

/**
 * Reads the sport records of one sport type in a time range, from the phone's records and the
 * watch's, for statistics over them.
 */
class SportStatisticsRepo {

    /** One record as the statistics need it: its duration (ms) and distance (m, null if unknown). */
    data class SportStaInfo(val startTime: Long, val duration: Long, val distance: Float?)

    /** Records of type that started in [startTime, endTime], phone ones first. Runs a database query. */
    fun querySportStaInfo(startTime: Long, endTime: Long, type: Int): List<SportStaInfo> {
        val result = ArrayList<SportStaInfo>()
        SportRecordDBHelper.queryLocalSportRecordListInTimeSection(startTime, endTime, type)?.forEach {
            result.add(SportStaInfo(it.startTime, it.duration, it.totalDistance))
        }
        WatchSportRecordDBHelper.queryLocalSportRecordListInTimeSection(startTime, endTime, type)?.forEach {
            result.add(SportStaInfo(it.rtcStartTime, it.time, it.distance.toFloat()))
        }
        return result
    }
}
