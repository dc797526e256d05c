/*
 * Sets the unit labels of three DataNameView children to the weekly range, walk-rate and
 * calm-down-rate strings once, during construction.
 */
package com.vivo.health.physical.business.heart.view

import android.content.Context
import android.util.AttributeSet
import android.view.View

import com.vivo.health.physical.R
import com.vivo.health.physical.business.commonview.DataNameView

import java.util.HashMap

class WeekHeartDataView@JvmOverloads constructor(context: Context,
attributeSet: AttributeSet ?= null,
defStyle: Int = 0) : HeartDataView(context, attributeSet, defStyle) {

    /**
     * Declared above init because property initializers and init blocks run in source order. If it
     * were placed below, its null initializer would run after init and drop the map.
     */
    private var cachedViews : HashMap<Int, View>?= null

    // Looks up a child view by id once and caches it for later calls.
    private fun getChildView(id: Int): View? {
        if (cachedViews == null) {
            cachedViews = HashMap<Int, View>()
        }
        return cachedViews?.let {
            if (it[id] == null) {
                val view = findViewById<View>(id)
                it[id] = view
            }
            it[id]
        }
    }

    /**
     * The superclass constructor runs first, so these children must exist by then, or the casts
     * throw.
     */
    init {
        (getChildView(R.id.dataNameHeartRateRange) as DataNameView)
            .unit = resources.getString(com.vivo.health.lib.resource.R.string.health_weekly_heart_rate_range)
        (getChildView(R.id.dataNameWalkHeartRate) as DataNameView)
            .unit = resources.getString(com.vivo.health.lib.resource.R.string.health_weekly_walk_rate)
        (getChildView(R.id.dataNameViewAverageRate) as DataNameView)
            .unit = resources.getString(com.vivo.health.lib.resource.R.string.health_weekly_calm_down_rate)
    }
}
