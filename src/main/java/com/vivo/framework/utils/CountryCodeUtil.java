/*
 * Works out the phone's country or region code and the language tags used for the watch and for
 * content requests. getCountryCode caches its first non-empty answer under "countryCodeKey". vivo
 * phones read vendor system properties; other phones try the SIM network, then the system locale,
 * then a locale-region property, then fall back to "ZA". Watch language tags come from either the
 * watch's country or its language number, depending on the BID version. Other helpers tag a watch
 * as overseas and turn the brand or a Brazil code into a phone type.
 */
package com.vivo.framework.utils;

import android.content.Context;
import android.content.res.Resources;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import androidx.core.os.ConfigurationCompat;

import com.vivo.framework.CenterManager.OnlineDeviceManager;
import com.vivo.framework.bean.DeviceInfoBean;
import com.vivo.framework.devices.control.bind.util.FeatureItemUtil;
import com.vivo.health.utils.SystemUtils;
import com.vivo.health.utils.log.LogUtils;

import java.util.Locale;

public class CountryCodeUtil {

    /**
     * 系统属性 ro.product.locale.region
     */
    public static String getCountryCodeByLocalProperties() {
        // Reads with an empty default, so getCountryCode treats an unset property and the null
        // returned on an exception alike through TextUtils.isEmpty.
        try {
            String code = SystemUtils.getSystemProperties("ro.product.locale.region", "");
            LogUtils.i("CountryCodeUtil","getCountryCodeByLocalProperties: code = " + code);
            return code;
        } catch (Exception e) {
            LogUtils.e("CountryCodeUtil","getCountryCodeByLocalProperties,e="+e.getLocalizedMessage());
            return null;
        }
    }


    /**
     * 系统语言配置环境
     */
    public static String getCountryCodeByLocaleConfig() {
        Locale locale;
        try {
            // Takes the first locale of the system resources' configuration rather than the app's;
            // if that throws, it falls back to the JVM default locale.
            locale = ConfigurationCompat.getLocales(Resources.getSystem().getConfiguration()).get(0);
        } catch (Exception e) {
            locale = Locale.getDefault();
        }

        String code = null;
        if (locale != null) {
            // code stays null if the list yields no locale. getCountry returns an empty string for
            // a language-only locale such as "en", which getCountryCode treats as missing.
            code = locale.getCountry();
        }
        LogUtils.i("CountryCodeUtil","getCountryCodeByLocaleConfig: code = " + code);
        return code;
    }


    /**
     * SIM 卡所在网络的国家码
     */

    public static String getCountryCodeBySim(Context context) {
        // With no context there is nothing to query, so null is returned and getCountryCode moves
        // on to the locale.
        if (context == null) {
            return null;
        }
        try {
            TelephonyManager tm = (TelephonyManager) context.getApplicationContext().getSystemService(Context.TELEPHONY_SERVICE);
            // getNetworkCountryIso gives the lowercase ISO code of the registered network, or an
            // empty string when none is known; getCountryCode upper-cases it later.
            String code = tm.getNetworkCountryIso();
            LogUtils.i("CountryCodeUtil","getCountryCodeBySim: code = " + code);
            return code;
        } catch (Exception e) {
            LogUtils.e("CountryCodeUtil","getCountryCodeBySim,e="+e.getLocalizedMessage());
            return null;
        }
    }

    /**
     * vivo属性读取
     */
    public static String getCountryCodeByVivoProperties() {
        try {
            // The first vendor property wins when it is non-empty; otherwise the second is
            // returned as it is, which may itself be empty.
            String countsideO = SystemUtils.getSystemProperties("ro.product.country.region", "");
            LogUtils.v("CountryCodeUtil"," countsideO = " + countsideO);
            if (!TextUtils.isEmpty(countsideO)) {
                return countsideO;
            }
            String countsideo2 = SystemUtils.getSystemProperties("ro.product.customize.bbk", "");
            LogUtils.v("CountryCodeUtil", "getCountryCode = " + countsideo2);
            return countsideo2;
        } catch (Exception e) {
            LogUtils.e("CountryCodeUtil","getCountryCodeByVivoProperties,e="+e.getLocalizedMessage());
            return null;
        }
    }

    /**
     * Maps the connected watch's language number to a lowercase tag, and assumes getDeviceInfo
     * returns a non-null bean. Both 5 and 8 give "ms-my", and any number not listed gives "en-us".
     * Example: 12 returns "kk-kz".
     */
    public static String getCountryCodeByWatchLanguage() {
        DeviceInfoBean deviceInfoBean = OnlineDeviceManager.getDeviceInfo();
        int watchLanguage = deviceInfoBean.getWatchLanguage();
        LogUtils.d("CountryCodeUtil", "getCountryCodeByWatchLanguage: watchLanguage = " + watchLanguage);
        switch (watchLanguage) {
            case 0:
                return "zh-cn";
            case 1:
                return "zh-hk";
            case 3:
                return "zh-tw";
            case 2:
                return "en-us";
            case 4:
                return "th-th";
            case 5:
            case 8:
                return "ms-my";
            case 6:
                return "fil-ph";
            case 7:
                return "in-id";
            case 9:
                return "tr-tr";
            case 10:
                return "ru-ru";
            case 11:
                return "hi-in";
            case 12:
                return "kk-kz";
            case 13:
                return "uz-uz";
            default:
                return "en-us";
        }
    } //利用设备信息：watchLanguage 来判断

    /**
     * Maps the watch's country code to a lowercase tag: "CL" and "CO" both give "es-co", "BY" and
     * "RU" give "ru-ru", and unlisted codes give "en-us". A null country makes the String switch
     * throw a NullPointerException.
     */
    public static String getCountryLanguageFromCountry() {
        DeviceInfoBean bean = OnlineDeviceManager.getDeviceInfo();
        String countryCode = bean.getCountry();
        LogUtils.d("CountryCodeUtil", "getCountryLanguageFromCountry: countryCode = " + countryCode);
        switch (countryCode) {
            case "CN":
                return "zh-cn";
            case "ID":
                return "in-id";
            case "PH":
                return "fil-ph";
            case "CL":
            case "CO":
                return "es-co";
            case "SG":
                return "en-sg";
            case "MY":
                return "ms-my";
            case "TR":
                return "tr-tr";
            case "BY":
            case "RU":
                return "ru-ru";
            case "TW":
                return "zh-tw";
            case "HK":
                return "zh-hk";
            case "ZA":
                return "en-za";
            case "TH":
                return "th-th";
            default:
                return "en-us";
        }
    } //利用设备信息的国家码来判断

    /**
     * 获取国家/区域
     * vivo手机读属性，否则 sim卡->语言->prop
     */
    public static String getCountryCode(Context context) {
        // A non-empty cached value skips detection entirely; note that the cache key is shared
        // with anything else that writes "countryCodeKey".
        String countryCode = SPUtil.get("countryCodeKey", "");
        if (TextUtils.isEmpty(countryCode)) {
            // On vivo phones only the vendor properties are consulted. An empty result is stored
            // as is, so detection runs again on the next call, while a null result becomes "ZA"
            // below.
            if (SystemUtils.isVivoPhone()) {
                countryCode = getCountryCodeByVivoProperties();
            } else {
                if (TextUtils.isEmpty(countryCode)) {
                    countryCode = getCountryCodeBySim(context);
                }
                if (TextUtils.isEmpty(countryCode)) {
                    countryCode = getCountryCodeByLocaleConfig();
                }
                if (TextUtils.isEmpty(countryCode)) {
                    countryCode = getCountryCodeByLocalProperties();
                }
                if (TextUtils.isEmpty(countryCode)) {
                    countryCode = "ZA";
                }
            }
            // Upper-cases with Locale.ROOT so a SIM code "br" becomes "BR" whatever the device
            // language is. This upper-cased form is what gets cached and what isCountryWithBR
            // compares.
            countryCode = countryCode != null ? countryCode.toUpperCase(Locale.ROOT) : "ZA";
            SPUtil.put("countryCodeKey", countryCode);
        }
        LogUtils.d("CountryCodeUtil", "getCountryCode: countryCode = " + countryCode);
        return countryCode;
    }

    public static String getCountryLanguage() {//根据国家码和Bid版本号一起查询
        // Passes 25 to the BID version lookup. Versions below 15 use the watch's country code; 15
        // and above use its language number. Example: version 14 goes to
        // getCountryLanguageFromCountry.
        int bidVersion = OnlineDeviceManager.getBidSupportVersion(25);
        LogUtils.d("CountryCodeUtil", "getCountryLanguage: BidVersion = " + bidVersion);
        if (bidVersion < 15) {
            return getCountryLanguageFromCountry();
        }
        return getCountryCodeByWatchLanguage();
    } //国家语言

    public static String getMultiLanguageCategoryIds() {
        Locale locale;
        String language;
        String languageTag;
        // Uses the JVM default locale, not the system configuration read by
        // getCountryCodeByLocaleConfig, so an app-level locale change shows up here.
        locale = Locale.getDefault();
        language = locale.getLanguage();
        languageTag = locale.toLanguageTag();
        LogUtils.d( "LanguageBean", "deviceLanguage:" + language);
        LogUtils.d( "LanguageBean", "languageTag:" + languageTag);
        // c starts at 65535, a char value that matches no case in the second switch, so a language
        // not listed falls through to "en-US". The first switch picks a bucket from the language
        // and the second turns the bucket into a tag.
        char c = 65535;
        switch (language) {
            case "ru":
                c = 1;
                break;
            case "fil":
            case "tl":
                c = 2;
                break;
            case "in":
            case "id":
                c = 3;
                break;
            case "zh":
                c = 4;
                break;
            case "ms":
                c = 5;
                break;
            case "th":
                c = 6;
                break;
            case "tr":
                c = 7;
                break;
            case "es":
                // '\b' is the char value 8, and the same literal is matched in the second switch.
                c = '\b';
                break;
            case "hi":
                c = 9;
                break;
            case "kk":
                c = 10;
                break;
            case "uz":
                c = 11;
        }
        switch (c) {
            case 1:
                return "ru-RU";
            case 2:
                return "tl-PH";
            case 3:
                return "in-ID";
            case 4:
                // Chinese is split by the full tag. "zh-Hant-TW", "zh-TW" and "zh-Hant-CN" give
                // "zh-TW"; "zh-Hant-HK" and "zh-HK" give "zh-HK"; anything else, such as
                // "zh-Hans-CN", gives "zh-CN".
                if ("zh-Hant-TW".equalsIgnoreCase(languageTag) || "zh-TW".equalsIgnoreCase(languageTag) || "zh-Hant-CN".equalsIgnoreCase(languageTag)) {
                    return "zh-TW";
                }
                if ("zh-Hant-HK".equalsIgnoreCase(languageTag) || "zh-HK".equalsIgnoreCase(languageTag)) {
                    return "zh-HK";
                }
                return "zh-CN";
            case 5:
                return "ms-MY";
            case 6:
                return "th-TH";
            case 7:
                return "tr-TR";
            case '\b':
                return "es-LA";
            case 9:
                // For hi, kk and uz, a watch for which isWThirdGeneration is true gets "en-US"
                // instead of the local tag.
                if (FeatureItemUtil.isWThirdGeneration()) {
                    return "en-US";
                }
                return "hi-IN";
            case 10:
                if (FeatureItemUtil.isWThirdGeneration()) {
                    return "en-US";
                }
                return "kk-KZ";
            case 11:
                if (FeatureItemUtil.isWThirdGeneration()) {
                    return "en-US";
                }
                return "uz-UZ";
            default:
                return "en-US";
        }
    }

    /**
     * Unlike isOverseasWatch, this skips the watchType check. Any country other than "CN", null
     * included, counts as overseas, a CN watch counts only if its version contains "EX", and a
     * null bean returns false.
     */
    public static boolean isUnbindOverseasWatch(DeviceInfoBean beanItem) {
        LogUtils.d( "CountryCodeUtil", "isUnbindOverseasWatch,bean = " + beanItem );
        if (beanItem != null) {
            String country = beanItem.getCountry();
            String version = beanItem.getVersion();
            if (!"CN".equals(country)) {
                return true;
            }
            return !TextUtils.isEmpty(version) && version.contains("EX");
        }
        return false;
    }

    // 用于对比是否是海外手表
    public static boolean isOverseasWatch() {
        DeviceInfoBean bean = OnlineDeviceManager.getDeviceInfo();
        LogUtils.d( "CountryCodeUtil", "isOverseasWatch,bean = " + bean );
        // With no connected device info there is nothing to classify, so the watch is reported as
        // not overseas.
        if (bean == null) {
            return false;
        }
        return isOverseasWatch(bean);
    }

    public static boolean isOverseasWatch(DeviceInfoBean beanItem) {
        LogUtils.d( "CountryCodeUtil", "isOverseasWatch,DeviceInfoBean = " + beanItem );
        if (beanItem != null) {
            // watchType 2 decides the answer before country and version are read. Otherwise the
            // rules are the same as in isUnbindOverseasWatch.
            if (beanItem.watchType == 2) {
                return true;
            }
            String country = beanItem.getCountry();
            String version = beanItem.getVersion();
            LogUtils.d( "CountryCodeUtil", "isOverseasWatch,countryCode = " + country + ",version = " + version);
            if (!"CN".equals(country)) {
                return true;
            }
            return !TextUtils.isEmpty(version) && version.contains("EX");
        }
        return false;
    }


    // 获取手机的类型
    public static int getPhoneType(Context context) {
        // The Brazil check runs first, so a "BR" country code returns 3 even for an iqoo brand.
        // Brand checks ignore case, and any other brand returns 1. The call may trigger country
        // detection and caching through getCountryCode.
        String brand = Build.BRAND;
        if (isCountryWithBR(context)) {
            return 3;
        }
        if ("iqoo".equalsIgnoreCase(brand)) {
            return 2;
        }
        if ("jovi".equalsIgnoreCase(brand)) {
            return 3;
        }
        return 1;
    }

    // 判断是否为巴西国家
    public static boolean isCountryWithBR(Context context) {
        // Compares against the upper-cased, possibly cached code, so a lowercase "br" from a SIM
        // still matches.
        return "BR".equals(getCountryCode(context));
    }
}
