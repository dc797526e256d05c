/*
 * Remembers, per watch and card, which picture file has already been converted, in shared
 * preferences keyed by the stored watch CPLC and the card AID. Each public method builds the key
 * the same way, and does nothing or returns false when the key cannot be built.
 * putCardConvertResult records a path, isCardPicConverted compares a path with it, and
 * removeCardConvertResult deletes it.
 */
package com.vivo.pay.base.util;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.vivo.pay.base.VivoNfcPayApplication;
import com.vivo.pay.base.common.util.Logger;
import com.vivo.pay.base.db.VivoSharedPreferencesHelper;

public class SpCardConvertUtils {

    /**
     * Returns "" when the AID is empty or no "watch_cplc" value is stored, and callers stop on "".
     * Example: CPLC "C1" and AID "A0" give "marker_convert_card_C1_A0", so the same AID on another
     * watch gets a separate entry.
     */
    public static String buildConvertKey(@NonNull VivoSharedPreferencesHelper preferencesHelper, @NonNull String aid) {
        if (TextUtils.isEmpty(aid)) {
            return "";
        }

        String cplc = preferencesHelper.getString("watch_cplc", "");
        if (TextUtils.isEmpty(cplc)) {
            return "";
        }
        return String.format("marker_convert_card_%s_%s", cplc, aid);
    }

    public static boolean isCardPicConverted(String aid, String filePath) {
        if (TextUtils.isEmpty(aid) || TextUtils.isEmpty(filePath)) {
            return false;
        }

        Context context = VivoNfcPayApplication.getInstance().getVivoPayApplication();
        VivoSharedPreferencesHelper preferencesHelper = VivoSharedPreferencesHelper.getInstance(context);
        String key = buildConvertKey(preferencesHelper, aid);
        if (TextUtils.isEmpty(key)) {
            return false;
        }

        // A missing entry reads back as "", which never equals the non-empty filePath checked
        // above, so an unrecorded card returns false; a match needs exact string equality.
        String convertFilePath = preferencesHelper.getString(key, "");
        Logger.d("SpCardConvertUtils", "isCardPicConverted:" + key + ", aid " + aid + ", " + convertFilePath + ", " + filePath);
        return filePath.equals(convertFilePath);
    }

    public static void putCardConvertResult(String aid, String filePath) {
        if (TextUtils.isEmpty(aid) || TextUtils.isEmpty(filePath)) {
            return;
        }
        Context context = VivoNfcPayApplication.getInstance().getVivoPayApplication();
        VivoSharedPreferencesHelper preferencesHelper = VivoSharedPreferencesHelper.getInstance(context);
        String key = buildConvertKey(preferencesHelper, aid);
        if (TextUtils.isEmpty(key)) {
            return;
        }
        Logger.d("SpCardConvertUtils", "putCardConvertResult: " + key + ", aid " + aid + ", " + filePath);
        // Replaces any path stored earlier for this CPLC and AID.
        preferencesHelper.putNewApply(key, filePath);
    }

    public static void removeCardConvertResult(String aid) {
        if (TextUtils.isEmpty(aid)) {
            return;
        }
        Context context = VivoNfcPayApplication.getInstance().getVivoPayApplication();
        VivoSharedPreferencesHelper preferencesHelper = VivoSharedPreferencesHelper.getInstance(context);
        String key = buildConvertKey(preferencesHelper, aid);
        if (TextUtils.isEmpty(key)) {
            return;
        }
        // Removes only the entry under the current CPLC; entries stored under other CPLC values
        // remain.
        preferencesHelper.remove(key);
    }
}
