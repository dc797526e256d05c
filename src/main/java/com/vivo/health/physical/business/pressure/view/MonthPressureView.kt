/*
 * Builds the month pressure section from a layout with a MonthPressureDataView and a
 * MonthPressureChartView. Setting monthPressureChartModel pushes the average and range into the
 * data view and the points into the chart, then posts a redraw for both. Child lookups go through
 * a lazily created id cache, and the description text receives its click listener through
 * lastWordRender.
 */
package com.vivo.health.physical.business.pressure.view

import android.content.Context
import android.support.annotation.IdRes
import android.support.constraint.ConstraintLayout
import android.support.v7.widget.AppCompatTextView
import android.util.AttributeSet
import android.view.View
import com.vivo.health.physical.R
import com.vivo.health.physical.business.pressure.model.chart.month.MonthPressureChartModel
import com.vivo.health.physical.util.lastWordRender

class MonthPressureView @JvmOverloads constructor(
        context: Context,
        attributeSet: AttributeSet? = null,
        defStyle: Int = 0
): ConstraintLayout(context, attributeSet, defStyle) {

    var monthPressureChartModel: MonthPressureChartModel? = null
        set(value) {
            // A null model clears only the field, and the children keep their previous content.
            value?.run {
                (getCachedView(R.id.dataView) as MonthPressureDataView).averagePressure = average
                (getCachedView(R.id.dataView) as MonthPressureDataView).setPressureRange(rangeBottom, rangeTop)
                (getCachedView(R.id.monthPressureChartView) as MonthPressureChartView).pressureList = points

                (getCachedView(R.id.dataView) as MonthPressureDataView).postInvalidate()
                (getCachedView(R.id.monthPressureChartView) as MonthPressureChartView).postInvalidate()
            }
            field = value
        }
    /**
     * The null initializer of the model above stores its field without calling the setter, so no
     * lookup runs before this cache exists.
     */
    private var viewCache: HashMap<Int, View?>? = null

    init {
        inflate(context, R.layout.view_month_pressure, this)
        // Existing params are resized to full width and wrapped height and reassigned; if none
        // exist, new ones are created.
        layoutParams?.run {
            width = ConstraintLayout.LayoutParams.MATCH_PARENT
            height = ConstraintLayout.LayoutParams.WRAP_CONTENT
            layoutParams = this
        }?:kotlin.run {
            layoutParams = LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT)
        }
    }

    fun setDetailClickListener(listener: View.OnClickListener?) {
        val view = getCachedView(R.id.tvDescription) as AppCompatTextView
        view.lastWordRender(resources.getString(R.string.pressure_description), listener)
    }

    // Looks up a child view by id and caches the result.
    private fun getCachedView(@IdRes id: Int): View? {
        if (viewCache == null) {
            viewCache = HashMap()
        }
        // A null result is cached but still treated as a miss, so a missing id triggers a new
        // search each time.
        return viewCache!![id] ?: findViewById<View>(id).also {
            viewCache!![id] = it
        }
    }


}
