package com.vivo.health.devices.watch.gps.v2

/**
 * GPS configuration of one watch product: its switch and the phone products (MTK) allowed.
 */
data class SingleWatchGPSConfigBean(
    val pid: Int,
    val switch: Boolean,
    val whiteList: ArrayList<String>?
)
