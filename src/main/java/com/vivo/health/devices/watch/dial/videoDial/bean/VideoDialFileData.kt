package com.vivo.health.devices.watch.dial.videoDial.bean

import androidx.annotation.Keep
import java.io.Serializable

/**
 * Files of one video dial entry, all named with the same creation time: the video as cut and in
 * the watch's standard form, its first frame (ff) and last frame (lf) images, plain and standard,
 * and where the crop sits.
 */
@Keep
data class VideoDialFileData(
    val fileGenerationTimestamp: Long,
    val videoName: String,
    val videoPath: String,
    var cropId: Int,
    val ffImage: String,
    val ffImagePath: String,
    var configId: Int,
    val lfImage: String,
    val lfImagePath: String,
    var position: Int,
    val standardVideoName: String,
    val standardVideoPath: String,
    var transferState: Int,
    val lfStdImagePath: String,
    val ffStdImagePath: String
) : Serializable
