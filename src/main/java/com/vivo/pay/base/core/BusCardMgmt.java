package com.vivo.pay.base.core;

import com.vivo.pay.base.buscard.http.entities.InstallCardInfo;
import com.vivo.pay.base.common.util.Logger;
import com.vivo.pay.base.db.NfcBusCardDbHelper;

/**
 * 公交卡管理类
 */
public class BusCardMgmt {

    /**
     * The holder class is loaded only on the first getInstance call, which creates the single
     * instance.
     */
    static class SingletonInstance {
        private static final BusCardMgmt INSTANCE = new BusCardMgmt();

        private SingletonInstance() {}
    }

    public static BusCardMgmt getInstance() {
        return BusCardMgmt.SingletonInstance.INSTANCE;
    }

    /**
     * Removes the bus card from the phone: the default card moves on if it was this one, and its
     * row is deleted.
     */
    public void deleteCard(InstallCardInfo cardInfo) {
        if (cardInfo == null) {
            return;
        }
        Logger.d("BusCardMgmt", "deleteCard: " + cardInfo.aid);
        GlobalCardEngine.deleteCard(cardInfo);
        NfcBusCardDbHelper.getInstance().deleteBusCard(cardInfo);
    }
}
