package com.vivo.health.devices.watch.esim.es

import com.vivo.health.utils.log.LogUtils

/**
 * Log of the GBA exchange; every tag is prefixed with "Gba:".
 */
object GbaLog {
    private const val PREFIX = "Gba:"

    @JvmStatic
    fun d(tag: String, msg: String) = LogUtils.d(PREFIX + tag, msg)

    @JvmStatic
    fun w(tag: String, msg: String) = LogUtils.w(PREFIX + tag, msg)

    @JvmStatic
    fun e(tag: String, msg: String) = LogUtils.e(PREFIX + tag, msg)
}
