/*
 * Pairs a nullable double value with a Long time for one chart point.
 */
package com.vivo.health.physical.business.exercise.model.chart.month

class MonthExerciseChartData(val value: Double?, val time: Long)
