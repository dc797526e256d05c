/*
 * Immutable record of one active SIM subscription's identifiers, slot and subscription id.
 */
package com.vivo.health.devices.watch.esim.es

data class SimInfo(
    val phoneNumber: String,
    val imsi: String,
    val imei: String,
    val mcc: String,
    val mnc: String,
    val slotIndex: Int,
    val subId: Int,
) {
    companion object
}
