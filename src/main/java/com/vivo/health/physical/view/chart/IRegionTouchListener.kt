package com.vivo.health.physical.view.chart

import com.vivo.health.physical.business.base.SingleChartModel

/**
 * Told which column of a [BaseBarChartView] the user touched: the column (null when none) and the
 * x of its centre in the chart. The chart calls [onSelect], which by default hands over to
 * [onRegionTouched].
 */
interface IRegionTouchListener<M : SingleChartModel, I : BaseChartDataItem<M>> {

    fun onRegionTouched(chartDataItem: I?, offset: Int) {
    }

    fun onSelect(chartDataItem: I?, offset: Int) {
        onRegionTouched(chartDataItem, offset)
    }
}
