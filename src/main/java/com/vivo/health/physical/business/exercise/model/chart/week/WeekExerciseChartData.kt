/*
 * Pairs a nullable double value with a Long time for one chart point.
 */
package com.vivo.health.physical.business.exercise.model.chart.week

class WeekExerciseChartData (val value: Double?,val time: Long)
