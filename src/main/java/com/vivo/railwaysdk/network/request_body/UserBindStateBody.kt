/*
 * Pairs a required serviceCode with nullable encryptOpenId, openId and vivoToken values in one
 * request body.
 */
package com.vivo.railwaysdk.network.request_body

import androidx.annotation.Keep

@Keep
data class UserBindStateBody(
    val encryptOpenId: String?,
    val serviceCode: String,
    val vivoToken: String?,
    val openId: String?
)
