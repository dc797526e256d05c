/*
 * Serializable holder pairing a fitness id with its download entries and running size totals.
 */
package com.vivo.health.course.network.model

import java.io.Serializable

data class FitnessDownloadInfo (
    var downloadInfoList: MutableList<CustomDownloadInfo>,
    var currentTotalSize: Float,
    var totalSize: Float,
    var fitnessId: String
) : Serializable
