package com.vivo.health.devices.watch.app.v2

import com.vivo.framework.devices.BaseDeviceModule
import com.vivo.framework.devices.ConnectInfo
import com.vivo.framework.devices.IDeviceModuleService
import com.vivo.health.devices.watch.app.repo.WatchAppStoreSettingRepo

/**
 * The app store settings follow the connection (business 41, whose messages AppBleModuleV2
 * handles): read from each watch that connects, forgotten when it goes.
 */
class WAppStoreModule : BaseDeviceModule() {

    override fun onConnected(service: IDeviceModuleService?, connectInfo: ConnectInfo?) {
        super.onConnected(service, connectInfo)
        WatchAppStoreSettingRepo.reset()
        WatchAppStoreSettingRepo.syncData()
    }

    override fun onDisconnected(service: IDeviceModuleService?, reason: Int) {
        super.onDisconnected(service, reason)
        WatchAppStoreSettingRepo.reset()
    }
}
