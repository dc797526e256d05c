package com.vivo.pay.base.mifare.service;

import android.content.Context;
import android.text.TextUtils;

import com.vivo.pay.base.ble.manager.CheckConfigInfoBle;
import com.vivo.pay.base.common.util.Logger;
import com.vivo.pay.base.db.NfcMifareDbHelper;
import com.vivo.pay.base.mifare.utils.MifareOrderUitils;

/**
 * What the door-card services share: the local record of a card and the white-card flag the watch
 * gets.
 */
public class MifareServiceCommon {

    private static final String TAG = "MifareServiceCommon";

    /**
     * The card source of a white (blank) card.
     */
    private static final String CARD_SOURCE_WHITE_CARD = "3";

    private MifareServiceCommon() {
    }

    /**
     * Whether the watch is to treat the card as a white card: a white-card source whose data is not
     * an encrypted (shared or moved) card.
     */
    public static boolean isWhiteCardParameterToWatch(String cardSource, boolean isEncrypted) {
        return CARD_SOURCE_WHITE_CARD.equals(cardSource) && !isEncrypted;
    }

    /**
     * Removes the card's row and its pending watch-check state.
     */
    public static void deleteInfoFromDB(String aid) {
        if (TextUtils.isEmpty(aid)) {
            return;
        }
        Logger.d(TAG, "deleteInfoFromDB: " + aid);
        NfcMifareDbHelper.getInstance().deleteMifareCard(aid);
        CheckConfigInfoBle.clearMifareStatus(aid);
    }

    /**
     * The deleted card's AID can serve a new card again.
     */
    public static void addAidToUnusedAids(Context context, String aid) {
        MifareOrderUitils.addUnusedAid(context, aid);
    }
}
