/*
 * Holds a lazily created instance and the mutable name of the dial storage root directory.
 */
package com.vivo.health.devices.watch.dial.utils

class DialFileUtils {
    companion object {

        val instanceLazy: Lazy<DialFileUtils> = lazy { DialFileUtils() }

        @JvmField
        var dialPackageDir = "dial_package" //表盘存储根目录
    }
}
