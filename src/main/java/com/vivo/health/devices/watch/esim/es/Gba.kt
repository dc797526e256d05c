package com.vivo.health.devices.watch.esim.es

/**
 * A GBA bootstrapping client: runs the exchange for [param] and reports through [cb].
 */
interface Gba {
    fun start(param: GbaParam, cb: Callback)
}
