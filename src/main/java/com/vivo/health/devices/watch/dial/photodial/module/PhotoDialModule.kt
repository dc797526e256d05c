package com.vivo.health.devices.watch.dial.photodial.module

import com.vivo.framework.devices.BaseDeviceModule
import com.vivo.framework.devices.IDeviceModuleService
import com.vivo.health.devices.watch.dial.photodial.manager.PhotoDialTransferController
import com.vivo.health.utils.log.LogUtils

/**
 * Device module of the earlier photo dials: their photos go through PhotoDialTransferController,
 * whose queue is dropped when the watch goes away.
 */
class PhotoDialModule : BaseDeviceModule() {

    override fun onDisconnected(moduleService: IDeviceModuleService?, disconnectReason: Int) {
        super.onDisconnected(moduleService, disconnectReason)
        LogUtils.d("PhotoDialModule", "onDisconnected: $disconnectReason")
        PhotoDialTransferController.clear()
    }
}
