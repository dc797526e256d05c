/*
 * Sets up the generic bar chart for one day of exercise. It shows five columns and two vertical
 * ticks, with border-style ticks aligned left-first and the last horizontal tick skipped. Tick
 * labels are grey and the background grid is built lazily. A column's height is its ratio times
 * the height of the drawing area.
 */
package com.vivo.health.physical.business.newexercise.view

import android.content.Context
import android.graphics.Color
import com.vivo.health.physical.business.base.ExerciseSingleModel
import com.vivo.health.physical.business.newexercise.model.ExerciseDataItem
import com.vivo.health.physical.view.chart.BaseBarChartView
import com.vivo.health.physical.view.chart.ChartTickAlignMode
import com.vivo.health.physical.view.chart.ChartTickMode
import com.vivo.health.physical.view.drawable.ChartBackgroundDrawable

/**
 * The chart of one day of exercise: a bar per hour, under labels at 0, 6, 12, 18 and 24 o'clock.
 */
class DailyExerciseChartView(context: Context) :
    BaseBarChartView<ExerciseSingleModel, ExerciseDataItem>(context) {

    /**
     * The background is built on first use from the overridden counts, 2 and 5, and later changed
     * by setBackgroundVerticalCount.
     */
    private val chartBackground by lazy { ChartBackgroundDrawable(verticalTickCount, getVisibleColumnCount()) }

    override var mIsHorizontalTicksSkipLast = true
    override var mChartTickMode: ChartTickMode = ChartTickMode.BORDER
    override var mChartTickAlignMode: ChartTickAlignMode = ChartTickAlignMode.LEFT_FIRST

    override fun getVisibleColumnCount() = 5

    override val verticalTickCount = 2

    override fun getBackgroundDrawable() = chartBackground

    override fun getColumnHeight(columnItem: ExerciseDataItem): Int =
        (columnItem.ratio * chartDrawBound.height()).toInt()

    init {
        horizontalTicksPaint.color = Color.parseColor("#FFAAAAAA")
    }

    /** Sets the number of lines across the chart. */
    fun setBackgroundVerticalCount(count: Int) {
        // The count goes to the shared background drawable, and invalidate asks for a redraw so
        // the new lines appear.
        getBackgroundDrawable().setVerticalCount(count)
        invalidate()
    }
}
