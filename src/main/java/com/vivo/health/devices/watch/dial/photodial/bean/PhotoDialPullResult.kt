package com.vivo.health.devices.watch.dial.photodial.bean

/**
 * Result of a pull: success when every requested photo arrived. An empty request succeeds with
 * no detail.
 */
data class PhotoDialPullResult(
    val success: Boolean = true,
    val detail: PhotoDialPullDetail? = null
)
