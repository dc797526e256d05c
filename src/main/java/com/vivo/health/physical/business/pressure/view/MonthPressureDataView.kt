/*
 * Gives the shared pressure data panel monthly wording by setting the unit property of its average
 * and range rows from the monthly string resources.
 */
package com.vivo.health.physical.business.pressure.view

import android.content.Context
import android.util.AttributeSet
import com.vivo.health.lib.resource.R
import com.vivo.health.physical.business.commonview.DataNameView

class MonthPressureDataView @JvmOverloads constructor(
        context: Context,
        attributeSet: AttributeSet? = null,
        defStyle: Int = 0
) : PressureDataView(context, attributeSet, defStyle) {
    /**
     * The superclass constructor has already inflated the rows, so these lookups find them.
     */
    init {
        (getCachedView(com.vivo.health.physical.R.id.dataNameAveragePressure) as DataNameView).unit =
                resources.getString(R.string.health_monthly_pressure_average)
        (getCachedView(com.vivo.health.physical.R.id.dataNamePressureRange) as DataNameView).unit =
                resources.getString(R.string.health_monthly_pressure_range)
    }
}
