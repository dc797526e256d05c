/*
 * Defines a BLE request with business id 13, command 2 and priority -1. Its payload is empty, like
 * the other requests in this package.
 */
package com.vivo.health.devices.watch.find.entity.request

import com.vivo.health.lib.ble.api.message.Request

//停止寻找手表
class FindWatchStopReq : Request() {
    override fun getBusinessId(): Int {
        return 13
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
