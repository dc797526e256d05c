/*
 * Holds one day-chart point: a nullable integer value for an hour, with an optional date.
 */
package com.vivo.health.physical.business.exercise.model.chart.day

data class DayExerciseChartData(val value: Int?, val hour: Int?, val date: String? = null)
