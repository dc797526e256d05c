package com.vivo.health.devices.watch.find.ble

import com.vivo.framework.devices.BaseDeviceModule
import com.vivo.framework.devices.ConnectInfo
import com.vivo.framework.devices.IDeviceModuleService
import com.vivo.health.lib.ble.api.message.Message

/**
 * Find watch (business 13): the phone makes the watch ring. The messages, and the connection
 * state the find screens follow, go to [FindBleHelper].
 */
object SubFindWatchModule : BaseDeviceModule() {

    override fun onConnected(service: IDeviceModuleService?, info: ConnectInfo?) {
        FindBleHelper.onConnected(service, info)
    }

    override fun onDisconnected(service: IDeviceModuleService?, reason: Int) {
        FindBleHelper.onDisconnected(service, reason)
    }

    override fun onRcvdMessage(service: IDeviceModuleService?, message: Message?) {
        FindBleHelper.onRcvdMessage(service, message)
    }
}
