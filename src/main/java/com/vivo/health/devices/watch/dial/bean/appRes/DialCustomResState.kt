package com.vivo.health.devices.watch.dial.bean.appRes

/**
 * State of the phone-side resources of a custom dial: unknown until prepared, present and current,
 * or missing or outdated so that they must be downloaded; NO_RES for dials without such resources.
 */
enum class DialCustomResState {
    UNKNOWN,
    NO_RES,
    RES_IS_LATEST,
    RES_NEED_DOWNLOAD,
    RES_DOWNLOADING
}
