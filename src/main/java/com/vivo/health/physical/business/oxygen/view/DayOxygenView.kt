/*
 * Shows a day's oxygen summary. Setting the model writes the average into dataView and hands the
 * hourly points to dayOxygenChartView, then asks both to redraw.
 */
package com.vivo.health.physical.business.oxygen.view

import android.content.Context
import android.support.constraint.ConstraintLayout
import android.util.AttributeSet
import android.view.ViewGroup
import com.vivo.health.physical.R
import com.vivo.health.physical.business.oxygen.model.chart.day.DayOxygenChartModel
import com.vivo.health.physical.util.twoDecimal
import kotlinx.android.synthetic.main.view_day_oxygen.view.*

/**
 * @Description 日血氧视图.
 */
class DayOxygenView @JvmOverloads constructor(context: Context, attributeSet: AttributeSet? = null, defStyleInt: Int = 0)
    : ConstraintLayout(context, attributeSet, defStyleInt) {

    init {
        inflate(context, R.layout.view_day_oxygen, this)
        // Keeps any existing params but forces full width and content height. When none are set
        // yet, new constraint params with the same sizes are created.
        layoutParams = layoutParams?.apply {
            width = ViewGroup.LayoutParams.MATCH_PARENT
            height = ViewGroup.LayoutParams.WRAP_CONTENT
        } ?: ConstraintLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        // This placeholder stays until a model arrives.
        dataView.value = context.getString(R.string.value_hint)
    }

    var dayOxygenChartModel: DayOxygenChartModel? = null
        set(value) {
            // A null model leaves the last shown values on screen, and only the stored field
            // becomes null.
            value?.run {
                // With a null average the text is just "%".
                dataView.value = "${this.average?.twoDecimal() ?: ""}%"
                dayOxygenChartView.oxygenList = this.oxygenList
                dataView.postInvalidate()
                dayOxygenChartView.postInvalidate()
            }
            field = value
        }
}
