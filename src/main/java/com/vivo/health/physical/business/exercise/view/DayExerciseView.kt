/*
 * Composite view for one day's exercise. It inflates a layout holding a data panel and a chart,
 * then passes each part of an assigned DayExerciseChartModel to the matching child view. Width
 * matches the parent and height wraps content, whether or not layout params already exist.
 * Assigning the model is the only way data reaches the children, and both children are looked up
 * by id on every assignment.
 */
package com.vivo.health.physical.business.exercise.view

import android.content.Context
import android.support.constraint.ConstraintLayout
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import com.vivo.health.physical.R
import com.vivo.health.physical.business.exercise.model.chart.day.DayExerciseChartModel

class DayExerciseView @JvmOverloads constructor(context: Context, attributeSet: AttributeSet? = null, defStyle: Int = 0) : ConstraintLayout(context, attributeSet, defStyle) {
    init {
        View.inflate(context,R.layout.view_day_exercise,this)
        // With clipping turned off, child views may draw outside their own bounds inside this
        // layout.
        clipChildren = false
        // If params already exist they are changed in place and then handed back through
        // setLayoutParams, which requests a new layout; otherwise fresh params are built.
        val layoutParams = layoutParams
        if(layoutParams!=null){
            layoutParams.apply {
                width = ViewGroup.LayoutParams.MATCH_PARENT
                height = ViewGroup.LayoutParams.WRAP_CONTENT
            }
            setLayoutParams(layoutParams)
        }else{
            setLayoutParams(LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT))
        }

    }
    var dayExerciseChartModel : DayExerciseChartModel? =null
        set(value) {
            field = value
            // A null model field is skipped, so the child keeps its previous value; assigning a
            // null model only triggers the two redraws below.
            field?.walkCount?.apply {
                findViewById<DayExerciseDataView>(R.id.exerciseDataView).walkStep = this
            }
            field?.distance?.apply {
                findViewById<DayExerciseDataView>(R.id.exerciseDataView).distance = this
            }
            field?.consumption?.apply {
                findViewById<DayExerciseDataView>(R.id.exerciseDataView).consumption = this
            }
            field?.consummationChartData?.apply {
                findViewById<DayExerciseChartView>(R.id.dayExerciseChartView).consumptionList = this
            }
            field?.distanceChartData?.apply {
                findViewById<DayExerciseChartView>(R.id.dayExerciseChartView).distanceList = this
            }
            field?.chartData?.apply {
                findViewById<DayExerciseChartView>(R.id.dayExerciseChartView).walkStepList = this
            }
            // Both children are redrawn only after all their properties are set; postInvalidate
            // also works when called off the UI thread.
            findViewById<DayExerciseDataView>(R.id.exerciseDataView).postInvalidate()
            findViewById<DayExerciseChartView>(R.id.dayExerciseChartView).postInvalidate()
        }
}
