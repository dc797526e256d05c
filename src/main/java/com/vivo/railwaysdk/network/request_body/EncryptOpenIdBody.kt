/*
 * Carries a nullable open ID, client ID and token, plus an isNewApp flag that is required and held
 * as a string.
 */
package com.vivo.railwaysdk.network.request_body

import androidx.annotation.Keep

@Keep
data class EncryptOpenIdBody(
    val openId: String?,
    val accountClientId: String?,
    val isNewApp: String,
    val vivoToken: String?
)
