/*
 * Draws a monthly exercise bar chart on the shared bar-chart base, with a fixed 5-by-2 grid, six
 * custom left-aligned ticks and grey tick text. Each bar's height comes from its item's ratio. The
 * month background drawable is created on first request and can be given a new vertical count
 * afterwards.
 */
package com.vivo.health.physical.business.newexercise.view

import android.content.Context
import android.graphics.Color
import com.vivo.framework.CommonInit
import com.vivo.health.physical.business.base.ExerciseSingleModel
import com.vivo.health.physical.business.newexercise.model.ExerciseDataItem
import com.vivo.health.physical.util.dp2px
import com.vivo.health.physical.view.chart.BaseBarChartView
import com.vivo.health.physical.view.chart.ChartTickAlignMode
import com.vivo.health.physical.view.chart.ChartTickMode
import com.vivo.health.physical.view.drawable.MonthBackgroundDrawable

class MonthExerciseChartView(context: Context):
    BaseBarChartView<ExerciseSingleModel, ExerciseDataItem>(context) {
    init{
        horizontalTicksPaint.color = Color.parseColor("#FFAAAAAA")
    }
    private val backgroundDrawableLazy: Lazy<MonthBackgroundDrawable> = lazy {
        // The getters return constants, so this always receives 30, 6 (columnCount + 1) and 2,
        // whenever it is first built.
        MonthBackgroundDrawable(30, columnCount + 1, rowCount)
    }

    override val columnCount: Int
        get() = 5

    override val rowCount: Int
        get() = 2

    override var mHorizontalTicksTop: Float = dp2px(9, CommonInit.application) //刻度线距离Canvas顶部的距离

    override var mChartTickMode: ChartTickMode = ChartTickMode.CUSTOM

    override var mChartTickCustomCount: Int = 6

    override var mChartTickAlignMode: ChartTickAlignMode = ChartTickAlignMode.LEFT_ALL

    fun setBackgroundVerticalCount (count:Int) {
        // Calling this creates the background drawable if it does not exist yet.
        getBackgroundDrawable().setVerticalCount(count)
    }

    override fun getColumnHeight(columnItem: ExerciseDataItem): Int {
        // The ratio is scaled to the drawing bound and truncated, e.g. ratio 0.25 with height 201
        // gives 50.25, drawn as 50.
        return (columnItem.ratio.times(chartDrawBound.height())).toInt()
    }
    override fun getBackgroundDrawable(): MonthBackgroundDrawable = backgroundDrawableLazy.value
}
