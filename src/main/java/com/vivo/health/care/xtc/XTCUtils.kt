package com.vivo.health.care.xtc

import com.vivo.health.utils.AppUtils

/**
 * The XTC children's watch app, through which a child's watch can be added as a family member.
 * The family link needs the app at [MIN_SUPPORTED_VERSION] or later.
 */
object XTCUtils {
    const val XTC_PACKAGE = "com.xtc.watch"
    private const val MIN_SUPPORTED_VERSION = 100

    fun isXtcInstalled(): Boolean = AppUtils.isInstall(XTC_PACKAGE)

    fun isXtcSupported(): Boolean = isXtcInstalled() && AppUtils.getVersionCode(XTC_PACKAGE) >= MIN_SUPPORTED_VERSION
}
