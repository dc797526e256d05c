/*
 * Device module for business id 41. It registers its message classes in onInit, so incoming frames
 * are decoded into typed messages. On each connect, it reads the device's supported version for id
 * 41 and pushes it to WAppBusinessMgr. Incoming command 9 is handed to WAppBusinessMgr as an
 * install-info request.
 */
package com.vivo.health.devices.watch.app

import com.vivo.framework.CenterManager.OnlineDeviceManager
import com.vivo.framework.devices.BaseDeviceModule
import com.vivo.framework.devices.ConnectInfo
import com.vivo.framework.devices.IDeviceModuleService
import com.vivo.health.devices.watch.app.manager.WAppBusinessMgr
import com.vivo.health.devices.watch.app.v2.AppBleProtocolV2
import com.vivo.health.devices.watch.app.v2.ble.InstallInfoRequest
import com.vivo.health.devices.watch.app.v2.ble.QueryInstallInfoResponse
import com.vivo.health.lib.ble.api.message.Message
import com.vivo.health.lib.ble.api.message.MessageRegister
import com.vivo.health.utils.log.LogUtils

class AppBleModuleV2 : BaseDeviceModule() {
    var bidVersion = 0

    override fun getName(): String {
        return "AppBleModuleV2"
    }

    override fun onConnected(
        service: IDeviceModuleService?,
        connectInfo: ConnectInfo?
    ) {
        super.onConnected(service, connectInfo)
        // Re-read on every connection, so a different watch replaces the earlier value in
        // WAppBusinessMgr.
        bidVersion = OnlineDeviceManager.getBidSupportVersion(41)

        LogUtils.d(TAG, "bidVersion:$bidVersion")
        WAppBusinessMgr.updateBidVersion(bidVersion)

    }

    override fun onInit() {
        registerMessages()
        LogUtils.d(TAG, "onInit")
    }

    override fun onRcvdMessage(
        service: IDeviceModuleService,
        message: Message
    ) {
        super.onRcvdMessage(service, message)
        LogUtils.d(TAG, "onRcvdMessage message = $message")
        // Only command 9 is acted on; any other command id is just logged.
        when(message.commandId){
            9->{
                // The cast depends on the registration in registerMessages, which maps command 9
                // under id 41 to InstallInfoRequest.
                val req = message as InstallInfoRequest
                WAppBusinessMgr.handleInstallInfoRequest(req)
            }
        }
    }

    /**
     * Maps command ids under id 41 to message classes: the install-info query response, and
     * incoming command 9.
     */
    private fun registerMessages(){
        MessageRegister.register(
            41,
            AppBleProtocolV2.QUERY_INSTALL_INFO_RES,
            QueryInstallInfoResponse::class.java
        )
        MessageRegister.register(
            41,
            9,
            InstallInfoRequest::class.java
        )

    }

    companion object {
        private const val TAG = "AppBleModuleV2"
    }
}
