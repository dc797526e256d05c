/*
 * Holds one course's id, name, latest time and training duration.
 */
package com.vivo.health.course.network.model

data class CurrentCourse(
  val courseId: String,
  val latestTime: Long,
  val courseName: String,
  val trainDuration: Int
)
