/*
 * Second step of the Mifare order chain. It takes initMifareCard's response and asks
 * getMifareOrderNo for the order number of the same card.
 */
package com.vivo.pay.base.feature.manager

import com.vivo.pay.base.buscard.http.entities.SilentCardData
import com.vivo.pay.base.http.entities.ReturnMsg
import com.vivo.pay.base.mifare.http.MifareHttpRequestRepository
import com.vivo.pay.base.mifare.http.entities.MifareInitResult
import com.vivo.pay.base.mifare.http.entities.MifareOrderInfo
import io.reactivex.Observable
import io.reactivex.ObservableSource
import kotlin.jvm.internal.Ref

/**
 * The card is held in a Ref.ObjectRef and read through element when invoke runs, not fixed when
 * this step is built.
 */
private class MifareOrderRequest(private val silentCardData: Ref.ObjectRef<SilentCardData>) : (ReturnMsg<MifareInitResult>) -> ObservableSource<out ReturnMsg<MifareOrderInfo>> {
    override fun invoke(returnMsg: ReturnMsg<MifareInitResult>): ObservableSource<out ReturnMsg<MifareOrderInfo>> {
        SilentShiftManager.logState("startGetMifareShiftOrder initMifareCard", returnMsg.code, returnMsg.msg)
        // A code other than "0", or missing init data, returns an empty ReturnMsg instead of
        // calling getMifareOrderNo.
        if (!"0".equals(returnMsg.code) || returnMsg.data == null) {
            return Observable.just(ReturnMsg())
        }
        // Uses the same keys and fixed values as the init request in MifareInitRequest.
        val params = HashMap<String, String?>()
        params["aid"] = silentCardData.element.aid
        params["bizType"] = "12"
        params["uid"] = silentCardData.element.cardNo
        params["cardSource"] = silentCardData.element.cardCode
        params["sectorDataUuid"] = silentCardData.element.sectorDataUuid
        params["moveType"] = "11"
        return MifareHttpRequestRepository.getMifareOrderNo(params)
    }
}
