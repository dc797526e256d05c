package com.vivo.pay.base.aie.util;

import com.vivo.pay.base.VivoNfcPayApplication;
import com.vivo.pay.base.db.VivoSharedPreferencesHelper;

/**
 * Settings of the watch's card suggestions (the AI engine's predictions).
 */
public class AieUtils {

    private static final String SP_KEY_REFUSE_PREDICT_TIME = "aie_refuse_predict_time";

    private AieUtils() {
    }

    /**
     * When the user last turned a suggestion down (0: not since the last card job).
     */
    public static void setRefusePredictTime(long time) {
        VivoSharedPreferencesHelper.getInstance(VivoNfcPayApplication.getInstance().getVivoPayApplication())
                .put(SP_KEY_REFUSE_PREDICT_TIME, time);
    }

    public static long getRefusePredictTime() {
        return (Long) VivoSharedPreferencesHelper.getInstance(VivoNfcPayApplication.getInstance().getVivoPayApplication())
                .get(SP_KEY_REFUSE_PREDICT_TIME, 0L);
    }
}
