package com.vivo.health.course.network.model

import android.os.Parcelable
import kotlinx.parcelize.Parcelize
import java.io.Serializable

/**
 * A sound all fitness courses share (for example the one played when a course is completed), by
 * its id: the file and its length in milliseconds.
 */
@Parcelize
data class FitnessCommonInfo(
    var id: Long = 0L,
    var filePath: String? = null,
    var duration: Long = 0L
) : Parcelable, Serializable
