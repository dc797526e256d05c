/*
 * Provides one lazily created, releasable instance of the upgrade configuration and chooses its
 * server URLs. setServerUrl uses fixed constants when sIsEx is false; otherwise it picks default
 * domains by country code, passes each through DomainHelper.getDomain with a key and that default,
 * and builds HTTPS endpoints from the results.
 */
package com.vivo.upgradelibrary;

import android.content.Context;

import com.vivo.upgradelibrary.constant.ConsValues;
import com.vivo.upgradelibrary.constant.Constant;
import com.vivo.upgradelibrary.domain.DomainHelper;
import com.vivo.upgradelibrary.log.LogPrinter;
import com.vivo.upgradelibrary.utils.ExtendUtils;
import com.vivo.upgradelibrary.utils.Singleton;

/**
 * 升级配置信息
 */
public class UpgradeModleConfig extends UpgradeModleBase {
    private static final String TAG = "UpgradeModleConfig";

    /**
     * newInstance is the only place this class's constructor is called, and getInstance reaches it
     * through the Singleton.
     */
    private static final Singleton<UpgradeModleConfig> sSingleton = new Singleton<UpgradeModleConfig>() {
        @Override
        protected UpgradeModleConfig newInstance() {
            return new UpgradeModleConfig();
        }
    };

    /**
     * 获取单例
     */
    public static UpgradeModleConfig getInstance() {
        return sSingleton.getInstance();
    }

    /**
     * 释放资源
     */
    public static void releaseInstance() {
        sSingleton.releaseInstance();
    }

    /**
     * 设置url地址
     */
    @Override
    void setServerUrl(Context context) {

        // sIsEx comes from UpgradeModleBase; when false, the three fixed URL constants are used
        // and no domain lookup happens.
        if (!sIsEx) {
            mBuriedDataUrl = Constant.BURIED_DATA_URL_CHINA;
            mSystemUpdate = Constant.SYSTEM_UPDATE_URL_CHINA_NEW;
            mAppUpdateUrl = Constant.APP_UPDATE_URL_CHINA_NEW;
        } else {

            String countryCode = ExtendUtils.getCountryCode();
            LogPrinter.print(TAG, "current country code: " + countryCode);
            String appUpgradeDomain = "";
            String reportDomain = "";
            // Exact, case-sensitive match on the country code; any other value, null included,
            // falls through to the ConsValues defaults.
            if ("IN".equals(countryCode)) {
                appUpgradeDomain = "in-update.example";
                reportDomain = "in-report.example";
            } else if ("RU".equals(countryCode)) {
                appUpgradeDomain = "ru-update.example";
                reportDomain = "ru-report.example";
            } else {
                appUpgradeDomain = ConsValues.getDefaultCheckUpdateUrl();
                reportDomain = ConsValues.getDefaultReportUrl();
            }
            LogPrinter.print(TAG, "before domain helper, self upgrade domain: " + appUpgradeDomain);
            LogPrinter.print(TAG, "before domain helper, report domain: " + reportDomain);
            DomainHelper domainHelper = new DomainHelper(context);
            // Each lookup has its own key and hands the country-based domain to DomainHelper as
            // the fallback.
            String apiDomain = domainHelper.getDomain("appupgrade_checkupgrade_key", appUpgradeDomain, "com.vivo.upgradelibrary");
            String reportDomainUrl = domainHelper.getDomain("appupgrade_report_key", reportDomain, "com.vivo.upgradelibrary");

            LogPrinter.print(TAG, "after domain helper, self upgrade domain: " + apiDomain);
            LogPrinter.print(TAG, "after domain helper, report domain: " + reportDomainUrl);

            // Example: an apiDomain of "ru-update.example" gives the HTTPS protocol constant
            // followed by "://ru-update.example/appSelfUpgrade".
            mAppUpdateUrl = Constant.Protocol.HTTPS + "://" + apiDomain + "/appSelfUpgrade";
            mBuriedDataUrl = Constant.Protocol.HTTPS + "://" + reportDomainUrl + "/userOperationLog";
            // The system update URL does not depend on the country code or on DomainHelper.
            mSystemUpdate = Constant.SYSTEM_UPDATE_URL_COMMON;
        }

    }

}
