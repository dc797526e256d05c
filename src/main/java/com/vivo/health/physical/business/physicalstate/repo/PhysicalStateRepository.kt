package com.vivo.health.physical.business.physicalstate.repo

import com.vivo.framework.bean.TrainingLoad
import com.vivo.framework.bean.sport.LactateTdModel
import com.vivo.framework.bean.sport.PhysicalStateBean
import com.vivo.framework.sport.helper.IPhysicalDataSource
import com.vivo.framework.sport.helper.PhysicalStateDbSource
import com.vivo.health.physical.business.physicalstate.data.TrainingLoadUiData
import com.vivo.health.physical.network.entity.BasePointExerciseLoad
import com.vivo.health.physical.util.DateUtils

/**
 * The physical state the watch measures (stamina, VO2max, running estimates, lactate threshold and
 * the training load spent in each intensity zone), kept on the phone. The daily load is the load
 * of the three zones of the day; the short-term load is its average over the last 7 days, the
 * long-term load over the last 28.
 */
class PhysicalStateRepository(private val source: IPhysicalDataSource = PhysicalStateDbSource()) {

    /** The states measured between startTime and endTime. */
    fun getRangedPhysicalState(startTime: Long, endTime: Long): List<PhysicalStateBean> =
        source.queryRangeData2(startTime, endTime)

    /** The latest state of the kind dataType. */
    fun queryPhysicalState(dataType: Int): PhysicalStateBean? = source.getLatestData(dataType)

    fun getLactateTdModel(): LactateTdModel? = source.getLactateThresholdModel()

    /** The training load of each day between startTime and endTime, oldest first. */
    fun getDailyLoads(startTime: Long, endTime: Long): List<BasePointExerciseLoad> {
        val firstDay = DateUtils.getDayStartTime(startTime)
        val lastDay = DateUtils.getDayStartTime(endTime)
        val states = getRangedPhysicalState(firstDay - (LONG_TERM_DAYS - 1) * DateUtils.DAY, DateUtils.getDayEndTime(endTime))
        val byDay = states.groupBy { DateUtils.getDayStartTime(it.timestamp) }
        fun zoneSum(day: Long, zone: (PhysicalStateBean) -> Long): Int =
            byDay[day]?.sumOf(zone)?.toInt() ?: 0
        fun dayLoad(day: Long): Int = zoneSum(day) { it.loadDistributionAnaerobic } +
            zoneSum(day) { it.loadDistributionHighAerobic } + zoneSum(day) { it.loadDistributionLowAerobic }
        fun average(day: Long, days: Int): Int =
            (0 until days).sumOf { dayLoad(day - it * DateUtils.DAY) } / days
        val result = ArrayList<BasePointExerciseLoad>()
        var day = firstDay
        while (day <= lastDay) {
            result.add(
                BasePointExerciseLoad(
                    day,
                    zoneSum(day) { it.loadDistributionAnaerobic },
                    zoneSum(day) { it.loadDistributionHighAerobic },
                    zoneSum(day) { it.loadDistributionLowAerobic },
                    average(day, SHORT_TERM_DAYS),
                    average(day, LONG_TERM_DAYS)
                )
            )
            day += DateUtils.DAY
        }
        return result
    }

    /** Today's training load; null when no load was measured in the last 28 days. */
    fun getTrainLoadBean(): TrainingLoad? {
        val now = System.currentTimeMillis()
        val today = getDailyLoads(now, now).firstOrNull() ?: return null
        if (today.longTermLoad <= 0) {
            return null
        }
        return TrainingLoad(
            today.timestamp,
            today.anaerobic.toLong(),
            today.lowAerobic.toLong(),
            today.highAerobic.toLong(),
            today.shortTermLoad,
            today.longTermLoad,
            TrainingLoadUiData(today.shortTermLoad, today.longTermLoad).getLoadStatus().level
        )
    }

    companion object {
        private const val SHORT_TERM_DAYS = 7
        private const val LONG_TERM_DAYS = 28
    }
}
