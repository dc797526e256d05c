/*
 * Draws a weekly exercise bar chart on the shared bar-chart base, with a 7-by-2 grid, 10dp bars
 * and grey tick text. Bar heights are the item ratio scaled to the chart bound. The week
 * background is created lazily and its vertical count can be changed afterwards.
 */
package com.vivo.health.physical.business.newexercise.view

import android.content.Context
import android.graphics.Color
import com.vivo.framework.CommonInit
import com.vivo.health.physical.business.base.ExerciseSingleModel
import com.vivo.health.physical.business.newexercise.model.ExerciseDataItem
import com.vivo.health.physical.util.dp2px
import com.vivo.health.physical.view.chart.BaseBarChartView
import com.vivo.health.physical.view.drawable.WeekBackgroundDrawable

class WeekExerciseChartView(context: Context):
    BaseBarChartView<ExerciseSingleModel, ExerciseDataItem>(context) {
    init{
        horizontalTicksPaint.color = Color.parseColor("#FFAAAAAA")
    }
    private val backgroundDrawableLazy: Lazy<WeekBackgroundDrawable> = lazy {
        // This is created on first use with the constant 7 columns and 2 rows.
        WeekBackgroundDrawable(columnCount, rowCount)
    }

    override val columnCount: Int
        get() = 7

    override val rowCount: Int
        get() = 2

    override var mHorizontalTicksTop: Float = dp2px(9, CommonInit.application) //刻度线距离Canvas顶部的距离

    override var mColumnWidth: Float = dp2px(10, CommonInit.application)

    fun setBackgroundVerticalCount (count:Int) {
        // Calling this forces creation of the background drawable.
        getBackgroundDrawable().setVerticalCount(count)
    }

    override fun getColumnHeight(columnItem: ExerciseDataItem): Int {
        // The result is truncated toward zero, e.g. ratio 0.5 with height 301 gives 150.
        return (columnItem.ratio.times(chartDrawBound.height())).toInt()
    }
    override fun getBackgroundDrawable(): WeekBackgroundDrawable = backgroundDrawableLazy.value
}
