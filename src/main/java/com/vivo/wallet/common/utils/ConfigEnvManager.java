/*
 * Reads the service_channel value from the app's own manifest meta-data and turns it into a base
 * server URL, then pushes that URL into the static BaseConstants settings. getVivoWalletConfigUrl
 * maps the channel name to a URL, and setVivoWalletDefalutEnv applies it, falling back to the
 * production URL. setVivoWalletEnv reads the channel again to decide whether test-only settings
 * are also written. One lazily created instance is shared through getInstance.
 */
package com.vivo.wallet.common.utils;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.vivo.ic.BaseLib;
import com.vivo.ic.VLog;

public class ConfigEnvManager {

    private static final String TAG = "ConfigEnvManager";

    private static final String SERVER_CHANNEL = "service_channel";

    private static final String PRD = "OFFICIAL";
    private static final String TEST = "TEST";
    private static final String DEV = "DEV";
    private static final String PRE_PRD = "PRE";
    private static final String ERROR = "ERROR";

    private static final String VIVO_WALLET_ENV_PRD = "https://pay.wallet.example";
    private static final String VIVO_WALLET_ENV_TEST = "http://pay.wallet.example";
    private static final String VIVO_WALLET_ENV_DEV = "http://pay.wallet.example";
    private static final String VIVO_WALLET_ENV_PRE_PRD = "http://pay.wallet.example";
    private static final String VIVO_WALLET_ENV_LOAN_TEST = "http://loan.wallet.example";

    private static final String VIVO_SENSITIVE_ENV_DEV = "http://sensitive.wallet.example:8080";

    private static ConfigEnvManager mInstance = null;

    public static ConfigEnvManager getInstance() {

        if (mInstance != null) {
            return mInstance;
        }

        synchronized (ConfigEnvManager.class) {
            if (mInstance == null) {
                mInstance = new ConfigEnvManager();
            }
            return mInstance;
        }
    }

    /**
     * Returns null when the meta-data bundle has no service_channel key, and "" when the lookup
     * throws, for example when the manifest declares no meta-data at all.
     */
    public String getVivoWalletEnv() {
        String result = "";
        try {
            String packageName = BaseLib.getContext().getPackageName();
            PackageManager packageManager = BaseLib.getContext().getPackageManager();
            ApplicationInfo applicationInfo = packageManager.getApplicationInfo(packageName, PackageManager.GET_META_DATA);
            result = applicationInfo.metaData.getString(SERVER_CHANNEL);
        } catch (Exception e) {
            VLog.e(TAG, e.getMessage());
        }

        return result;
    }

    /**
     * An empty or null channel counts as production, so an app without the key gets the production
     * URL; any name other than the four known ones yields the ERROR marker.
     */
    public String getVivoWalletConfigUrl(){

        String vivoWalletEnv = getVivoWalletEnv();
        String url = ERROR;
        if (TextUtils.equals(TEST, vivoWalletEnv)) {
            url = VIVO_WALLET_ENV_TEST;
        } else if (TextUtils.equals(DEV, vivoWalletEnv)) {
            url = VIVO_WALLET_ENV_DEV;
        } else if (TextUtils.equals(PRE_PRD, vivoWalletEnv)) {
            url = VIVO_WALLET_ENV_PRE_PRD;
        } else if (TextUtils.isEmpty(vivoWalletEnv) || TextUtils.equals(PRD, vivoWalletEnv)) {
            url = VIVO_WALLET_ENV_PRD;
        }

        return url;
    }

    public void setVivoWalletDefalutEnv(){

        String vivoWalletConfigUrl = getVivoWalletConfigUrl();

        // The ERROR marker and an empty URL both fall back to the production URL.
        if(TextUtils.equals(vivoWalletConfigUrl, ERROR) || TextUtils.isEmpty(vivoWalletConfigUrl) || TextUtils.equals(vivoWalletConfigUrl, PRD)){
            setVivoWalletEnv(VIVO_WALLET_ENV_PRD);
        } else {
            setVivoWalletEnv(vivoWalletConfigUrl);
        }

    }

    public boolean isProductionEnv() {

        String vivoWalletEnv = getVivoWalletEnv();
        return TextUtils.isEmpty(vivoWalletEnv) || TextUtils.equals(PRD, vivoWalletEnv);
    }

    /**
     * The API and H5 domains are always set to walletUrl. Only the TEST, DEV and PRE channels also
     * allow all URLs, set the bio-detect environment to 1, derive the recharge URL, and point the
     * sensitive and loan domains at their test values.
     */
    public void setVivoWalletEnv(String walletUrl) {

        String vivoWalletEnv = getVivoWalletEnv();
        BaseConstants.setServerApiDomain(walletUrl);
        BaseConstants.setH5Domain(walletUrl);

        if(TextUtils.equals(vivoWalletEnv, TEST) || TextUtils.equals(vivoWalletEnv, DEV) || TextUtils.equals(vivoWalletEnv, PRE_PRD)){
            BaseConstants.setIsAllowAllUrl(true);
            BaseConstants.setBioDetectEnv(1);
            // Reads the domain set just above, so it must stay after setServerApiDomain.
            BaseConstants.setMobileRechargeUrl(BaseConstants.getServerApiDomain() + "/finance_fortune/recharge/telfee");
            BaseConstants.setSenstiveApiDomain(VIVO_SENSITIVE_ENV_DEV);
            BaseConstants.setLoanServerApiDomain(walletUrl);
        }
    }

    public void setVivoWalletEnv(String walletUrl, String loanUrl) {
        // The loan domain is written after the one-argument call, so loanUrl replaces the
        // walletUrl that call may have set for test channels.
        setVivoWalletEnv(walletUrl);
        BaseConstants.setLoanServerApiDomain(loanUrl);
    }
}
