package com.vivo.health.devices.watch.app.v2.ble

import com.vivo.health.devices.watch.app.v2.AppBleProtocolV2
import com.vivo.health.lib.ble.api.annotation.MsgPackData
import com.vivo.health.lib.ble.api.annotation.MsgPackFieldOrder
import com.vivo.health.lib.ble.api.message.Response

/**
 * Install settings of the watch: switchState 1 when apps bought on the phone install themselves
 * on the watch, isShown 1 once the user has seen the explanation.
 */
@MsgPackData
class QueryInstallInfoResponse : Response() {
    @JvmField
    @MsgPackFieldOrder(order = 100)
    var switchState: Int = 0

    @JvmField
    @MsgPackFieldOrder(order = 200)
    var isShown: Int = 0

    override fun parsePayload(payload: ByteArray?) {}

    override fun getBusinessId(): Int = AppBleProtocolV2.BID

    override fun getCommandId(): Int = AppBleProtocolV2.QUERY_INSTALL_INFO_RES

    override fun toString(): String = super.toString() + " switchState:$switchState isShown:$isShown"
}
