/*
 * Shows the weekly exercise summary by inflating a layout with a WeekExerciseDataView for totals
 * and a WeekExerciseChartView for the per-day series. Data enters only through the
 * weekExerciseChartModel setter. The setter copies each non-null total and list into those two
 * child views and then asks both to redraw.
 */
package com.vivo.health.physical.business.exercise.view

import android.content.Context
import android.support.constraint.ConstraintLayout
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import com.vivo.health.physical.R
import com.vivo.health.physical.business.exercise.model.chart.week.WeekExerciseChartModel

class WeekExerciseView @JvmOverloads constructor(
    context: Context,
    attributeSet: AttributeSet? = null,
    defStyle: Int = 0
) : ConstraintLayout(context, attributeSet, defStyle) {
    init {
        // Inflates into this view itself, so the exerciseDataView and weekExerciseChartView ids
        // used by the setter resolve through findViewById.
        View.inflate(context, R.layout.view_week_exercise, this)
        clipChildren = false
        // Existing params are reused if present, and new ConstraintLayout params are created
        // otherwise. Either way the view ends up full width with its height wrapping the content.
        val layoutParams = layoutParams
        if (layoutParams != null) {
            layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT
            layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT
            setLayoutParams(layoutParams)
        } else {
            setLayoutParams(
                ConstraintLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT
                )
            )
        }
    }

    var weekExerciseChartModel: WeekExerciseChartModel? = null
        set(value) {
            field = value
            // Each null field is skipped, so the child view keeps the value it showed before
            // rather than being cleared.
            value?.walkCount?.let {
                findViewById<WeekExerciseDataView>(R.id.exerciseDataView).walkStep = it
            }
            value?.distance?.let {
                findViewById<WeekExerciseDataView>(R.id.exerciseDataView).distance = it
            }
            value?.consumption?.let {
                findViewById<WeekExerciseDataView>(R.id.exerciseDataView).consumption = it
            }
            // The chart series map as follows: chartDataThird feeds consumption, chartDataSecond
            // feeds distance, and chartData feeds walk steps.
            value?.chartDataThird?.let {
                findViewById<WeekExerciseChartView>(R.id.weekExerciseChartView).consumptionList = it
            }
            value?.chartDataSecond?.let {
                findViewById<WeekExerciseChartView>(R.id.weekExerciseChartView).distanceList = it
            }
            value?.chartData?.let {
                findViewById<WeekExerciseChartView>(R.id.weekExerciseChartView).walkStepList = it
            }
            // postInvalidate only schedules the redraws and may be called off the UI thread.
            findViewById<WeekExerciseDataView>(R.id.exerciseDataView).postInvalidate()
            findViewById<WeekExerciseChartView>(R.id.weekExerciseChartView).postInvalidate()
        }
}
