package com.vivo.health.course.network.model

/**
 * A trained course as reported to the server: timestamps in milliseconds, duration in seconds, the
 * actions as JSON.
 */
data class CourseReport(
    val courseId: String,
    val startTime: Long,
    val endTime: Long,
    val duration: Long,
    val calorie: Float,
    val feelings: String?,
    val actionJson: String?,
    val seriesId: String? = null
)
