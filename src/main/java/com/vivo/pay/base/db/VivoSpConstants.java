package com.vivo.pay.base.db;

import android.text.TextUtils;

import com.vivo.pay.base.VivoNfcPayApplication;
import com.vivo.wallet.common.utils.SHA256;

/**
 * Preference keys of the wallet.
 */
public class VivoSpConstants {

    /**
     * Prefix of the keys that keep per-watch download states: the SHA-256 of the connected watch's
     * CPLC followed by "_", so a state stored for one watch is not read for another. Empty while no
     * CPLC is known.
     */
    public static String generateDownloadStateSpKey() {
        String cplc = VivoSharedPreferencesHelper.getInstance(VivoNfcPayApplication.getInstance().getVivoPayApplication())
                .getString("watch_cplc", "");
        if (TextUtils.isEmpty(cplc)) {
            return "";
        }
        try {
            return SHA256.encrypt(cplc) + "_";
        } catch (Exception e) {
            return cplc + "_";
        }
    }
}
