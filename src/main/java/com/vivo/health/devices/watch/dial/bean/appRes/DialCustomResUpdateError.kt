package com.vivo.health.devices.watch.dial.bean.appRes

/**
 * Why a resource update did not succeed.
 */
enum class DialCustomResUpdateError {
    NO_URL,
    NETWORK_ERROR,
    MD5_MISMATCH,
    CANCELED
}
