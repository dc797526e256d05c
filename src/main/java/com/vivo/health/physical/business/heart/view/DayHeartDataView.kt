/*
 * Relabels the shared heart data panel for the day screen, giving each of its three fields a daily
 * unit string.
 */
package com.vivo.health.physical.business.heart.view

import android.content.Context
import android.util.AttributeSet
import com.vivo.health.lib.resource.R
import com.vivo.health.physical.business.commonview.DataNameView

/**
 * 日心率数据View
 */
class DayHeartDataView @JvmOverloads constructor(context: Context, attributeSet: AttributeSet? = null, defStyle: Int = 0) : HeartDataView(context, attributeSet, defStyle) {

    /**
     * HeartDataView's init has already inflated the layout by the time this block runs, so these
     * three DataNameView children exist.
     */
    init {
        findViewById<DataNameView>(com.vivo.health.physical.R.id.dataNameHeartRateRange).unit = resources.getString(R.string.health_daily_heart_rate_range)
        findViewById<DataNameView>(com.vivo.health.physical.R.id.dataNameWalkHeartRate).unit = resources.getString(R.string.health_daily_walk_rate)
        findViewById<DataNameView>(com.vivo.health.physical.R.id.dataNameViewAverageRate).unit = resources.getString(R.string.health_daily_calm_down_rate)
    }
}
