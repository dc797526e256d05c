/*
 * Month chart model: the base range and average, plus a mutable list of dated points that is
 * filled in after construction.
 */
package com.vivo.health.physical.business.oxygen.model.chart.month

import com.vivo.health.physical.business.oxygen.model.chart.BaseOxygenChartModel

/**
 * @Description 月血氧图表 model
 */
class MonthOxygenChartModel(rangeTop: Double? = null,
                             rangBottom: Double? = null,
                             average: Double? = null) : BaseOxygenChartModel(rangeTop, rangBottom, average) {
    val oxygenList: MutableList<MonthOxygenChartData> = arrayListOf()
    override fun isDataValid(): Boolean {
        // Returns true only when range top, range bottom and average are all null and the list is
        // empty.
        if (rangeBottom == null && rangeTop == null && average == null && oxygenList.isEmpty()) {
            return true
        }
        return false
    }
}
