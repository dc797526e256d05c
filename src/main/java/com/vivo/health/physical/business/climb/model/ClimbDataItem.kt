package com.vivo.health.physical.business.climb.model

import android.graphics.Color
import android.graphics.Rect

import com.vivo.health.physical.business.base.ClimbSingleModel
import com.vivo.health.physical.view.chart.BaseChartDataItem

class ClimbDataItem(
        bounds: Rect,
        realData: ClimbSingleModel?,
        startColor: Int = Color.BLACK,
        endColor: Int = startColor
) : BaseChartDataItem<ClimbSingleModel>(bounds,realData,startColor,endColor) {
    /**
     * value 50, min 0, max 200 gives 0.25. A null realData gives 0. A maxValue equal to minValue
     * yields NaN or Infinity rather than throwing.
     */
    override fun getRatio() = realData?.let {
        (it.value - it.minValue) / (it.maxValue - it.minValue)
    } ?: 0f
}
