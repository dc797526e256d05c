/*
 * Handles the reply to a Mifare shift-order request. On code "0" with data, it stores the order on
 * the shared card, sets its shift state, saves the card with NfcMifareDbHelper and posts message 7
 * carrying the card. Any other reply is only logged, and message 7 is posted with no object.
 */
package com.vivo.pay.base.feature.manager

import com.vivo.pay.base.buscard.http.entities.SilentCardData
import com.vivo.pay.base.db.NfcMifareDbHelper
import com.vivo.pay.base.http.entities.ReturnMsg
import com.vivo.pay.base.mifare.http.entities.MifareOrderInfo
import kotlin.jvm.internal.Ref

internal class StartGetMifareShiftOrderDisposable4(private val silentCardData:Ref.ObjectRef<SilentCardData>,private val openId:String):(ReturnMsg<MifareOrderInfo>) -> Unit{
    override fun invoke(returnMsg: ReturnMsg<MifareOrderInfo>) {
        // A "0" code with null data also fails, so the handler then gets message 7 with a null
        // obj.
        if("0"==returnMsg.code&&returnMsg.data!=null){
            silentCardData.element.mifareOrderInfo=returnMsg.data
            silentCardData.element.silentShiftState="-10"
            SilentShiftManager.logState("startGetMifareShiftOrder getMifareOrderNo",returnMsg.code,returnMsg.msg, NfcMifareDbHelper.getInstance().insertShiftCard(silentCardData.element,openId))
            val message = SilentShiftManager.handler.obtainMessage(7)
            message.obj = silentCardData.element
            message.sendToTarget()
        }else{
            SilentShiftManager.logState("startGetMifareShiftOrder getMifareOrderNo",returnMsg.code,returnMsg.msg)
            SilentShiftManager.handler.obtainMessage(7).sendToTarget()
        }

    }
}
