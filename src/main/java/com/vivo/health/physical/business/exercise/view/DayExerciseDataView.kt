/*
 * Shows a day's exercise figures by giving the walk, distance and consumption name views their
 * daily unit strings.
 */
package com.vivo.health.physical.business.exercise.view

import android.content.Context
import android.util.AttributeSet
import com.vivo.health.physical.R
import com.vivo.health.physical.business.commonview.DataNameView

/**
 * 功能描述: 日锻炼的数据显示
 *
 */
class DayExerciseDataView @JvmOverloads constructor(context: Context, attributeSet: AttributeSet? = null, defStyle: Int = 0) : ExerciseDataView(context, attributeSet, defStyle) {
    /**
     * This runs after the parent's initialisation, so all three views must already exist in the
     * layout.
     */
    init {
        //设置单位
        findViewById<DataNameView>(R.id.dataNameUnitViewWalk).unit = resources.getString(com.vivo.health.lib.resource.R.string.health_daily_walk)
        findViewById<DataNameView>(R.id.dataNameUnitViewDistance).unit = resources.getString(com.vivo.health.lib.resource.R.string.health_daily_distance)
        findViewById<DataNameView>(R.id.dataNameUnitViewConsumption).unit = resources.getString(com.vivo.health.lib.resource.R.string.health_daily_consumption)
    }

}
