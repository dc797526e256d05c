/*
 * Bundles the subscriber identity, app credentials, HTTP client, dependency hooks and watch
 * identifiers that one GBA run reads.
 */
package com.vivo.health.devices.watch.esim.es

import okhttp3.OkHttpClient

data class GbaParam(
    val imsi: String,
    val imei: String,
    val mcc: String,
    val mnc: String,
    val appId: String,
    val appKey: String,
    val okhttp: OkHttpClient,
    val dep: GbaDep,
    val eid: String,
    val watchImei: String,
    val euiccPairing: Boolean,
)
