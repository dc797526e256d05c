package com.vivo.pay.base.mifare.utils;

import android.content.Context;

import com.vivo.pay.base.R;
import com.vivo.pay.base.VivoNfcPayApplication;
import com.vivo.pay.base.common.util.Logger;
import com.vivo.pay.base.db.NfcMifareDbHelper;
import com.vivo.pay.base.db.VivoSharedPreferencesHelper;
import com.vivo.pay.base.mifare.http.entities.MifareCardInfo;
import com.vivo.pay.base.mifare.http.entities.MifareCardStyle;

import java.util.List;

/**
 * Defaults and limits of the door cards: the name and style a new card gets, how many cards may be
 * opened, and the pictures of a card that comes from the server.
 */
public class MifareCardInfoUtils {

    private static final String TAG = "MifareCardInfoUtils";

    private static final String SP_KEY_MAX_OPEN_MIFARE_CARD = "max_open_mifare_card";
    private static final int DEFAULT_MAX_OPEN_CARD_COUNT = 4;

    private MifareCardInfoUtils() {
    }

    /**
     * The first "door card N" name no card uses yet.
     */
    public static String getDefaultCardName() {
        Context context = VivoNfcPayApplication.getInstance().getVivoPayApplication();
        List<MifareCardInfo> cards = NfcMifareDbHelper.getInstance().queryAllMifareCards();
        for (int i = 1; i <= cards.size() + 1; i++) {
            String candidate = context.getString(R.string.default_mifare_card_name, i);
            boolean used = false;
            for (MifareCardInfo card : cards) {
                if (card != null && candidate.equals(card.cardName)) {
                    used = true;
                    break;
                }
            }
            if (!used) {
                return candidate;
            }
        }
        return context.getString(R.string.default_mifare_card_name, cards.size() + 1);
    }

    /**
     * The first bundled style no card uses yet; the first style when all are used.
     */
    public static MifareCardStyle getDefaultCardColor() {
        List<MifareCardInfo> cards = NfcMifareDbHelper.getInstance().queryAllMifareCards();
        List<MifareCardStyle> styles = MifareCardStyleUtils.getStyles();
        for (MifareCardStyle style : styles) {
            boolean used = false;
            for (MifareCardInfo card : cards) {
                if (card != null && style.cardColor.equals(card.cardColor)) {
                    used = true;
                    break;
                }
            }
            if (!used) {
                return style;
            }
        }
        return styles.get(0);
    }

    /**
     * How many door cards may be open at once (the server's limit, kept locally; 4 until it is
     * known).
     */
    public static int getMaxOpenCardCount() {
        int count = DEFAULT_MAX_OPEN_CARD_COUNT;
        VivoSharedPreferencesHelper sp = VivoSharedPreferencesHelper.getInstance(
                VivoNfcPayApplication.getInstance().getVivoPayApplication());
        if (sp != null) {
            count = (Integer) sp.get(SP_KEY_MAX_OPEN_MIFARE_CARD, DEFAULT_MAX_OPEN_CARD_COUNT);
        }
        Logger.d(TAG, "getMaxOpenCardCount [" + count + "]");
        return count;
    }

    /**
     * The phone picture of a card picture the server gives.
     */
    public static String convertServerToLocal(String serverPicture) {
        return MifareCardStyleUtils.convertServerToLocal(serverPicture);
    }

    /**
     * The watch picture of a card that is moved in with the server's card picture.
     */
    public static String getShiftInDevicePicUrl(String serverPicture) {
        return MifareCardStyleUtils.getDevicePicture(serverPicture);
    }
}
