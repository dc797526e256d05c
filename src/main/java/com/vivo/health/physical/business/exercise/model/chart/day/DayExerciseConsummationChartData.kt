/*
 * Holds one nullable float value for an hour, with an optional date.
 */
package com.vivo.health.physical.business.exercise.model.chart.day

data class  DayExerciseConsummationChartData(val value: Float?, val hour: Int?, val date: String? = null)
