/*
 * Matches the server's bus shift orders to the bus cards in shiftInList and saves each matched
 * card with its order number. It then drops bus cards that still have no order number. Finally it
 * adds task flag 256, posts a SilentCardFetchedEvent for module 102 with the remaining size, and
 * sends message 5.
 */
package com.vivo.pay.base.feature.manager

import android.text.TextUtils
import com.vivo.pay.base.buscard.http.entities.SilentOderData
import com.vivo.pay.base.db.NfcBusCardDbHelper
import com.vivo.pay.base.feature.event.SilentCardFetchedEvent
import com.vivo.pay.base.http.entities.ReturnMsg
import org.greenrobot.eventbus.EventBus

private object BusShiftOrderSuccess : (ReturnMsg<List<SilentOderData>>) -> Unit {
    override fun invoke(msg: ReturnMsg<List<SilentOderData>>) {
        val data = msg.data
        SilentShiftManager.logState("startGetBusShiftOrder", msg.code, msg.msg, data?.size)
        val currentList = SilentShiftManager.shiftInList
        if ("0".equals(msg.code) && !data.isNullOrEmpty()) {
            // Orders without a card code or order number cannot be matched, so they are skipped.
            data.filter { it != null && !it.cardCode.isNullOrEmpty() && !it.orderNo.isNullOrEmpty() }
                .forEach { order ->
                    for (shiftCard in currentList) {
                        // Only module 102 cards with the same card code match. The break stops at
                        // the first match, so a second card with that code gets no order from this
                        // order.
                        if (shiftCard.moduleType != 102 || order.cardCode != shiftCard.cardCode) {
                            continue
                        }
                        shiftCard.orderNo = order.orderNo
                        shiftCard.silentShiftState = "-10"
                        NfcBusCardDbHelper.getInstance().insertShiftCard(shiftCard)
                        break
                    }
                }
        }
        // Bus cards that got no order number are not shifted
        val iterator = currentList.iterator()
        // Removal goes through the iterator, which avoids a ConcurrentModificationException while
        // walking the list.
        while (iterator.hasNext()) {
            val item = iterator.next()
            if (item.moduleType == 102 && TextUtils.isEmpty(item.orderNo)) {
                iterator.remove()
            }
        }
        SilentShiftManager.addTaskFlag(256)
        // The size counts every card left in shiftInList, including cards that are not module 102.
        EventBus.getDefault().post(SilentCardFetchedEvent(102, 0, currentList.size))
        SilentShiftManager.handler.obtainMessage(5).sendToTarget()
    }
}
