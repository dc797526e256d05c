/*
 * Builds the day pressure section by inflating a layout that holds a DayPressureDataView and a
 * DayPressureChartView. Assigning dayPressureChartModel copies its average, range and points into
 * those two children and schedules a redraw of each. Children are fetched through an id cache that
 * is built on first use, and setDetailClickListener attaches a listener to the description text.
 */
package com.vivo.health.physical.business.pressure.view

import android.content.Context
import android.support.annotation.IdRes
import android.support.constraint.ConstraintLayout
import android.support.v7.widget.AppCompatTextView
import android.util.AttributeSet
import android.view.View
import com.vivo.health.physical.R
import com.vivo.health.physical.business.pressure.model.chart.day.DayPressureChartModel
import com.vivo.health.physical.util.lastWordRender

class DayPressureView @JvmOverloads constructor(
        context: Context,
        attributeSet: AttributeSet? = null,
        defStyle: Int = 0
) : ConstraintLayout(context, attributeSet, defStyle) {

    private var viewCache: HashMap<Int, View?>? = null
    var dayPressureChartModel: DayPressureChartModel? = null
        set(value) {
            // A null model leaves the children showing what they last displayed, and only the
            // stored field is cleared.
            value?.run {
                (getCachedView(R.id.dataView) as DayPressureDataView).averagePressure = average
                (getCachedView(R.id.dataView) as DayPressureDataView).setPressureRange(rangeBottom, rangeTop)
                (getCachedView(R.id.dayPressureChartView) as DayPressureChartView).pressureList = points

                (getCachedView(R.id.dataView) as DayPressureDataView).postInvalidate()
                (getCachedView(R.id.dayPressureChartView) as DayPressureChartView).postInvalidate()
            }
            field = value
        }

    init {
        inflate(context, R.layout.view_day_pressure, this)
        // Existing params are set to full width and wrapped height, then reassigned so the view
        // picks them up; if there are none, new MATCH_PARENT/WRAP_CONTENT params are created.
        layoutParams?.run {
            width = ConstraintLayout.LayoutParams.MATCH_PARENT
            height = ConstraintLayout.LayoutParams.WRAP_CONTENT
            layoutParams = this
        } ?: kotlin.run {
            layoutParams = LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT)
        }
    }

    fun setDetailClickListener(listener: OnClickListener?) {
        val view = getCachedView(R.id.tvDescription) as AppCompatTextView
        view.lastWordRender(resources.getString(R.string.pressure_description), listener)
    }

    // Looks up a child view by id and caches the result.
    private fun getCachedView(@IdRes id: Int): View? {
        if (viewCache == null) {
            viewCache = HashMap()
        }
        // A cached null counts as a miss, so an id that is absent from the layout is searched
        // again on every call.
        return viewCache!![id] ?: findViewById<View>(id).also {
            viewCache!![id] = it
        }
    }
}
