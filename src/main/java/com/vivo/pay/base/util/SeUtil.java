package com.vivo.pay.base.util;

import android.text.TextUtils;

import com.vivo.pay.base.VivoNfcPayApplication;
import com.vivo.pay.base.common.util.Logger;
import com.vivo.pay.base.core.SeCardMgrEngine;
import com.vivo.pay.base.db.VivoSharedPreferencesHelper;

public class SeUtil {
    private static String tag = SeUtil.class.getSimpleName();

    /**
     * Reads the stored eSE sign flag.
     * @return the value saved under "already_sign_ese", false if not set
     */
    public static boolean isEseDirty() {
        return (boolean) VivoSharedPreferencesHelper.getInstance(
                VivoNfcPayApplication.getInstance().getVivoPayApplication())
                .get("already_sign_ese",false);
    }

    /**
     * Only logs, using locationInfo as the log tag. The stored flag is not changed.
     */
    public static void setEseDirty(String locationInfo) {
        Logger.d(locationInfo,"setEseDirty no logical");
    }

    /**
     * get CPLC from shared prefs; if not there, read it from the se and save it to shared prefs
     * @return the CPLC, empty if it could not be read
     */
    public static String getCplc() {
        // The cached value comes first, so the SE is queried only when nothing is stored.
        String cplc = getCplcWithoutSe();
        Logger.d(tag,"getCplc: "+cplc);
        if (TextUtils.isEmpty(cplc)) {
            cplc = SeCardMgrEngine.getInstance().getCplc();
            // Only non-empty results are cached, so a failed SE read is retried on the next call
            // instead of being saved as "".
            if (!TextUtils.isEmpty(cplc)) {
                VivoSharedPreferencesHelper.getInstance
                        (VivoNfcPayApplication.getInstance().getVivoPayApplication())
                        .put("cplc",cplc);
            }
        }
        return cplc;
    }

    /**
     * Never queries the SE. Returns "" if nothing is cached.
     */
    public static String getCplcWithoutSe() {
        return (String) VivoSharedPreferencesHelper.getInstance
                (VivoNfcPayApplication.getInstance().getVivoPayApplication()).get("cplc","");
    }
}
