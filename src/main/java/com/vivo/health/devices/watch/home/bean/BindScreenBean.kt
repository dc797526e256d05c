package com.vivo.health.devices.watch.home.bean

/**
 * Answer of the screen insurance service to the bind info: code "0" taken, "20410" already known.
 */
data class BindScreenBean(
    val code: String? = null,
    val msg: String? = null
)
