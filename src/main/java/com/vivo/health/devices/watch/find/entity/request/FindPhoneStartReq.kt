/*
 * Defines a BLE request with business id 11, command 1 and priority -1; its payload is empty, so
 * the two ids alone identify it.
 */
package com.vivo.health.devices.watch.find.entity.request

import com.vivo.health.lib.ble.api.message.Request

//开始寻找手机
class FindPhoneStartReq : Request() {
    override fun getBusinessId(): Int {
        return 11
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
