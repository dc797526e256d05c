/*
 * Serializable group of nullable audio, video and action-audio config lists.
 */
package com.vivo.health.course.network.model

import java.io.Serializable

data class FitnessResourceConfig(
    var mAudioList: List<FitnessAudioConfig>?,
    var mVideoList: List<FitnessVideoConfig>?,
    var mActionAudioList: List<FitnessAudioConfig>?
) : Serializable {
    /**
     * No-argument constructor that leaves all three lists null.
     */
    constructor():this(null, null,null)
}
