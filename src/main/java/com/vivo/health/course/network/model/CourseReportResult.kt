package com.vivo.health.course.network.model

/**
 * The server's answer to a reported course: the record's server id and the calories it computed.
 */
data class CourseReportResult(
    val eId: String? = null,
    val calorie: Double? = null
)
