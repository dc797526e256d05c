/*
 * Response with business id 11 and the command id Message.resCmdId gives for 1, priority -1.
 */
package com.vivo.health.devices.watch.find.entity.reponse

import com.vivo.health.lib.ble.api.message.Message

class FindPhoneStartResp : FindBleComResp() {
    override fun getCommandId(): Int {
        return Message.resCmdId(1)
    }

    override fun getBusinessId(): Int {
        return 11
    }

    override fun getPriority(): Int {
        return -1
    }
}
