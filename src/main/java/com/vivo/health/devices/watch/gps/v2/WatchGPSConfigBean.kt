package com.vivo.health.devices.watch.gps.v2

/**
 * Which watches may use the phone's GPS: the main switch, one entry per watch product and the
 * phone products (MTK) allowed for all of them.
 */
data class WatchGPSConfigBean(
    val totalSwitch: Boolean,
    val singleWatchGPSConfigs: ArrayList<SingleWatchGPSConfigBean>?,
    val whiteList: ArrayList<String>?
)
