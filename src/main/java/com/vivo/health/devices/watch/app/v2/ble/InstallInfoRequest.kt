/*
 * The watch's report that an app was installed or removed. It is decoded from MsgPack by field
 * order: package name, then app name, then state.
 */
package com.vivo.health.devices.watch.app.v2.ble

import com.vivo.health.devices.watch.app.v2.AppBleProtocolV2
import com.vivo.health.lib.ble.api.annotation.MsgPackData
import com.vivo.health.lib.ble.api.annotation.MsgPackFieldOrder
import com.vivo.health.lib.ble.api.message.Request

/**
 * An app the watch installed (state 1) or removed (state 0).
 */
@MsgPackData
class InstallInfoRequest : Request() {
    @JvmField
    @MsgPackFieldOrder(order = 100)
    var packageName: String? = null

    @JvmField
    @MsgPackFieldOrder(order = 200)
    var appName: String? = null

    /**
     * WAppBusinessMgr.recordInstall keeps the package when this is 1 and removes it for any other
     * value.
     */
    @JvmField
    @MsgPackFieldOrder(order = 300)
    var state: Int = 0

    override fun toPayload(): ByteArray = ByteArray(0)

    override fun getBusinessId(): Int = AppBleProtocolV2.BID

    override fun getCommandId(): Int = AppBleProtocolV2.INSTALL_INFO

    override fun toString(): String = super.toString() + " packageName:$packageName appName:$appName state:$state"
}
