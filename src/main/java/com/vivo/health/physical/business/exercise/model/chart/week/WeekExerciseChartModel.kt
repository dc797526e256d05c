/*
 * Passes optional totals, all defaulting to null, to BaseExerciseChartModel and holds up to three
 * series of time-stamped points.
 */
package com.vivo.health.physical.business.exercise.model.chart.week

import com.vivo.health.physical.business.exercise.model.chart.BaseExerciseChartModel

class WeekExerciseChartModel (walkCount: Int? = null, distance: Double? = null, consumption: Double? = null):BaseExerciseChartModel(walkCount, distance, consumption){
    /**
     * Each series is null until set, and nothing here checks that the lists match in length or
     * order.
     */
    var chartData : List<WeekExerciseChartData>? = null
    var chartDataSecond : List<WeekExerciseChartData>? = null
    var chartDataThird : List<WeekExerciseChartData>? = null
}
