/*
 * Abstract holder of optional walk count, distance and consumption totals for chart models.
 */
package com.vivo.health.physical.business.exercise.model.chart

abstract class BaseExerciseChartModel(val walkCount: Int? = null,
                                      val distance: Double? = null,
                                      val consumption: Double? = null)
