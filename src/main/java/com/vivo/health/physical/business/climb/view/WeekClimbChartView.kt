/*
 * Configures the shared bar chart for a week of climb data: seven visible columns, two vertical
 * ticks, 10 dp wide columns and horizontal ticks 9 dp from the top, with the tick mode left at the
 * base class default. Column heights scale each item's ratio to the drawing bound's height. A week
 * background drawable is created on first access and receives vertical line count changes.
 */
package com.vivo.health.physical.business.climb.view

import android.content.Context
import android.graphics.Color
import com.vivo.framework.CommonInit
import com.vivo.health.physical.business.base.ClimbSingleModel
import com.vivo.health.physical.business.climb.model.ClimbDataItem
import com.vivo.health.physical.util.dp2px
import com.vivo.health.physical.view.chart.BaseBarChartView
import com.vivo.health.physical.view.drawable.WeekBackgroundDrawable

class WeekClimbChartView(
    context: Context,
) : BaseBarChartView<ClimbSingleModel, ClimbDataItem>(context) {
    private val _backgroundDrawable by lazy {
        // Lazy, so it is built with the counts the overrides return at first use, here 7 columns
        // and 2 ticks.
        WeekBackgroundDrawable(getVisibleColumnCount(), verticalTickCount)
    }

    override fun getVisibleColumnCount() = 7

    override val verticalTickCount: Int = 2

    override fun getBackgroundDrawable() = _backgroundDrawable

    override fun getColumnHeight(columnItem: ClimbDataItem): Int {
        // A ratio of 1.0 fills the full height of the drawing bound; 0 gives an empty column.
        return (columnItem.ratio * chartDrawBound.height()).toInt()
    }

    /**
     * Overrides the base column width; other charts in this package keep the base value.
     */
    override var mColumnWidth: Float = 10.dp2px(CommonInit.context)

    override var mHorizontalTicksTop: Float = 9.dp2px(CommonInit.context)

    init {
        horizontalTicksPaint.color = Color.parseColor("#FFAAAAAA")
    }

    // 背景竖线的数量
    fun setBackgroundVerticalCount(count: Int) {
        getBackgroundDrawable().setVerticalCount(count)
    }
}
