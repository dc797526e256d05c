/*
 * Sends the watch its install settings on business 41, command 11. The two MsgPack fields go in
 * order: switchState, then isShown.
 */
package com.vivo.health.devices.watch.app.v2.ble

import com.vivo.health.devices.watch.app.v2.AppBleProtocolV2
import com.vivo.health.lib.ble.api.annotation.MsgPackData
import com.vivo.health.lib.ble.api.annotation.MsgPackFieldOrder
import com.vivo.health.lib.ble.api.message.Request

/**
 * Sets the install settings of the watch (see QueryInstallInfoResponse).
 */
@MsgPackData
class SetInstallInfoRequest : Request() {
    /**
     * 1 turns on automatic install of apps bought on the phone, 0 turns it off.
     */
    @JvmField
    @MsgPackFieldOrder(order = 100)
    var switchState: Int = 0

    /**
     * 1 once the user has seen the explanation.
     */
    @JvmField
    @MsgPackFieldOrder(order = 200)
    var isShown: Int = 0

    override fun toPayload(): ByteArray = ByteArray(0)

    override fun getBusinessId(): Int = AppBleProtocolV2.BID

    override fun getCommandId(): Int = AppBleProtocolV2.SET_INSTALL_INFO

    override fun toString(): String = super.toString() + " switchState:$switchState isShown:$isShown"
}
