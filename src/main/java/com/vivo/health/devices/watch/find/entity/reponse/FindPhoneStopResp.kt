/*
 * Response with business id 11 and the command id Message.resCmdId gives for 2, priority -1.
 */
package com.vivo.health.devices.watch.find.entity.reponse

import com.vivo.health.lib.ble.api.message.Message

class FindPhoneStopResp : FindBleComResp() {
    override fun getCommandId(): Int {
        return Message.resCmdId(2)
    }

    override fun getBusinessId(): Int {
        return 11
    }

    override fun getPriority(): Int {
        return -1
    }
}
