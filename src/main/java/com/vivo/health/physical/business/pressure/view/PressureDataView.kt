/*
 * Shows an average pressure and a pressure range in two DataNameView rows from one inflated
 * layout, with the value_hint string in both until non-zero numbers arrive. The day, week and
 * month subclasses only change the row units.
 */
package com.vivo.health.physical.business.pressure.view

import android.content.Context
import android.support.annotation.IdRes
import android.support.constraint.ConstraintLayout
import android.util.AttributeSet
import android.view.View
import com.vivo.health.physical.R
import com.vivo.health.physical.business.commonview.DataNameView

open class PressureDataView @JvmOverloads constructor(
        context: Context,
        attributeSet: AttributeSet? = null,
        defStyle: Int = 0
): ConstraintLayout(context, attributeSet, defStyle) {
    private val valueHint = context.getString(R.string.value_hint)
    private var viewCache: HashMap<Int, View?>? = null

    var averagePressure: Int? = null
    set(value) {
        field = value
        // The field is stored before the null check, so null is remembered but leaves the shown
        // text unchanged; 0 shows the hint, and 72 shows "72".
        value ?: return
        (getCachedView(R.id.dataNameAveragePressure) as DataNameView).value =
                if(value == 0) valueHint else value.toString()
    }

    init {
        inflate(context, R.layout.view_pressure_data, this)
        (getCachedView(R.id.dataNameAveragePressure) as DataNameView).value =
                valueHint
        (getCachedView(R.id.dataNamePressureRange) as DataNameView).value = valueHint
    }

    fun setPressureRange(bottom: Int?, top: Int?) {
        // Both ends must be non-null; if either is zero the hint is shown, and otherwise (25, 60)
        // gives "25-60".
        if (bottom != null && top != null) {
            (getCachedView(R.id.dataNamePressureRange) as DataNameView).value =
                    if(bottom == 0 || top == 0) valueHint else "$bottom-$top"
        }
    }

    // Looks up a child view by id and caches the result.
    open fun getCachedView(@IdRes id: Int): View? {
        if (viewCache == null) {
            viewCache = HashMap()
        }
        return viewCache!![id] ?: findViewById<View>(id).also {
            viewCache!![id] = it
        }
    }
}
