/*
 * Shows a month summary: a data view of totals and a chart view of lists, both filled from one
 * chart model. Assigning the model copies its fields into the two children inflated in init, so
 * the layout must exist before the first assignment. The declared initial null is stored directly
 * and does not run the setter.
 */
package com.vivo.health.physical.business.exercise.view

import android.content.Context
import android.support.constraint.ConstraintLayout
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import com.vivo.health.physical.R
import com.vivo.health.physical.business.exercise.model.chart.month.MonthExerciseChartModel

class MonthExerciseView @JvmOverloads constructor(
    context: Context,
    attributeSet: AttributeSet? = null,
    defStyle: Int = 0
) :
    ConstraintLayout(context, attributeSet, defStyle) {

    /**
     * Each non-null field of the model is copied into its child view. A null field leaves that
     * child's earlier value in place. A null model copies nothing, but both children are still
     * invalidated. The third, second and first chart series become the consumption, distance and
     * step lists.
     */
    var monthExerciseChartModel: MonthExerciseChartModel? = null
        set(value) {
            field = value
            value?.apply {
                walkCount?.let {
                    findViewById<MonthExerciseDataView>(R.id.exerciseDataView).walkStep = it
                }
            }
            value?.apply {
                distance?.let {
                    findViewById<MonthExerciseDataView>(R.id.exerciseDataView).distance = it
                }
            }
            value?.apply {
                consumption?.let {
                    findViewById<MonthExerciseDataView>(R.id.exerciseDataView).consumption = it
                }
            }
            value?.apply {
                chartDataThird?.let {
                    findViewById<MonthExerciseChartView>(R.id.monthExerciseChartView).consumptionList =
                        it
                }
            }
            value?.apply {
                chartDataSecond?.let {
                    findViewById<MonthExerciseChartView>(R.id.monthExerciseChartView).distanceList =
                        it
                }
            }
            value?.apply {
                chartData?.let {
                    findViewById<MonthExerciseChartView>(R.id.monthExerciseChartView).walkStepList =
                        it
                }
            }

            // These run after every copy, so each child redraws once with all new values.
            findViewById<MonthExerciseDataView>(R.id.exerciseDataView).postInvalidate()
            findViewById<MonthExerciseChartView>(R.id.monthExerciseChartView).postInvalidate()
        }

    /**
     * If params already exist, they are widened to match the parent with wrapped height and
     * reassigned. Otherwise new ConstraintLayout params are set. Turning off clipChildren lets
     * children draw outside their own bounds.
     */
    init {
        View.inflate(context, R.layout.view_month_exercise, this)
        clipChildren = false
        layoutParams?.apply {
            width = ViewGroup.LayoutParams.MATCH_PARENT
            height = ViewGroup.LayoutParams.WRAP_CONTENT
            layoutParams = this
        } ?: apply {
            layoutParams = LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
            )
        }
    }

}
