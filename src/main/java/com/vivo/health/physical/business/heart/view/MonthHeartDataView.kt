/*
 * Relabels the shared heart data panel for the month screen, giving each of its three fields a
 * monthly unit string.
 */
package com.vivo.health.physical.business.heart.view

import android.content.Context
import android.util.AttributeSet
import com.vivo.health.lib.resource.R
import com.vivo.health.physical.business.commonview.DataNameView

class MonthHeartDataView @JvmOverloads constructor(context: Context, attributeSet: AttributeSet? = null, defStyle: Int = 0) : HeartDataView(context, attributeSet, defStyle) {

    /**
     * The parent init has already inflated the children, so findViewById finds them here.
     */
    init {
        findViewById<DataNameView>(com.vivo.health.physical.R.id.dataNameHeartRateRange).unit = resources.getString(R.string.health_monthly_heart_rate_range)
        findViewById<DataNameView>(com.vivo.health.physical.R.id.dataNameWalkHeartRate).unit = resources.getString(R.string.health_monthly_walk_rate)
        findViewById<DataNameView>(com.vivo.health.physical.R.id.dataNameViewAverageRate).unit = resources.getString(R.string.health_monthly_calm_down_rate)
    }
}
