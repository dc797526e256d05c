package com.vivo.pay.base.core;

import com.vivo.pay.base.ble.manager.CheckConfigInfoBle;
import com.vivo.pay.base.common.util.Logger;
import com.vivo.pay.base.db.NfcMifareDbHelper;
import com.vivo.pay.base.mifare.http.entities.MifareCardInfo;

/**
 * 门禁卡管理类
 */
public class MifareCardMgmt {

    private static final String TAG = "MifareCardMgmt";

    /**
     * The watch-check state of a card deleted on the phone: the next check of the watch's cards
     * removes it there too.
     */
    private static final int MIFARE_STATUS_DELETED_ON_PHONE = 402;

    static class SingletonInstance {
        private static final MifareCardMgmt INSTANCE = new MifareCardMgmt();

        private SingletonInstance() {
        }
    }

    public static MifareCardMgmt getInstance() {
        return SingletonInstance.INSTANCE;
    }

    /**
     * Deletes the card on the phone while the watch cannot be told now: its row goes, the default
     * card moves on if it was this one, and the watch's copy is removed at the next card check.
     */
    public void deleteCard(MifareCardInfo cardInfo) {
        if (cardInfo == null) {
            return;
        }
        Logger.d(TAG, "deleteCard: " + cardInfo.aid);
        GlobalCardEngine.deleteCard(cardInfo);
        NfcMifareDbHelper.getInstance().deleteMifareCard(cardInfo.aid);
        CheckConfigInfoBle.mifareStatusChanged(cardInfo.aid, MIFARE_STATUS_DELETED_ON_PHONE);
    }
}
