package com.vivo.health.devices.watch.dial.nfc

import androidx.annotation.Keep

/** The gallery's answer to a tap: the paths of the pictures the user shares to the watch. */
@Keep
data class PicturesBean(
    val transferPaths: List<String?> = emptyList()
)
