/*
 * Defines a BLE request with business id 13, command 1 and priority -1; it carries no payload, so
 * the command id is the whole message.
 */
package com.vivo.health.devices.watch.find.entity.request

import com.vivo.health.lib.ble.api.message.Request

//开始寻找手表
class FindWatchStartReq : Request() {
    override fun getBusinessId(): Int {
        return 13
    }

    override fun getCommandId(): Int {
        return 1
    }

    override fun getPriority(): Int {
        return -1
    }

    override fun toPayload(): ByteArray {
        return ByteArray(0)
    }
}
