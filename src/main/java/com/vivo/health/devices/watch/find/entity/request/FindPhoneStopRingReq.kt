/*
 * Defines a BLE request with business id 11, command 3 and priority -1. Its payload is empty, so
 * the ids carry everything.
 */
package com.vivo.health.devices.watch.find.entity.request

import com.vivo.health.lib.ble.api.message.Request

//停止铃声
class FindPhoneStopRingReq : Request() {
    override fun getBusinessId(): Int {
        return 11
    }

    override fun getCommandId(): Int {
        return 3
    }

    override fun getPriority(): Int {
        return -1
    }

    override fun toPayload(): ByteArray {
        return ByteArray(0)
    }
}
