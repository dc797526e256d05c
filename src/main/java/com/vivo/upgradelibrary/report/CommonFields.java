/*
 * Shared query-parameter keys for the report field classes that extend it. ReportImpl reads them
 * through BuriedReporterFields to name the values in each report URL.
 */
package com.vivo.upgradelibrary.report;

public class CommonFields {
    public static final String FAILED_TYPE = "failed_type";
    public static final String FAILED_REASON = "reason";
    public static final String REQUEST_URL = "request_url";
    public static final String DOWNLOAD_URL = "download_url";
    public static final String MODEL_TYPE = "model";
    public static final String ANDROID_NAME = "an";
    public static final String ANDROID_VERSION = "av";
    public static final String ROM_VERSION = "romVersion";
    public static final String SDK_VERSION = "sdkVersion";
    public static final String INNER_PRODUCT_NAME = "product";
    public static final String NETWORK_TYPE = "nt";
    /**
     * ReportImpl may send an empty string under this key when SystemUtils.isImeiValid rejects the
     * IMEI.
     */
    public static final String IMEI_CODE = "imei";
    public static final String UPGRADE_CHANNEL_KEY = "wlanUpgrade";
    public static final String COUNTRY = "country";
    public static final String COUNTRY_CODE = "countrycode";
    public static final String LOCALE = "locale";          // 本地语言
    public static final String ELAPSED_TIME = "elapsedtime";
    public static final String SIGNATURE_MD5 = "ssv";
    public static final String VERSION_CODE = "versionCode";
    public static final String APP_VERSION_NAME = "versionName";
    public static final String UPGRADE_SUCCESS_FROM_SDK = "0";
    public static final String VAID = "vaid";
    public static final String AAID = "aaid";
    public static final String OPERATOR = "operator";
    public static final String OAID = "oaid";
    public static final String GAID = "gaid";
    /**
     * Carries the state value returned with the advertising ID by GAIDUtils, converted to a
     * string.
     */
    public static final String GAID_STATE = "id_limited";
    public static final String E_C_ID = "hardwareId";

    /**
     * 上报数据源
     */
    public static final String ORIGIN_CODE = "origin";

}
