/*
 * Serializable description of one video resource: time range, clip flag, duration and file path.
 */
package com.vivo.health.course.network.model

import java.io.Serializable

data class FitnessVideoConfig(
    var startTime: Long,
    var endTime: Long,
    var isClip: Boolean,
    var duration: Long,
    var filePath: String
) : Serializable
