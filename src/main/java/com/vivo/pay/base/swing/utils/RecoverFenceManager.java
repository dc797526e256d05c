package com.vivo.pay.base.swing.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.vivo.pay.base.VivoNfcPayApplication;
import com.vivo.pay.base.common.util.Logger;

/**
 * The places where a card was swiped (its swipe fences) belong to the card, which is known by its
 * uid; the applet id it has on the watch changes when it is moved in again. Recovering the fences
 * attaches the kept fence data of the uid to the card's new applet id and module.
 */
public class RecoverFenceManager {

    private static final String TAG = "RecoverFenceManager";

    private static final String PREFS = "nfc_swipe_fence";
    private static final String KEY_FENCE = "fence_";
    private static final String KEY_AID = "fence_aid_";
    private static final String KEY_MODULE = "fence_module_";

    private RecoverFenceManager() {
    }

    private static SharedPreferences prefs() {
        Context context = VivoNfcPayApplication.getInstance().getVivoPayApplication();
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    /**
     * Attaches the fences kept for the uid to the applet id and module type; returns false when
     * there are none.
     */
    public static boolean recoverSwipeFenceData(String uid, String aid, String moduleType) {
        if (TextUtils.isEmpty(uid) || TextUtils.isEmpty(aid)) {
            Logger.d(TAG, "recoverSwipeFenceData: no uid or aid");
            return false;
        }
        SharedPreferences prefs = prefs();
        if (TextUtils.isEmpty(prefs.getString(KEY_FENCE + uid, null))) {
            Logger.d(TAG, "recoverSwipeFenceData: no fence kept for the card");
            return false;
        }
        prefs.edit().putString(KEY_AID + uid, aid).putString(KEY_MODULE + uid, moduleType).apply();
        Logger.d(TAG, "recoverSwipeFenceData: fences attached to " + aid + ", module " + moduleType);
        return true;
    }
}
