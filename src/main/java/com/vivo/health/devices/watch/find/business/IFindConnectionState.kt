/*
 * Callback for raw integer connection states forwarded from FindBleHelper.
 */
package com.vivo.health.devices.watch.find.business

interface IFindConnectionState {
    fun onConnectionStateChanged(state: Int)
}
