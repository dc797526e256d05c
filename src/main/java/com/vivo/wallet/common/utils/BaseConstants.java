package com.vivo.wallet.common.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;

import com.vivo.ic.BaseLib;

/**
 * Server domains and switches of the wallet. They start at the production values and are changed
 * by ConfigEnvManager for the test channels (and by the NFC application, which turns the
 * encrypted channel off). Subclasses (the NetUtil classes) build their URLs from the domains.
 */
public class BaseConstants {

    private static final String WALLET_DOMAIN_PRD = System.getProperty("wallet.baseUrl", "https://pay.wallet.example");

    private static volatile String sServerApiDomain = WALLET_DOMAIN_PRD;

    private static volatile String sWalletH5Domain = WALLET_DOMAIN_PRD;

    private static volatile String sLoanServerApiDomain = WALLET_DOMAIN_PRD;

    private static volatile String sSensitiveApiDomain = WALLET_DOMAIN_PRD;

    /**
     * Pages whose url starts with this address are treated as the phone-bill recharge page.
     */
    public static String mMobileRechargeUrl = WALLET_DOMAIN_PRD + "/finance_fortune/recharge/telfee";

    private static volatile boolean sIsSecurity = true;

    private static volatile boolean sIsAllowAllUrl = false;

    private static volatile boolean sIsPasswordEncrypt = true;

    /**
     * 0: the production face-check environment, 1: the test one.
     */
    private static volatile int sBioDetectEnv = 0;

    public static String getServerApiDomain() {
        return sServerApiDomain;
    }

    public static void setServerApiDomain(String domain) {
        sServerApiDomain = domain;
    }

    public static String getWalletH5Domain() {
        return sWalletH5Domain;
    }

    public static void setH5Domain(String domain) {
        sWalletH5Domain = domain;
    }

    public static String getLoanServerApiDomain() {
        return sLoanServerApiDomain;
    }

    public static void setLoanServerApiDomain(String domain) {
        sLoanServerApiDomain = domain;
    }

    public static String getSenstiveApiDomain() {
        return sSensitiveApiDomain;
    }

    public static void setSenstiveApiDomain(String domain) {
        sSensitiveApiDomain = domain;
    }

    public static void setMobileRechargeUrl(String url) {
        mMobileRechargeUrl = url;
    }

    /**
     * True when request parameters go out encrypted and responses come back encrypted.
     */
    public static boolean isSecurity() {
        return sIsSecurity;
    }

    public static void setIsSecurity(boolean isSecurity) {
        sIsSecurity = isSecurity;
    }

    /**
     * True when pages of any host may use the wallet's js bridge and cookies (test channels).
     */
    public static boolean isAllowAllUrl() {
        return sIsAllowAllUrl;
    }

    public static void setIsAllowAllUrl(boolean isAllowAllUrl) {
        sIsAllowAllUrl = isAllowAllUrl;
    }

    public static boolean isPasswordEncrypt() {
        return sIsPasswordEncrypt;
    }

    public static int getBioDetectEnv() {
        return sBioDetectEnv;
    }

    public static void setBioDetectEnv(int env) {
        sBioDetectEnv = env;
    }

    /**
     * True for a debuggable build of the app.
     */
    public static boolean isDebug() {
        Context context = BaseLib.getContext();
        return context != null
                && (context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
    }
}
