/*
 * Relabels the units of the three DataNameView rows of ExerciseDataView with weekly strings for
 * walking, distance and consumption. This init block runs after the ExerciseDataView constructor.
 * The three ids are therefore looked up in whatever that constructor placed in the hierarchy. A
 * missing id would fail when its unit is set.
 */
package com.vivo.health.physical.business.exercise.view

import android.content.Context
import android.util.AttributeSet
import com.vivo.health.physical.R
import com.vivo.health.physical.business.commonview.DataNameView
import com.vivo.health.lib.resource.R as Rw

class WeekExerciseDataView @JvmOverloads constructor(
    context: Context,
    attributeSet: AttributeSet? = null,
    defStyle: Int = 0
) : ExerciseDataView(context, attributeSet, defStyle) {
    init {
        findViewById<DataNameView>(R.id.dataNameUnitViewWalk).unit =
            resources.getString(Rw.string.health_weekly_walk)
        findViewById<DataNameView>(R.id.dataNameUnitViewDistance).unit =
            resources.getString(Rw.string.health_weekly_distance)
        findViewById<DataNameView>(R.id.dataNameUnitViewConsumption).unit =
            resources.getString(Rw.string.health_weekly_consumption)
    }
}
