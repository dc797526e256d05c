/*
 * Single-method listener that is handed a GbaResult through onResult.
 */
package com.vivo.health.devices.watch.esim.es

interface Callback {
    fun onResult(result: GbaResult)
}
