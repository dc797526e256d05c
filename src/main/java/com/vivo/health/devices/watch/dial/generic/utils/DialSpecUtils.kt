package com.vivo.health.devices.watch.dial.generic.utils

import com.vivo.framework.CenterManager.OnlineDeviceManager

/**
 * Facts about the screen of the connected watch.
 */
object DialSpecUtils {

    private const val GT2_PRO_MODEL = "GT2 Pro"

    /**
     * True when the connected watch is a GT2 Pro, whose rectangular screen is 456 px high instead
     * of 466 px. Matched on the model, then the device name.
     */
    @JvmStatic
    fun isGT2Pro(): Boolean {
        val device = OnlineDeviceManager.getDeviceInfo() ?: return false
        val model = device.model ?: device.deviceName ?: return false
        return model.replace("-", " ").contains(GT2_PRO_MODEL, ignoreCase = true)
    }
}
