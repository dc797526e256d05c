/*
 * Builds the request URL for an upgrade query. A system-update query whose URL matches the
 * configured system-update address is encoded with SecurityCipher.encodeUrl2; any other URL is
 * encrypted by the request parameters object itself. Whether the cipher succeeded is reported back
 * through requestParams.setHasEncrypt. Every cipher failure falls back to requestParams.getUrl on
 * Constant.SYSTEM_UPDATE_URL_CHINA_OLD.
 */
package com.vivo.upgradelibrary.utils;

import com.vivo.security.SecurityCipher;
import com.vivo.upgradelibrary.UpgradeModleConfig;
import com.vivo.upgradelibrary.UpgrageModleHelper;
import com.vivo.upgradelibrary.constant.Constant;
import com.vivo.upgradelibrary.log.LogPrinter;
import com.vivo.upgradelibrary.log.VLog;
import com.vivo.upgradelibrary.network.CollectNetRequestParamsManager;
import com.vivo.upgradelibrary.network.QueryNetThreadFactory;
import com.vivo.upgradelibrary.network.QueryNetThreadInter;

public class SystemUpgradeUtil {
    public static final String TAG = "SystemUpgradeUtil";

    /**
     * Hands the configured mSystemUpdate address to QueryNetThreadFactory as a
     * QuerySystemUpdateServer request. A NetworkConnectivityException from the factory is only
     * logged, and nothing is reported back to the caller.
     */
    public static void doQuerySystemUpdate(int inputfrom, QueryNetThreadFactory.OnQueryListener listener) {
        try {
            QueryNetThreadFactory.getQueryThreadInstance(
                    UpgrageModleHelper.getContext(),
                    UpgradeModleConfig.getInstance().mSystemUpdate,
                    CollectNetRequestParamsManager.RequestType.QuerySystemUpdateServer,
                    inputfrom, listener
            );
        } catch (NetworkConnectivityException e) {
            VLog.e(TAG, e.getMessage(), e);
        }
    }

    public static String checkSysOrAppUpgrade(String systemurl, String url, QueryNetThreadInter requestParams) {
        UpgradeModleConfig mConfig = UpgradeModleConfig.getInstance();
        // The system path needs all three conditions: not isEx, a non-null mSystemUpdate, and
        // systemurl equal to it. systemurl is dereferenced here, so it must be non-null whenever
        // the first two conditions hold.
        if (!mConfig.isEx() && mConfig.mSystemUpdate != null && systemurl.equals(mConfig.mSystemUpdate)) {
            LogPrinter.print(TAG, "SystemUpdateUrl");
            return getSysUpUrl(url, requestParams);
        } else {
            LogPrinter.print(TAG, "AppUpdateUrl");
            return requestParams.getEncryptUrl(url);
        }
    }

    private static String getSysUpUrl(String url, QueryNetThreadInter requestParams) {
        // Cleared first so the flag is true only after encodeUrl2 gave a usable result; every
        // fallback return leaves it false.
        requestParams.setHasEncrypt(false);
        if (UpgrageModleHelper.isSecurityInit) {
            SecurityCipher cipher = new SecurityCipher(UpgrageModleHelper.getContext());
            try {
                String encUrl = cipher.encodeUrl2(url);
                // The result of cipher.encodeUrl2 counts only when both strings are non-null and differ. An
                // unchanged string is treated as a failure.
                boolean urlIsBad = encUrl == null || url == null || encUrl.equals(url);
                if (!urlIsBad) {
                    requestParams.setHasEncrypt(true);
                    return encUrl;
                }
                LogPrinter.print(TAG, "getSysUpUrl error 1");
                return requestParams.getUrl(Constant.SYSTEM_UPDATE_URL_CHINA_OLD);
            } catch (Throwable t) {
                LogPrinter.print(TAG, "getSysUpUrl() encode url failed, return original url.",
                        t);
                return requestParams.getUrl(Constant.SYSTEM_UPDATE_URL_CHINA_OLD);
            }
        } else {
            LogPrinter.print(TAG, "getSysUpUrl error 2");
            return requestParams.getUrl(Constant.SYSTEM_UPDATE_URL_CHINA_OLD);
        }
    }
}
