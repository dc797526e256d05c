package com.vivo.health.devices.watch.esim.es

/**
 * Outcome of a GBA (generic bootstrapping) exchange with the operator's servers.
 */
enum class GBA_ERROR {
    NO_ERROR,
    CANCELED,
    ERROR_EXCEPTION,
    ERROR_HTTP_EXCEPTION,
    ERROR_ICC_AUTH,
    ERROR_INVALID_CIPHER_SUITE,
    ERROR_SERVER_ERROR
}
