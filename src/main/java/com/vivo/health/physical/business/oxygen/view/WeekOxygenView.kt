/*
 * Shows a week's oxygen summary. Assigning the model puts the average into dataView and gives the
 * dated points to weekOxygenChartView, then schedules a redraw of both.
 */
package com.vivo.health.physical.business.oxygen.view

import android.content.Context
import android.support.constraint.ConstraintLayout
import android.util.AttributeSet
import android.view.ViewGroup
import com.vivo.health.physical.R
import com.vivo.health.physical.business.oxygen.model.chart.week.WeekOxygenChartModel
import com.vivo.health.physical.util.twoDecimal
import kotlinx.android.synthetic.main.view_week_oxygen.view.*

/**
 * @Description 周血氧视图.
 */
class WeekOxygenView @JvmOverloads constructor(context: Context, attributeSet: AttributeSet? = null, defStyleInt: Int = 0)
    : ConstraintLayout(context, attributeSet, defStyleInt) {

    init {
        inflate(context, R.layout.view_week_oxygen, this)
        // Existing params get full width and content height, and when none are set, new constraint
        // params are created.
        layoutParams = layoutParams?.apply {
            width = ViewGroup.LayoutParams.MATCH_PARENT
            height = ViewGroup.LayoutParams.WRAP_CONTENT
        } ?: ConstraintLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
    }

    var weekOxygenChartModel: WeekOxygenChartModel? = null
        set(value) {
            // A null model changes no views, so the old display stays while the field is set to
            // null.
            value?.run {
                // A null average leaves only "%".
                dataView.value = "${this.average?.twoDecimal() ?: ""}%"
                weekOxygenChartView.oxygenList = this.oxygenList
                dataView.postInvalidate()
                weekOxygenChartView.postInvalidate()
            }
            field = value
        }
}
