/*
 * Holds updateDeviceInfo, whose body is empty, so calling it has no effect.
 */
package com.vivo.health.devices.utils

class DevicesInfoModuleHelper {

    fun updateDeviceInfo(code: Int, sdkVer: Int, appletVer: Int) {
    }
}
