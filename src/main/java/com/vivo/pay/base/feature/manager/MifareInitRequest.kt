/*
 * Builds the first request of the Mifare order chain for one card. It calls initMifareCard with
 * the card's aid, card number as uid, card code as cardSource and sector data uuid, plus the fixed
 * bizType "12" and moveType "11".
 */
package com.vivo.pay.base.feature.manager

import com.vivo.pay.base.buscard.http.entities.SilentCardData
import com.vivo.pay.base.http.entities.ReturnMsg
import com.vivo.pay.base.mifare.http.MifareHttpRequestRepository
import com.vivo.pay.base.mifare.http.entities.MifareInitResult
import io.reactivex.Observable
import io.reactivex.ObservableSource

private object MifareInitRequest : (SilentCardData) -> ObservableSource<out ReturnMsg<MifareInitResult>> {
    override fun invoke(shiftCard: SilentCardData): ObservableSource<out ReturnMsg<MifareInitResult>> {
        SilentShiftManager.logState("startGetMifareShiftOrder aid", shiftCard.aid)
        // A card with no aid gets an empty ReturnMsg instead of a network call, and that empty
        // result is passed on to the next step in place of a real response.
        if (shiftCard.aid.isNullOrEmpty()) {
            return Observable.just(ReturnMsg())
        }
        val params = HashMap<String, String?>()
        params["aid"] = shiftCard.aid
        params["bizType"] = "12"
        params["uid"] = shiftCard.cardNo
        params["cardSource"] = shiftCard.cardCode
        params["sectorDataUuid"] = shiftCard.sectorDataUuid
        params["moveType"] = "11"
        return MifareHttpRequestRepository.initMifareCard(params)
    }
}
