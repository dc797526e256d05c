package com.vivo.health.devices.watch.openota.repository

/**
 * What a request of the public beta OTA asks the server to do.
 */
enum class OtaActionType(val statusCode: Int) {
    SUBSCRIBE_BETA(1)
}
