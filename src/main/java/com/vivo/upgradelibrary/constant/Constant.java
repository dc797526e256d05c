/*
 * Collects the package names, intent actions, system property keys, country codes and hostnames
 * the upgrade library uses, and joins them into endpoint URLs of the form protocol, "://", host,
 * path. The protocol and the China self-update host come from the UpgrageModleHelper singleton, so
 * loading this class calls UpgrageModleHelper.getInstance(). The URL strings are built once, when
 * the class is initialised, and keep whatever those two helper values held at that moment.
 */
package com.vivo.upgradelibrary.constant;

import com.vivo.upgradelibrary.UpgrageModleHelper;

public class Constant {
    public static final String SDK_PKG_NAME = "com.vivo.upgradelibrary";
    /** 0是不跳转应用商店，1是跳转应用商店 */
    public interface TargetAppStore {
        int NOTJUMP = 0;
        int JUMP = 1;
    }

    public static final String APP_STORE_PACKAGE = "com.evmerel.appstore";

    public interface DomainRequestKey {
        String KEY_CHECK_UPGRADE = "appupgrade_checkupgrade_key";
        String KEY_REPORT = "appupgrade_report_key";
    }

    /** 系统更新action */
    public interface ActionConstant {
        String ACTION_SYSTEM_UPDATE = "com.vivo.action.ACTION_SYSTEM_UPDATER";

        String ACTION_SYSTEM_UPDATE_BELOW_5 = "com.evmerel.action.SYSTEM_UPDATE";
    }

    /** 国家码相关 */
    public interface SystemPropertyConstant {

        /**
         * Keys of Android system properties (the ro. prefix marks read-only ones); the country
         * code has both an older and a newer key.
         */
        String OVERSEAS = "ro.vivo.product.overseas";

        /** 国家码 */
        String COUNTRY_CODE = "ro.product.customize.bbk";

        /** 国家码新属性 */
        String COUNTRY_CODE_NEW = "ro.product.country.region";
    }

    /** 不同国家码 */
    public interface CountryCodeConstant {

        /**
         * Upper-case two-letter codes in ISO 3166-1 alpha-2 form.
         */
        String INDIA = "IN";

        String RUSSIA = "RU";
    }

    /** 请求协议 */
    public interface Protocol {
        /**
         * This is not a compile-time constant. It is read from the helper singleton when this
         * interface is initialised, so it cannot serve as a switch label, and later changes to the
         * helper field are not seen.
         */
        String HTTPS = UpgrageModleHelper.getInstance().HTTPS;
    }

    /** 系统更新不同域名 */
    public interface SystemUpdateHostConstant {

        /** 中国大陆 */
        String HOST_CHINA = "sysupgrade.vendor.example";
    }

    /**
     * Hosts for the userOperationLog reporting endpoint, one per region; HOST_COMMON is the same
     * string ConsValues.getDefaultReportUrl() returns.
     */
    public interface BuriedHostConstant {
        /** 中国大陆 */
        String HOST_CHINA = "stappupgrade.vendor.example";

        /** 除印度和俄罗斯地区 */
        String HOST_COMMON = "asia-st-exappupgrade.vendor-global.example";

        /** 印度 */
        String HOST_INDIA =  "st-exappupgrade.vendor-global.example";

        /** 俄罗斯 */
        String HOST_RUSSIA = "ru-st-exappupgrade.vendor-global.example";
    }

    /** 应用自更新域名 */
    public interface SelfUpdateHostConstant {

        /** 海外 */
        String HOST_COMMON = "asia-exappupgrade.vendor-global.example";

        /** 中国大陆 */
        String HOST_CHINA = UpgrageModleHelper.getInstance().HOST_CHINA;

        /** 印度 */
        String HOST_INDIA =  "exappupgrade.vendor-global.example";

        /** 俄罗斯 */
        String HOST_RUSSIA = "ru-exappupgrade.vendor-global.example";
    }

    /** 系统更新域名 */
    public static final String SYSTEM_UPDATE_URL_CHINA_OLD = Protocol.HTTPS + "://" + SystemUpdateHostConstant.HOST_CHINA + "/checkapp/query";
    /**
     * The new China system-update URL differs from the old one only in its path, /api5 instead of
     * /checkapp/query.
     */
    public static final String SYSTEM_UPDATE_URL_CHINA_NEW = Protocol.HTTPS + "://" + SystemUpdateHostConstant.HOST_CHINA + "/api5";
    public static final String SYSTEM_UPDATE_URL_COMMON = Protocol.HTTPS + "://" + SystemUpdateHostConstant.HOST_CHINA + "/checkapp/query";

    /** 埋点数据域名 */
    public static final String BURIED_DATA_URL_CHINA = Protocol.HTTPS + "://" + BuriedHostConstant.HOST_CHINA + "/userOperationLog";
    public static final String BURIED_DATA_URL_COMMON = Protocol.HTTPS + "://" + BuriedHostConstant.HOST_COMMON + "/userOperationLog";
    public static final String BURIED_DATA_URL_INDIA = Protocol.HTTPS + "://" + BuriedHostConstant.HOST_INDIA + "/userOperationLog";
    public static final String BURIED_DATA_URL_RUSSIA = Protocol.HTTPS + "://" + BuriedHostConstant.HOST_RUSSIA + "/userOperationLog";

    /** 应用自更新域名 */
    public static final String APP_UPDATE_URL_CHINA_OLD = Protocol.HTTPS + "://" + SelfUpdateHostConstant.HOST_CHINA + "/upapk/apk/query";
    public static final String APP_UPDATE_URL_CHINA_NEW = Protocol.HTTPS + "://" + SelfUpdateHostConstant.HOST_CHINA + "/appSelfUpgrade";
    /**
     * Same host that ConsValues.getDefaultCheckUpdateUrl() returns, here with protocol and path
     * added.
     */
    public static final String APP_UPDATE_URL_COMMON = Protocol.HTTPS + "://" + SelfUpdateHostConstant.HOST_COMMON + "/appSelfUpgrade";
    public static final String APP_UPDATE_URL_INDIA = Protocol.HTTPS + "://" + SelfUpdateHostConstant.HOST_INDIA + "/appSelfUpgrade";
    public static final String APP_UPDATE_URL_RUSSIA = Protocol.HTTPS + "://" + SelfUpdateHostConstant.HOST_RUSSIA + "/appSelfUpgrade";
}
