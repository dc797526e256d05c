/*
 * Shows a day heart summary built from view_day_heart. When dayHeartChartModel is assigned, the
 * setter pushes the range and averages into the DayHeartDataView and the hourly points into
 * DayHeartChartView, then requests a redraw of both. setDetailClickListener renders the
 * description text with its last word bound to the given click listener.
 */
package com.vivo.health.physical.business.heart.view

import android.content.Context
import android.support.constraint.ConstraintLayout
import android.support.v7.widget.AppCompatTextView
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import com.vivo.health.physical.R
import com.vivo.health.physical.business.heart.model.chart.day.DayHeartChartModel
import com.vivo.health.physical.util.lastWordRender

class DayHeartView @JvmOverloads constructor(context: Context, attributeSet: AttributeSet? = null, defStyle: Int = 0) : ConstraintLayout(context, attributeSet, defStyle) {

    /**
     * Assigning null stores null but leaves the children showing whatever was shown before.
     */
    var dayHeartChartModel: DayHeartChartModel? = null
        set(value) {
            field = value
            if (value == null) return

            findViewById<DayHeartDataView>(R.id.dataView).apply {
                // The bottom comes first because setHeartRateRange takes the low bound before the
                // high bound.
                setHeartRateRange(value.rangeBottom, value.rangeTop)
                walkRange = value.moveRate
                averageRate = value.average
            }

            findViewById<DayHeartChartView>(R.id.dayHeartChartView).apply {
                heartList = value.dataList
            }

            // postInvalidate queues a redraw, and it may also be called off the UI thread.
            findViewById<DayHeartDataView>(R.id.dataView).postInvalidate()
            findViewById<DayHeartChartView>(R.id.dayHeartChartView).postInvalidate()
        }

    init {
        View.inflate(context, R.layout.view_day_heart, this)

        // Forces full width and content height, whether it adjusts existing layout params or
        // creates new ones.
        layoutParams = if (layoutParams != null) {
            layoutParams.apply {
                width = ViewGroup.LayoutParams.MATCH_PARENT
                height = ViewGroup.LayoutParams.WRAP_CONTENT
            }
        } else {
            ConstraintLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        }
    }

    fun setDetailClickListener(clickListener: View.OnClickListener?) {
        findViewById<AppCompatTextView>(R.id.tvDescription).lastWordRender(
                resources.getString(R.string.heart_description),
                clickListener
        )
    }
}
