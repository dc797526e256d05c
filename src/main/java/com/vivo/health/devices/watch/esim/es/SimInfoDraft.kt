package com.vivo.health.devices.watch.esim.es

/**
 * A subscription as read from the system, before the entries without IMSI or IMEI are dropped
 * and the rest become [SimInfo].
 */
data class SimInfoDraft(
    val phoneNumber: String,
    val imsi: String?,
    val imei: String?,
    val mcc: String,
    val mnc: String,
    val slotIndex: Int,
    val subId: Int,
)
