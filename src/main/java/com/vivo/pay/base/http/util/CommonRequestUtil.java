/*
 * Static helpers that report device and app facts for request parameters, read from Build,
 * PackageManager, TelephonyManager, Locale and the application context. Several return fixed
 * values or reuse an unrelated Build field: imei, memberNo, openId, userToken and romVersion
 * return "", osVersion and ipAddress return Build.HOST, and token returns Build.MODEL. The package
 * lookups fall back to 0 or "" when the package is not found.
 */
package com.vivo.pay.base.http.util;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.telephony.TelephonyManager;

import com.vivo.pay.base.VivoNfcPayApplication;
import com.vivo.pay.base.common.util.Logger;
import com.vivo.pay.base.util.PropertyUtil;
import com.vivo.pay.base.util.SeUtil;

import java.util.Locale;

public class CommonRequestUtil {

    public static String model() {
        // The channel value is read, but every branch below returns Build.MODEL, so the result
        // does not depend on it.
        String service_channel = PropertyUtil.getManifestServiceChanel(VivoNfcPayApplication.getInstance().getVivoPayApplication(), "service_channel");
        if ("OFFICIAL".equals(service_channel)) {
            return Build.MODEL;
        } else if ("".equals(service_channel)) {
            return Build.MODEL;
        } else if ("TEST".equals(service_channel)) {
            return Build.MODEL;
        } else {
            return Build.MODEL;
        }
    }

    public static String imei() {
        return "";
    }

    public static String androidVerCode() {
        return Integer.toString(Build.VERSION.SDK_INT);
    }

    public static String androidVerName() {
        return Build.VERSION.RELEASE;
    }

    public static String buildModel() {
        return Build.MODEL;
    }

    public static String appPkgName() {
        Context vivoPayApplication = VivoNfcPayApplication.getInstance().getVivoPayApplication();
        // Depends on the application context being set; this method has no null guard.
        return vivoPayApplication.getPackageName();
    }

    /**
     * Falls back to "0" if the package manager cannot find the app's own package.
     */
    public static String appVerCode() {
        int verCode = 0;
        try {
            verCode = VivoNfcPayApplication.getInstance().getVivoPayApplication().getPackageManager().getPackageInfo(VivoNfcPayApplication.getInstance().getVivoPayApplication().getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            Logger.e(CommonRequestUtil.class.getSimpleName(), "Exception:" + e.getMessage());
        }
        return Integer.toString(verCode);
    }

    /**
     * Falls back to "" on lookup failure, and may still return null if the package declares no
     * version name.
     */
    public static String appVerName() {
        String verName = "";
        try {
            verName = VivoNfcPayApplication.getInstance().getVivoPayApplication().getPackageManager().getPackageInfo(VivoNfcPayApplication.getInstance().getVivoPayApplication().getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            Logger.e(CommonRequestUtil.class.getSimpleName(), "Exception:" + e.getMessage());
        }
        return verName;
    }

    public static String countryCode() {
        // Upper-cases the SIM country code, so "cn" becomes "CN". The result is "" when no SIM is
        // present.
        return ((TelephonyManager) VivoNfcPayApplication.getInstance().getVivoPayApplication().getSystemService(Context.TELEPHONY_SERVICE))
                .getSimCountryIso().toUpperCase();
    }

    public static String locale() {
        // Returns only the language part of the default locale, for example "zh" for zh_CN, with
        // no country.
        return Locale.getDefault().getLanguage();
    }

    public static String memberNo() {
        return "";
    }

    public static String openId() {
        return "";
    }
    public static String userToken() {
        return "";
    }

    public static String osVersion() {
        // Returns the build host name, not a version string.
        return Build.HOST;
    }

    public static String token() {
        return Build.MODEL;
    }

    public static String deviceId() {
        return Build.DEVICE;
    }

    public static String ipAddress() {
        return Build.HOST;
    }

    public static String romVersion() {
        return "";
    }

    public static String cplc() {
        // Delegates to SeUtil to read the CPLC without going through the secure element.
        return SeUtil.getCplcWithoutSe();
    }
    public static String appId() {
        return "YOUR_APP_ID";
    }
}
