/*
 * Handles the shift-in card list response. A code other than "0" sends message 6 with no data.
 * Otherwise the cards go through handleRemoteShiftCards, and message 6 carries the count it
 * returns in arg1 and the list in obj.
 */
package com.vivo.pay.base.feature.manager

import com.vivo.pay.base.buscard.http.entities.SilentCardData
import com.vivo.pay.base.http.entities.ReturnMsg

private object AllSilentShiftCardSuccess : (ReturnMsg<MutableList<SilentCardData>>) -> Unit {
    override fun invoke(msg: ReturnMsg<MutableList<SilentCardData>>) {
        val data = msg.data
        SilentShiftManager.logState("startGetShiftInCardList", msg.code, msg.msg, data?.size)
        if (!"0".equals(msg.code)) {
            SilentShiftManager.handler.obtainMessage(6).sendToTarget()
            return
        }
        // Null or empty data skips handleRemoteShiftCards and reports 0 in arg1.
        val shiftInCardSize = if (data.isNullOrEmpty()) {
            0
        } else {
            SilentShiftManager.handleRemoteShiftCards(data)
        }
        val finishMsg = SilentShiftManager.handler.obtainMessage(6)
        finishMsg.arg1 = shiftInCardSize
        finishMsg.obj = data
        finishMsg.sendToTarget()
    }
}
