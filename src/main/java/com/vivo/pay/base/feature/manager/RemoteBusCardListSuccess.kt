/*
 * On a "0" response with data, caches the bus orders and adds task flag 4. It sends delete data
 * for orders that have a move type as message 4, then calls fetchAllShiftCards. Any other response
 * is only logged.
 */
package com.vivo.pay.base.feature.manager

import com.vivo.pay.base.buscard.http.entities.DoubtOrderInfo
import com.vivo.pay.base.core.SeCardMgmt
import com.vivo.pay.base.http.entities.ReturnMsg

private object RemoteBusCardListSuccess : (ReturnMsg<List<DoubtOrderInfo>>) -> Unit {
    override fun invoke(msg: ReturnMsg<List<DoubtOrderInfo>>) {
        val data = msg.data
        SilentShiftManager.logState("getRemoteBusCardList, getDoubtOrder", msg.code, msg.msg, data?.size)
        // Null data counts as failure: the cache is not updated and fetchAllShiftCards is not
        // reached.
        if ("0" == msg.code && data != null) {
            SeCardMgmt.getInstance().updateCacheBusOrderList(data)
            SilentShiftManager.addTaskFlag(4)
            if (!data.isEmpty()) {
                // Orders with a move type are cards that have to be deleted from the eSE
                val eseCoreDataList = data
                    .filterNotNull()
                    .filter { orderInfo -> !orderInfo.moveType.isNullOrEmpty() }
                    .map { orderInfo ->
                        SeCardMgmt.getInstance().getDeleteBusEseCoreData(orderInfo).apply {
                            // The order's move type is copied onto each delete record so it goes
                            // along with message 4.
                            moveType = orderInfo.moveType
                        }
                    }
                // Message 4 is sent only when at least one order has a move type. Otherwise the
                // code still goes on to fetchAllShiftCards.
                if (eseCoreDataList.isNotEmpty()) {
                    val deleteCardListMsg = SilentShiftManager.handler.obtainMessage(4)
                    deleteCardListMsg.obj = eseCoreDataList
                    deleteCardListMsg.sendToTarget()
                }
            }
            SilentShiftManager.fetchAllShiftCards()
        }
    }
}
