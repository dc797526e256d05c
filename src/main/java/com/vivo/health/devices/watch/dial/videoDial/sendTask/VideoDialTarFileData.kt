package com.vivo.health.devices.watch.dial.videoDial.sendTask

import androidx.annotation.Keep

/** The archive a video dial is sent in, as a tar and as the watch file made from it. */
@Keep
data class VideoDialTarFileData(
    val tarFileName: String,
    val tarFilePath: String,
    val vugFileName: String,
    val vugFilePath: String
)
