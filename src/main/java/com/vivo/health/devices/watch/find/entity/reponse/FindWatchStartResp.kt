/*
 * Response with business id 13 and the command id Message.resCmdId gives for 1, priority -1.
 */
package com.vivo.health.devices.watch.find.entity.reponse

import com.vivo.health.lib.ble.api.message.Message

/**
 * desc: 找手环 响应
 */
class FindWatchStartResp : FindBleComResp() {

    override fun getCommandId(): Int {
        return Message.resCmdId(1)
    }

    override fun getBusinessId(): Int {
        return 13
    }

    override fun getPriority(): Int {
        return -1
    }
}
