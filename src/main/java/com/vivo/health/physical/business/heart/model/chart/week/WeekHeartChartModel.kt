/*
 * Builds the week heart chart model from per-date heart rate beans. createFromHeartRates copies
 * each bean into a chart point in order. Only positive values feed the range: the highest top
 * value and the lowest bottom value. The walking and resting averages are fixed at 0.
 */
package com.vivo.health.physical.business.heart.model.chart.week

import com.vivo.framework.bean.HeartRateDateBean
import com.vivo.health.physical.business.heart.model.chart.BaseHeartChartModel

/**
 * 周度心率数据Model
 */
class WeekHeartChartModel(rangeTop: Int? = null, rangBottom: Int? = null, moveRate: Int? = null, average: Int? = null) : BaseHeartChartModel(rangeTop, rangBottom, moveRate, average) {
    val dataList: MutableList<WeekHeartChartData> = ArrayList()

    companion object {
        fun createFromHeartRates(heartRateList: List<HeartRateDateBean>): WeekHeartChartModel {
            val data = ArrayList<WeekHeartChartData>()

            var maxTopValue = 0
            var maxBotValue = 0

            heartRateList.forEach {
                data.add(WeekHeartChartData(it.topValue, it.botValue, it.timestamp))

                if (it.topValue > 0 && maxTopValue < it.topValue) maxTopValue = it.topValue
                if (maxBotValue == 0 && it.botValue > 0) maxBotValue = it.botValue
                // The bottom bound only moves down to positive values. Example: bottoms 0, 58, 63,
                // 49 end at 49. With no positive bottom it stays 0.
                if ((1 until maxBotValue).contains(it.botValue)) maxBotValue = it.botValue

            }

            // A 0 bound later makes the data view show the hint text instead of a range.
            val result = WeekHeartChartModel(maxTopValue, maxBotValue, 0, 0)
            result.dataList.addAll(data)
            return result
        }
    }
}
