package com.vivo.health.devices.watch.dial.synchronize.enums

/**
 * Outcome of a watch free-storage check: enough room, not enough room, or no valid answer (the
 * check threw or timed out).
 */
enum class FreeStorageDetectionType {
    FREE,
    NOT_FREE,
    TIMEOUT_INVALID
}
