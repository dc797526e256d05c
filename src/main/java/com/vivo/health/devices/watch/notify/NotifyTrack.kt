package com.vivo.health.devices.watch.notify

/**
 * One app in the tracked lists of apps whose notifications go to the watch.
 */
data class NotifyTrack(val name: String?)
