package com.vivo.health.devices.watch.openota.repository

/**
 * Result status of a public beta OTA request; 100 means the user is signed up for the beta.
 */
enum class BetaOtaActionErrorType(val statusCode: Int) {
    BETA_SIGN_SUCCESS_100(100)
}
