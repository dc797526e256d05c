/*
 * Pairs a series id with the CurrentCourse data for that series.
 */
package com.vivo.health.course.network.model

data class SeriesTrainedCourseReport(
  val seriesId: String,
  val currentCourse: CurrentCourse
)
