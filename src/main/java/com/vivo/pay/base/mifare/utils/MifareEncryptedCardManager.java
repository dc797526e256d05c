package com.vivo.pay.base.mifare.utils;

import android.text.TextUtils;

import com.vivo.pay.base.VivoNfcPayApplication;
import com.vivo.pay.base.common.util.Logger;
import com.vivo.pay.base.db.VivoSharedPreferencesHelper;

/**
 * The state of door cards whose data travels encrypted (cards shared to or moved into the watch),
 * by applet id: 2 being deleted, 3 moving in failed, 4 shared shift-in failed.
 */
public class MifareEncryptedCardManager {

    private static final String TAG = "MifareEncryptedCardManager";

    private static final String SP_KEY_PREFIX = "mifare_encrypted_card_status_";

    /**
     * getCardStatus for a card with no state recorded.
     */
    public static final int STATUS_NONE = 0;

    private static volatile MifareEncryptedCardManager sInstance;

    private MifareEncryptedCardManager() {
    }

    public static MifareEncryptedCardManager getsInstance() {
        if (sInstance == null) {
            synchronized (MifareEncryptedCardManager.class) {
                if (sInstance == null) {
                    sInstance = new MifareEncryptedCardManager();
                }
            }
        }
        return sInstance;
    }

    private VivoSharedPreferencesHelper prefs() {
        return VivoSharedPreferencesHelper.getInstance(VivoNfcPayApplication.getInstance().getVivoPayApplication());
    }

    public void updateCardStatus(String aid, int status) {
        if (TextUtils.isEmpty(aid)) {
            Logger.d(TAG, "updateCardStatus: no aid, status " + status);
            return;
        }
        Logger.d(TAG, "updateCardStatus: " + aid + " -> " + status);
        prefs().put(SP_KEY_PREFIX + aid, status);
    }

    public int getCardStatus(String aid) {
        if (TextUtils.isEmpty(aid)) {
            return STATUS_NONE;
        }
        return (Integer) prefs().get(SP_KEY_PREFIX + aid, STATUS_NONE);
    }
}
