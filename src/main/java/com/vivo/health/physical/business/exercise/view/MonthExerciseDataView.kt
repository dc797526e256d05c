/*
 * Reuses the ExerciseDataView layout but relabels its walk, distance and consumption DataNameView
 * units with the monthly strings.
 */
package com.vivo.health.physical.business.exercise.view

import android.content.Context
import android.util.AttributeSet
import com.vivo.health.lib.resource.R
import com.vivo.health.physical.business.commonview.DataNameView

class MonthExerciseDataView @JvmOverloads constructor(
    context: Context,
    attributeSet: AttributeSet? = null,
    defStyle: Int = 0) :
    ExerciseDataView(context, attributeSet, defStyle) {

    /**
     * Runs once at construction, after the parent has set up the views found here by id.
     */
    init {
        findViewById<DataNameView>(com.vivo.health.physical.R.id.dataNameUnitViewWalk).unit =
            resources.getString(R.string.health_monthly_walk)
        findViewById<DataNameView>(com.vivo.health.physical.R.id.dataNameUnitViewDistance).unit =
            resources.getString(R.string.health_monthly_distance)
        findViewById<DataNameView>(com.vivo.health.physical.R.id.dataNameUnitViewConsumption).unit =
            resources.getString(R.string.health_monthly_consumption)
    }



}
