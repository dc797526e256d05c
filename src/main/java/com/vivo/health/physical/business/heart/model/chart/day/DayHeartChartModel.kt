/*
 * Builds the day heart chart model from one day's heart rate samples. createFromHeartRates turns
 * only samples taken exactly on the hour into chart points. It uses every sample to find the
 * highest and lowest positive values for the range. HealthDataHelper supplies the walking and
 * resting averages for the calendar day of the first sample.
 */
package com.vivo.health.physical.business.heart.model.chart.day

import android.text.format.DateUtils
import com.vivo.framework.bean.HeartRate
import com.vivo.framework.health.HealthDataHelper
import com.vivo.health.physical.business.heart.model.chart.BaseHeartChartModel
import com.vivo.health.physical.business.isOnTheHour
import com.vivo.health.physical.business.toHourOfDay
import com.vivo.health.physical.business.toStartOfDate

/**
 * 日心率Model
 */
class DayHeartChartModel(rangeTop: Int? = null, rangeBottom: Int? = null, moveRate: Int? = null, average: Int? = null) : BaseHeartChartModel(rangeTop, rangeBottom, moveRate, average) {
    companion object {
        fun createFromHeartRates(heartRateList: List<HeartRate>): DayHeartChartModel {
            val data = ArrayList<DayHeartChartData>()
            var maxValue = 0
            var minValue = 0
            heartRateList.forEach {
                // Samples that are not on the hour still count toward the range below but get no
                // chart point.
                if (it.timestamp.isOnTheHour()) {
                    data.add(DayHeartChartData(it.value, it.timestamp.toHourOfDay()))
                }

                if (it.value > 0 && maxValue < it.value)
                    maxValue = it.value

                if (minValue == 0 && it.value > 0)
                    minValue = it.value

                // Zero values never become the minimum, because the range starts at 1. Example:
                // values 0, 80, 65 give max 80 and min 65.
                if ((1 until minValue).contains(it.value))
                    minValue = it.value
            }
            var moveRate = 0
            var averageRate = 0
            if (heartRateList.isNotEmpty()) {
                // The query window runs from the start of the first sample's date to one
                // DAY_IN_MILLIS later. If the list is empty, both averages stay 0.
                val heartTimeStamp = heartRateList[0].timestamp
                val startTime = heartTimeStamp.toStartOfDate()
                val endTime = startTime + DateUtils.DAY_IN_MILLIS
                // The averages are truncated to Int by toInt().
                moveRate = HealthDataHelper.getAverageWalkHeartRate(startTime, endTime).toInt()
                averageRate = HealthDataHelper.getAverageRestHeartRate(startTime, endTime).toInt()
            }

            val result = DayHeartChartModel(maxValue, minValue, moveRate, averageRate)
            result.dataList.addAll(data)
            return result
        }
    }

    /**
     * createFromHeartRates fills this with the hourly points after construction, so it starts
     * empty.
     */
    val dataList: MutableList<DayHeartChartData> = ArrayList()
}
