/*
 * Configures the shared bar chart for the month view of climb data: five visible columns, two
 * vertical ticks, custom tick mode with a count of six aligned LEFT_ALL, and horizontal ticks
 * placed 9 dp from the top. Column heights scale each item's ratio to the height of the chart's
 * drawing bound. The month background drawable is created on first access and is the target of
 * setBackgroundVerticalCount.
 */
package com.vivo.health.physical.business.climb.view

import android.content.Context
import android.graphics.Color
import com.vivo.framework.CommonInit
import com.vivo.health.physical.business.base.ClimbSingleModel
import com.vivo.health.physical.business.climb.model.ClimbDataItem
import com.vivo.health.physical.util.dp2px
import com.vivo.health.physical.view.chart.BaseBarChartView
import com.vivo.health.physical.view.chart.ChartTickAlignMode
import com.vivo.health.physical.view.chart.ChartTickMode
import com.vivo.health.physical.view.drawable.MonthBackgroundDrawable

class MonthClimbChartView(
    context: Context,
) : BaseBarChartView<ClimbSingleModel, ClimbDataItem>(context) {
    private val _backgroundDrawable by lazy {
        // The second argument is getVisibleColumnCount() + 1, which is 6, the same as
        // mChartTickCustomCount.
        MonthBackgroundDrawable(30, getVisibleColumnCount() + 1, verticalTickCount)
    }

    override var mChartTickMode: ChartTickMode = ChartTickMode.CUSTOM
    override var mChartTickCustomCount: Int = 6
    override var mChartTickAlignMode: ChartTickAlignMode = ChartTickAlignMode.LEFT_ALL
    override fun getVisibleColumnCount() = 5
    override val verticalTickCount = 2

    override fun getBackgroundDrawable() = _backgroundDrawable

    override fun getColumnHeight(columnItem: ClimbDataItem): Int {
        // For example, ratio 0.25 with a 400 px drawing bound gives 100; fractional pixels are
        // dropped by toInt.
        return (columnItem.ratio * chartDrawBound.height()).toInt()
    }

    /**
     * Converted from dp with the application context each time an instance is constructed.
     */
    override var mHorizontalTicksTop: Float = 9.dp2px(CommonInit.context)

    init {
        horizontalTicksPaint.color = Color.parseColor("#FFAAAAAA")
    }

    fun setBackgroundVerticalCount(count: Int) {
        getBackgroundDrawable().setVerticalCount(count)
    }
}
