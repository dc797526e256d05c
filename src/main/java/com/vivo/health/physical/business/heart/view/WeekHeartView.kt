/*
 * Shows a week of heart-rate figures: inflates view_week_heart into itself at full width and
 * content height. Assigning weekHeartChartModel copies range, moving rate and average into the
 * dataView child and the data list into the chart child, then schedules a redraw of both.
 * setDetailClickListener passes the description string and listener to the description text view.
 */
package com.vivo.health.physical.business.heart.view

import android.content.Context
import android.support.constraint.ConstraintLayout
import android.support.v7.widget.AppCompatTextView
import android.util.AttributeSet
import android.view.View

import com.vivo.health.physical.R
import com.vivo.health.physical.business.heart.model.chart.week.WeekHeartChartModel
import com.vivo.health.physical.util.lastWordRender

import java.util.HashMap

class WeekHeartView@JvmOverloads constructor(context: Context,
attributeSet: AttributeSet ?= null,
defStyle: Int = 0) : ConstraintLayout(context, attributeSet, defStyle) {

    init {
        View.inflate(context, R.layout.view_week_heart, this)
        // A view built in a constructor usually has no layout params yet, so the else branch is
        // the common path. Reassigning layoutParams runs setLayoutParams so the edited size is
        // applied.
        if (layoutParams != null) {
            layoutParams.width = LayoutParams.MATCH_PARENT
            layoutParams.height = LayoutParams.WRAP_CONTENT
            layoutParams = layoutParams
        } else {
            layoutParams = LayoutParams(LayoutParams.MATCH_PARENT,
                LayoutParams.WRAP_CONTENT)
        }
    }

    private var cachedViews:HashMap<Int, View>?= null

    fun setDetailClickListener(listener: View.OnClickListener?) {
        (getCachedView(R.id.tvDescription) as AppCompatTextView).lastWordRender(
            resources.getString(R.string.heart_description),
            listener)
    }

    // Looks up a child view by id once and caches it for later calls.
    fun getCachedView(id: Int): View? {
        if (cachedViews == null) {
            cachedViews = HashMap<Int, View>()
        }
        return cachedViews?.let {
            // A miss is stored as null, so the map never remembers it and that id is searched
            // again on each call.
            if (it[id] == null) {
                val view = findViewById<View>(id)
                it[id] = view
            }
            it[id]
        }
    }

    var weekHeartChartModel: WeekHeartChartModel?= null
        set(value) {
            // A null model only clears the field, and the children keep showing the last values.
            if (value != null) {
                (getCachedView(R.id.dataView) as WeekHeartDataView)
                    .setHeartRateRange(value.rangeBottom, value.rangeTop)
                (getCachedView(R.id.dataView) as WeekHeartDataView)
                    .walkRange = value.moveRate
                (getCachedView(R.id.dataView) as WeekHeartDataView)
                    .averageRate = value.average
                (getCachedView(R.id.weekHeartChartView) as WeekHeartChartView)
                    .heartList = value.dataList
                (getCachedView(R.id.dataView) as WeekHeartDataView)
                    .postInvalidate()
                (getCachedView(R.id.weekHeartChartView) as WeekHeartChartView)
                    .postInvalidate()
            }
            // The field is stored after the children are updated, so the getter returns the model
            // now on screen.
            field = value
        }
}
