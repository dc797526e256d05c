/*
 * Hosts the week pressure layout and pushes a WeekPressureChartModel into its two child views:
 * dataView takes the average and the range, and weekPressureChartView takes the points. Assigning
 * the model redraws both children. The description text gets its click listener separately,
 * through setDetailClickListener.
 */
package com.vivo.health.physical.business.pressure.view

import android.content.Context
import android.support.constraint.ConstraintLayout
import android.util.AttributeSet
import android.view.View
import com.vivo.health.physical.R
import com.vivo.health.physical.business.pressure.model.chart.week.WeekPressureChartModel
import com.vivo.health.physical.util.lastWordRender
import kotlinx.android.synthetic.main.view_week_pressure.view.*

class WeekPressureView @JvmOverloads constructor(
    context: Context,
    attributeSet: AttributeSet? = null,
    defStyle: Int = 0
) : ConstraintLayout(context, attributeSet, defStyle) {

    init {
        View.inflate(context, R.layout.view_week_pressure, this)
        // Existing params are widened in place, and new ones are created when there are none, so
        // after init the view fills its parent's width and wraps its height.
        layoutParams = layoutParams?.apply {
            width = LayoutParams.MATCH_PARENT
            height = LayoutParams.WRAP_CONTENT
        } ?: LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT)
    }

    var weekPressureChartModel: WeekPressureChartModel? = null
        set(value) {
            // A null model leaves the children showing their previous data, but the field is still
            // set to null.
            value?.apply {
                dataView.averagePressure = average
                dataView.setPressureRange(rangeBottom, rangeTop)
                weekPressureChartView.pressureList = points
                dataView.postInvalidate()
                weekPressureChartView.postInvalidate()
            }
            field = value
        }

    fun setDetailClickListener(listener: OnClickListener?) {
        with(tvDescription) {
            lastWordRender(this@WeekPressureView.resources.getString(R.string.pressure_description), listener)
        }
    }
}
