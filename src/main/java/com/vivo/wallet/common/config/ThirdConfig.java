/*
 * A lazily created singleton holding per-module, per-source settings for whether to return to the
 * wallet home. The constructor parses the stored JSON string from Utils.getThirdConfig with Gson.
 * saveThirdConfig replaces the in-memory result and writes it back as JSON, or as null.
 * isReturnWalletHome looks for a matching module and then a matching source within it.
 */
package com.vivo.wallet.common.config;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.vivo.ic.VLog;
import com.vivo.wallet.common.model.ThirdConfigResult;
import com.vivo.wallet.common.utils.Utils;

public class ThirdConfig {
    private static final String TAG = "ThirdConfig";
    public static final String FLOW_RECHARGE = "flow_recharge";
    public static final String CASHIER = "Cashier";
    /**
     * Volatile, so the unlocked null check in getInstance sees an instance whose construction has
     * finished.
     */
    private static volatile ThirdConfig mThirdConfig;
    private ThirdConfigResult mThirdConfigResult;
    /**
     * An empty array used only as the monitor for instance creation.
     */
    private static final byte[] sLock = new byte[0];


    private ThirdConfig() {
        String config = Utils.getThirdConfig();
        if (!TextUtils.isEmpty(config)) {
            try {
                mThirdConfigResult = new Gson().fromJson(config, ThirdConfigResult.class);
            } catch (Exception e) {
                VLog.e(TAG, "parse ThirdConfigResult error from sp", e);
                // After a parse failure the result stays null, so isReturnWalletHome answers false
                // until saveThirdConfig supplies a result.
                mThirdConfigResult = null;
            }

        }
    }

    public static ThirdConfig getInstance() {
        if (mThirdConfig != null) {
            return mThirdConfig;
        }
        synchronized (sLock) {
            if (mThirdConfig == null) {
                mThirdConfig = new ThirdConfig();
            }
        }
        return mThirdConfig;
    }


    /**
     * 返回钱包首页：0：不返回，1：返回
     *
     * @param moduleName 模块名称
     * @param source 渠道名称
     */
    public boolean isReturnWalletHome(String moduleName, String source) {
        VLog.d(TAG, "isReturnWalletHome:" + moduleName + " " + source);
        // Lookups need a result with code "0", non-null data and at least one module entry.
        // Otherwise the answer is false.
        if (mThirdConfigResult == null || !"0".equals(mThirdConfigResult.getCode())
                || mThirdConfigResult.getData() == null || mThirdConfigResult.getData().getThirdConfigs().size() == 0) {
            VLog.d(TAG, "thirdConfig is null");
            return false;
        }
        try {
            // The first source match inside a module with the same name decides. Its isReturnHome
            // of "1" gives true, and any other value gives false. If no source matches, the search
            // goes on to later modules.
            for (ThirdConfigResult.ThirdConfig thirdConfig : mThirdConfigResult.getData().getThirdConfigs()) {
                if (thirdConfig.getModuleName().equals(moduleName)) {
                    for (ThirdConfigResult.ConfigInfo configInfo : thirdConfig.getConfigInfos()) {
                        if (configInfo.getSource().equals(source)) {
                            return "1".equals(configInfo.getIsReturnHome());
                        }
                    }
                }
            }
        } catch (Exception e) {
            // Any exception during the walk is logged and the method returns false, e.g. a null
            // module name or a null config list.
            VLog.e(TAG, "isReturnWalletHome error", e);
        }
        return false;
    }

    public void saveThirdConfig(ThirdConfigResult thirdConfigResult) {
        // Memory is updated before persisting, so even if serialization throws, this process uses
        // the new value while storage keeps the old one.
        mThirdConfigResult = thirdConfigResult;
        if (mThirdConfigResult == null) {
            Utils.saveThirdConfig(null);
        } else {
            try {
                Utils.saveThirdConfig(new Gson().toJson(mThirdConfigResult));
            } catch (Exception e) {
                VLog.e(TAG, "saveThirdConfig error", e);
            }
        }
    }


}
