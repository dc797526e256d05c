package com.vivo.health.course.network.model

import java.io.Serializable

/**
 * A sound of a fitness course: the file, and when in the course it starts and how long it lasts
 * (milliseconds).
 */
data class FitnessAudioConfig(
    var startTime: Long,
    var duration: Long,
    var filePath: String
) : Serializable
