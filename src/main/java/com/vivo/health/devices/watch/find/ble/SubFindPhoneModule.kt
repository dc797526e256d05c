package com.vivo.health.devices.watch.find.ble

import com.vivo.framework.devices.BaseDeviceModule
import com.vivo.framework.devices.IDeviceModuleService
import com.vivo.health.lib.ble.api.message.Message

/**
 * Find phone (business 11): the watch makes the phone ring. The messages are handled by
 * [FindBleHelper], which registers the messages of both find businesses.
 */
object SubFindPhoneModule : BaseDeviceModule() {

    override fun onInit() {
        FindBleHelper.onInit()
    }

    override fun onRcvdMessage(service: IDeviceModuleService?, message: Message?) {
        FindBleHelper.onRcvdMessage(service, message)
    }
}
