package com.vivo.health.devices.watch.dial.videoDial.bean

import androidx.annotation.Keep
import java.io.Serializable

/** One video dial file of a user on a device: whose, which device, which dial, which file. */
@Keep
data class VideoDialGeneralParam(
    val userId: String,
    val deviceId: String,
    val dialId: Long,
    val fileName: String
) : Serializable
