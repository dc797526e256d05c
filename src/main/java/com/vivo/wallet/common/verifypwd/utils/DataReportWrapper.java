/*
 * Provides one shared, lazily created instance with reporting entry points that each take a string
 * map. It also holds constants for verify kinds and result values, and a helper that builds the
 * common part of such a map from VerifyParams.
 */
package com.vivo.wallet.common.verifypwd.utils;

import com.vivo.wallet.common.verifypwd.model.VerifyParams;

import java.util.HashMap;
import java.util.Map;

public class DataReportWrapper {

    /**
     * Volatile, so the double-checked locking in getInstance publishes a fully built instance to
     * other threads.
     */
    private static volatile DataReportWrapper sInstance;

    public static final int VERIFY_KIND_INIT = -1;
    public static final int VERIFY_KIND_NUMERIC = 1;
    public static final int VERIFY_KIND_FINGER = 2;

    public static final int VERIFY_RESULT_KIND_NUMERIC = 1;
    public static final int VERIFY_RESULT_KIND_FINGER = 2;

    public static final int VERIFY_RESULT_SUCCESS = 1;
    public static final int VERIFY_RESULT_FAILED = 2;
    public static final int VERIFY_RESULT_CANCEL = 3;

    public static DataReportWrapper getInstance() {
        if (sInstance == null) {
            synchronized (DataReportWrapper.class) {
                if (sInstance == null) {
                    sInstance = new DataReportWrapper();
                }
            }
        }
        return sInstance;
    }

    private DataReportWrapper() {
    }

    public void reportNumericExposed(Map<String, String> params) {
    }

    public void reportClickSwitchNumeric(Map<String, String> params) {
    }

    public void reportFpExposed(Map<String, String> params) {
    }

    public void reportSubmitPwd(Map<String, String> params) {
    }

    public void reportVerifyResult(Map<String, String> params) {
    }

    public void reportNumericClosed(Map<String, String> params) {
    }

    public void reportFpClosed(Map<String, String> params) {
    }

    /**
     * Returns a new HashMap on each call. A null verifyParams gives an empty map; otherwise
     * business_type holds the scene as decimal text, so scene 3 becomes "3".
     */
    public Map<String, String> generateCommonParams(VerifyParams verifyParams) {
        Map<String, String> params = new HashMap<>();
        if (verifyParams != null) {
            params.put("business_type", String.valueOf(verifyParams.getBusinessScene()));
        }
        return params;
    }


}
