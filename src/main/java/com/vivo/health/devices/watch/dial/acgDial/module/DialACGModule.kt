package com.vivo.health.devices.watch.dial.acgDial.module

import com.vivo.framework.devices.BaseDeviceModule
import com.vivo.framework.devices.IDeviceModuleService
import com.vivo.health.devices.watch.dial.acgDial.manager.DialACGGlobalManager

/**
 * Device module of the anime dial: the dial being edited belongs to the connected watch, so it is
 * dropped when the watch goes away.
 */
class DialACGModule : BaseDeviceModule() {

    override fun onDisconnected(moduleService: IDeviceModuleService?, disconnectReason: Int) {
        super.onDisconnected(moduleService, disconnectReason)
        DialACGGlobalManager.setCurrentData(null)
    }
}
