/*
 * Defines a BLE request with business id 13, command 3 and priority -1. It sends an empty payload,
 * matching the other business 13 requests.
 */
package com.vivo.health.devices.watch.find.entity.request

import com.vivo.health.lib.ble.api.message.Request

//停止寻找手表-已找到手表
class FindWatchFoundReq : Request() {
    override fun getBusinessId(): Int {
        return 13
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
