/*
 * Configures the shared bar chart for a single day of climb data: five visible columns, two
 * vertical ticks, border tick mode aligned left-first, and the last horizontal tick skipped. Each
 * column's height scales its item's ratio to the height of the chart's drawing bound. The
 * background drawable is built on first access from the overridden tick and column counts, and
 * setBackgroundVerticalCount forwards to that same instance.
 */
package com.vivo.health.physical.business.climb.view

import android.content.Context
import android.graphics.Color
import com.vivo.health.physical.business.base.ClimbSingleModel
import com.vivo.health.physical.business.climb.model.ClimbDataItem
import com.vivo.health.physical.view.chart.BaseBarChartView
import com.vivo.health.physical.view.chart.ChartTickAlignMode
import com.vivo.health.physical.view.chart.ChartTickMode
import com.vivo.health.physical.view.drawable.ChartBackgroundDrawable

class DailyClimbChartView(
    context: Context,
) : BaseBarChartView<ClimbSingleModel, ClimbDataItem>(context) {
    /**
     * Built lazily, so it reads verticalTickCount and getVisibleColumnCount() when first requested
     * rather than while the object is being constructed.
     */
    private val _backgroundDrawable by lazy {
        ChartBackgroundDrawable(verticalTickCount, getVisibleColumnCount())
    }
    override var mIsHorizontalTicksSkipLast = true

    override var mChartTickMode: ChartTickMode = ChartTickMode.BORDER
    override var mChartTickAlignMode: ChartTickAlignMode = ChartTickAlignMode.LEFT_FIRST
    override fun getVisibleColumnCount() = 5
    override val verticalTickCount = 2

    override fun getBackgroundDrawable() = _backgroundDrawable

    override fun getColumnHeight(columnItem: ClimbDataItem): Int {
        // Ratio times drawable height, truncated by toInt; for example, ratio 0.5 with a 301 px
        // bound gives 150.
        return (columnItem.ratio * chartDrawBound.height()).toInt()
    }

    init {
        // Runs after the base constructor, so this colour replaces the base class's setting for
        // the horizontal tick paint.
        horizontalTicksPaint.color = Color.parseColor("#FFAAAAAA")
    }

    /**
     * Called by the pop view with 2 when a card is shown and with 1 in the empty state.
     */
    fun setBackgroundVerticalCount(count: Int) {
        getBackgroundDrawable().setVerticalCount(count)
    }
}
