/*
 * Passes optional totals, all defaulting to null, to BaseExerciseChartModel and holds up to three
 * series of time-stamped values.
 */
package com.vivo.health.physical.business.exercise.model.chart.month

import com.vivo.health.physical.business.exercise.model.chart.BaseExerciseChartModel

class MonthExerciseChartModel(walkCount: Int? = null, distance: Double? = null, consumption: Double? = null) : BaseExerciseChartModel(walkCount, distance, consumption) {
    /**
     * All three lists start null, and callers assign them after construction.
     */
    var chartData: List<MonthExerciseChartData>? = null
    var chartDataSecond: List<MonthExerciseChartData>? = null
    var chartDataThird: List<MonthExerciseChartData>? = null
}
