/*
 * Defines a BLE request with business id 11, command 2 and priority -1. It sends no payload bytes,
 * only the ids.
 */
package com.vivo.health.devices.watch.find.entity.request

import com.vivo.health.lib.ble.api.message.Request

//停止寻找手机
class FindPhoneStopReq : Request() {
    override fun getBusinessId(): Int {
        return 11
    }

    override fun getCommandId(): Int {
        return 2
    }

    override fun getPriority(): Int {
        return -1
    }

    override fun toPayload(): ByteArray {
        return ByteArray(0)
    }
}
