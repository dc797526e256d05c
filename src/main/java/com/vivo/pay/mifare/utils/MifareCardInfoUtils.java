/*
 * Supplies defaults for new Mifare cards and small persisted settings. Six bundled styles, each a
 * phone image and a watch image asset URI, are kept in a fixed order. getDefaultCardName and
 * getDefaultCardColor query all stored cards and return the first numbered name or style that no
 * card uses. The id of the card whose detail is open and the maximum card count live in shared
 * preferences, and each accessor falls back to a default when the preferences helper is null.
 */
package com.vivo.pay.mifare.utils;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import com.vivo.pay.base.VivoNfcPayApplication;
import com.vivo.pay.base.common.util.Logger;
import com.vivo.pay.base.db.NfcMifareDbHelper;
import com.vivo.pay.base.db.VivoSharedPreferencesHelper;
import com.vivo.pay.base.mifare.http.entities.MifareCardInfo;
import com.vivo.pay.base.mifare.http.entities.MifareCardStyle;
import com.vivo.pay.mifare.R;

import java.util.ArrayList;
import java.util.List;

public class MifareCardInfoUtils {
    /**
     * The order filled in below sets the search priority of getDefaultCardColor and the order of
     * getStyleList.
     */
    private static final List<MifareCardStyle> cardStyles = new ArrayList<>();

    private static final MifareCardStyle firstCardStyle = new MifareCardStyle(
            "file:///android_asset/mifare-bg/mifare_card_style_1.png",
            "file:///android_asset/mifare-bg/watch_mifare_card_style_1.hdc"
    );

    private static final MifareCardStyle secondCardStyle = new MifareCardStyle(
            "file:///android_asset/mifare-bg/mifare_card_style_2.png",
            "file:///android_asset/mifare-bg/watch_mifare_card_style_2.hdc"
    );

    private static final MifareCardStyle thirdCardStyle = new MifareCardStyle(
            "file:///android_asset/mifare-bg/mifare_card_style_3.png",
            "file:///android_asset/mifare-bg/watch_mifare_card_style_3.hdc"
    );
    private static final MifareCardStyle fourthCardStyle = new MifareCardStyle(
            "file:///android_asset/mifare-bg/mifare_card_style_4.png",
            "file:///android_asset/mifare-bg/watch_mifare_card_style_4.hdc"
    );
    private static final MifareCardStyle fifthCardStyle = new MifareCardStyle(
            "file:///android_asset/mifare-bg/mifare_card_style_5.png",
            "file:///android_asset/mifare-bg/watch_mifare_card_style_5.hdc"
    );
    private static final MifareCardStyle sixthCardStyle = new MifareCardStyle(
            "file:///android_asset/mifare-bg/mifare_card_style_6.png",
            "file:///android_asset/mifare-bg/watch_mifare_card_style_6.hdc"
    );
    /**
     * Same instance as the first style, so running out of free colours hands back the first entry.
     */
    private static final MifareCardStyle defaultCardStyle = firstCardStyle;

    static {
        cardStyles.clear();
        cardStyles.add(firstCardStyle);
        cardStyles.add(secondCardStyle);
        cardStyles.add(thirdCardStyle);
        cardStyles.add(fourthCardStyle);
        cardStyles.add(fifthCardStyle);
        cardStyles.add(sixthCardStyle);
    }

    public static String getDefaultCardName() {
        Context context = VivoNfcPayApplication.getInstance().getVivoPayApplication();
        List<MifareCardInfo> list = NfcMifareDbHelper.getInstance().queryAllMifareCards();
        // Tries indices 1 to n for n stored cards, so the fallback below runs only when all of 1
        // to n are taken. Example: with names for 1 and 3 in use it returns the name for 2; with 1
        // and 2 in use, the name for 3; with no cards the loop is skipped and the name for 1 is
        // returned.
        for (int i = 1; i <= list.size(); i++) {
            String candidate = String.format(context.getString(R.string.default_mifare_card_name), i);
            boolean used = false;
            for (MifareCardInfo cardInfo : list) {
                if (cardInfo != null && candidate.equals(cardInfo.cardName)) {
                    used = true;
                    break;
                }
            }
            if (!used) {
                return candidate;
            }
        }
        return String.format(context.getString(R.string.default_mifare_card_name), list.size() + 1);
    }

    public static MifareCardStyle getDefaultCardColor() {
        List<MifareCardInfo> list = NfcMifareDbHelper.getInstance().queryAllMifareCards();
        // Compares each style's cardColor against every card's cardColor; when all six match some
        // card, the default style is returned.
        for (MifareCardStyle color : cardStyles) {
            boolean used = false;
            for (MifareCardInfo cardInfo : list) {
                if (color.cardColor.equals(cardInfo.cardColor)) {
                    used = true;
                    break;
                }
            }
            if (!used) {
                return color;
            }
        }
        return defaultCardStyle;
    }

    public static List<MifareCardStyle> getStyleList() {
        List<MifareCardStyle> styleList = new ArrayList<>();
        for (MifareCardStyle style : cardStyles) {
            // Builds a fresh list on each call from what clone() returns for each style, keeping
            // the fixed order, so changes to the returned list don't touch cardStyles.
            styleList.add(style.clone());
        }
        return styleList;
    }

    public static Uri getResUri(String res) {
        // Null or empty input falls back to the default style's URI instead of being parsed.
        if (TextUtils.isEmpty(res)) {
            return defaultCardStyle.getUri();
        }
        return Uri.parse(res);
    }

    public static MifareCardStyle getStyle(String imageUrl, String watchImageUrl) {
        // The phone image alone decides: an empty imageUrl gives the default style even if
        // watchImageUrl is set, while a non-empty one is kept together with whatever watchImageUrl
        // is given.
        if (TextUtils.isEmpty(imageUrl)) {
            return defaultCardStyle;
        } else {
            return new MifareCardStyle(imageUrl, watchImageUrl);
        }
    }

    public static void setCurrentOpenMifareDetail(String cardId) {
        Logger.d("MifareCardInfoUtils", "setCurrentOpenMifareDetail:[" + cardId + "]");
        VivoSharedPreferencesHelper sp = VivoSharedPreferencesHelper.getInstance(VivoNfcPayApplication.getInstance().getVivoPayApplication());
        Logger.d("MifareCardInfoUtils", "setCurrentOpenMifareDetail: sp = " + sp);
        if (sp != null) {
            // Passing null removes the key, after which getCurrentOpenMifareDetail reads back "".
            if (cardId == null) {
                sp.remove("current_open_mifare_detail");
            } else {
                sp.put("current_open_mifare_detail", cardId);
            }
        }
    }

    public static String getCurrentOpenMifareDetail() {
        String detail = "";
        VivoSharedPreferencesHelper sp = VivoSharedPreferencesHelper.getInstance(VivoNfcPayApplication.getInstance().getVivoPayApplication());
        if (sp != null) {
            detail = (String) sp.get("current_open_mifare_detail", "");
        }
        Logger.d("MifareCardInfoUtils", "getCurrentOpenMifareDetail:[" + detail + "]");
        return detail;
    }


    /**
     * Falls back to 4 both when the helper is null and when the key is absent.
     */
    public static int getMaxOpenCardCount() {
        int count = 4;
        VivoSharedPreferencesHelper sp = VivoSharedPreferencesHelper.getInstance(VivoNfcPayApplication.getInstance().getVivoPayApplication());
        if (sp != null) {
            count = (Integer) sp.get("max_open_mifare_card", 4);
        }
        Logger.d("MifareCardInfoUtils", "getMaxOpenCardCount [" + count + "]");
        return count;
    }

    public static boolean needShowOpenMifareCardDialog(int openMifareCount){
        // Example: with the default maximum of 4 the threshold is 2, so 2 open cards gives false
        // and 3 gives true.
        return openMifareCount  > getMaxOpenCardCount() - 2;
    }

}
