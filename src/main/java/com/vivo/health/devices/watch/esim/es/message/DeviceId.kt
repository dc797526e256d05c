package com.vivo.health.devices.watch.esim.es.message

/**
 * Device identity in an ES hybrid request.
 */
class DeviceId {
    var IMEI: String? = null

    override fun toString(): String = "DeviceId(IMEI=${IMEI?.let { "***" }})"
}
