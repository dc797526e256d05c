package com.vivo.health.devices.watch.dial.bean

/**
 * How a watch looks now: the dial on it and the picture that previews the watch with that dial.
 */
data class WatchData(
    val deviceId: String,
    val productId: Int,
    val dialId: Long,
    val watchPreviewImg: String?
)
