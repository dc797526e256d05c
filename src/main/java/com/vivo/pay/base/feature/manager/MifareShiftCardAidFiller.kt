/*
 * Gives a card that has no aid one taken from MifareOrderUitils.findUsableAidAndRemove. It changes
 * and returns the same instance.
 */
package com.vivo.pay.base.feature.manager

import android.content.Context
import android.text.TextUtils
import com.vivo.pay.base.buscard.http.entities.SilentCardData
import com.vivo.pay.base.mifare.utils.MifareOrderUitils

private class MifareShiftCardAidFiller(private val context: Context?) : (SilentCardData) -> SilentCardData {
    override fun invoke(shiftCard: SilentCardData): SilentCardData {
        return shiftCard.apply {
            // A card that already has an aid is returned unchanged. With a null context, an empty
            // aid becomes null.
            if (TextUtils.isEmpty(aid)) {
                aid = context?.let { MifareOrderUitils.findUsableAidAndRemove(it) }
            }
        }
    }
}
