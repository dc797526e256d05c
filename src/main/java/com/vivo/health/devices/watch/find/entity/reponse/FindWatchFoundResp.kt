/*
 * Response with business id 13 and Message.resCmdId(3); the business id alone separates it from
 * FindPhoneStopRingResp.
 */
package com.vivo.health.devices.watch.find.entity.reponse

import com.vivo.health.lib.ble.api.message.Message

class FindWatchFoundResp: FindBleComResp() {
    override fun getCommandId(): Int {
        return Message.resCmdId(3)
    }

    override fun getBusinessId(): Int {
        return 13
    }

    override fun getPriority(): Int {
        return -1
    }
}
