/*
 * Groups a required account client ID with an optional open ID and token in one request body.
 */
package com.vivo.railwaysdk.network.request_body

import androidx.annotation.Keep

@Keep
data class DecryptOpenIdBody(
    val openId: String?,
    val accountClientId: String,
    val vivoToken: String?
)
