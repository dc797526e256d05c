/*
 * Passes the exercise totals to BaseExerciseChartModel and holds three hourly series for one day's
 * charts.
 */
package com.vivo.health.physical.business.exercise.model.chart.day

import com.vivo.health.physical.business.exercise.model.chart.BaseExerciseChartModel

class DayExerciseChartModel(
    walkCount: Int?,
    distance: Double?,
    consumption: Double?,
    private var heightOfUser: Int
) : BaseExerciseChartModel(walkCount, distance, consumption) {
    /**
     * Each series stays null until a caller assigns it, so readers must handle null.
     */
    var chartData: List<DayExerciseChartData>? = null
    var distanceChartData: List<DayExerciseDistanceChartData>? = null
    var consummationChartData: List<DayExerciseConsummationChartData>? = null
}
