/*
 * Exposes the GpsModule singleton's GPS-enabled state through an instance method.
 */
package com.vivo.health.devices.utils

import com.vivo.health.devices.watch.gps.GpsModule

class GpsModuleHelper {
    fun isGpsEnabled(): Boolean {
        return GpsModule.instance().isGpsEnabled()
    }
}
