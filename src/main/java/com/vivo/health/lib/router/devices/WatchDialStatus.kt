package com.vivo.health.lib.router.devices

/**
 * The photo dial state of the watch: the dial type, how many photos it shows now, the most it can
 * hold, the top count shown at once, and where its photos come from (0 the dial's own set).
 */
data class WatchDialStatus(
    val dialType: Int,
    val current: Int,
    val max: Int,
    val top: Int,
    val source: Int,
    /** 1 when the photo dial is not the one in use, so setting a photo switches the watch to it. */
    val photoDialSwitchState: Int = 0,
    /** The watch screen in pixels, the size a picture for the dial is cropped to. */
    val dialWidth: Int = 0,
    val dialHeight: Int = 0
)
