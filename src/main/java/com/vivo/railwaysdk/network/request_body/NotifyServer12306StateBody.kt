/*
 * Request body made of string event and service codes, a timer, an optional expiry, a string map
 * passed through as is, and a nullable token and open ID.
 */
package com.vivo.railwaysdk.network.request_body

import androidx.annotation.Keep

@Keep
data class NotifyServer12306StateBody(
    val eventCode: String,
    val source: String,
    val target: String,
    val type: String,
    val accountClientId: String,
    val serviceCode: String,
    val timer: String,
    val expireDate: String?,
    val passThrough: Map<String, String>,
    val vivoToken: String?,
    val openId: String?
) {
    /**
     * Fixed string values for source, eventCode and type; those fields accept any string, so
     * nothing enforces them.
     */
    companion object {
        const val SOURCE_VIVO_CLIENT = "1"
        const val EVENT_CODE_UNBIND = "unbind"
        const val TYPE_OPENID_ENCRYPT = "0"
    }
}
