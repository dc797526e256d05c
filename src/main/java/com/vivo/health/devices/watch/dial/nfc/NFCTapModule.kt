package com.vivo.health.devices.watch.dial.nfc

import com.vivo.framework.devices.BaseDeviceModule
import com.vivo.framework.devices.IDeviceModuleService
import com.vivo.health.utils.log.LogUtils

/**
 * Device module of sending pictures by tapping the watch (business 53): a pending picture batch
 * belongs to the connected watch and is released when it goes away.
 */
class NFCTapModule : BaseDeviceModule() {

    override fun onDisconnected(moduleService: IDeviceModuleService?, disconnectReason: Int) {
        super.onDisconnected(moduleService, disconnectReason)
        LogUtils.d("NFCTapModule", "onDisconnected: $disconnectReason")
        NFCTapManager.release()
    }
}
