/*
 * Builds the month heart chart model from per-date heart rate beans. createFromHeartRates copies
 * every bean into a chart point in list order. It takes the range from the highest positive top
 * value and the lowest positive bottom value. The walking and resting averages are always passed
 * as 0.
 */
package com.vivo.health.physical.business.heart.model.chart.month

import com.vivo.framework.bean.HeartRateDateBean
import com.vivo.health.physical.business.heart.model.chart.BaseHeartChartModel

/**
 * 月度心率数据
 */
class MonthHeartChartModel(rangeTop: Int? = null, rangBottom: Int? = null, moveRate: Int? = null, average: Int? = null) : BaseHeartChartModel(rangeTop, rangBottom, moveRate, average) {

    val dataList: MutableList<MonthHeartChartData> = ArrayList()

    companion object {
        fun createFromHeartRates(heartRateList: List<HeartRateDateBean>): MonthHeartChartModel {
            val data = ArrayList<MonthHeartChartData>()

            var maxTopValue = 0
            var maxBotValue = 0

            heartRateList.forEach {
                data.add(MonthHeartChartData(it.topValue, it.botValue, it.timestamp))

                if (it.topValue > 0 && maxTopValue < it.topValue) maxTopValue = it.topValue
                if (maxBotValue == 0 && it.botValue > 0) maxBotValue = it.botValue
                // Despite its name, maxBotValue ends up as the smallest positive bottom value.
                // Example: bottoms 60, 0, 52 give 52. An all-zero or empty list leaves it 0.
                if ((1 until maxBotValue).contains(it.botValue)) maxBotValue = it.botValue

            }

            // rangBottom receives the smallest bottom, so the range is built as (highest top,
            // lowest bottom).
            val result = MonthHeartChartModel(maxTopValue, maxBotValue, 0, 0)
            result.dataList.addAll(data)
            return result
        }
    }
}
