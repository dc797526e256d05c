package com.evmerel.account.base.utils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.preference.PreferenceManager;
import android.text.TextUtils;

import com.evmerel.account.base.constant.Constants;
import com.evmerel.account.base.passport.activity.LoginActivityOverSeas;
import com.evmerel.account.base.passport.activity.LoginMsgVerifyActivity;

import java.util.HashMap;
import java.util.Locale;

public class Utils {

    /** Puts the pair only when key and value are both non-empty, so an empty value never blanks one. */
    public static void checkPut(HashMap<String, String> params, String key, String value) {
        if (params != null && !TextUtils.isEmpty(key) && !TextUtils.isEmpty(value)) {
            params.put(key, value);
        }
    }

    public static boolean isNotEmpty(String text) {
        return !TextUtils.isEmpty(text);
    }

    /** Android Q (API 29) and later. */
    public static boolean isAboveAndroidP() {
        return Build.VERSION.SDK_INT > Constants.ANDROID_VERSION_P;
    }

    public static boolean isVivoPhone() {
        return "vivo".equalsIgnoreCase(Build.MANUFACTURER);
    }

    /** Language and country of the default locale, e.g. "zh_CN". */
    public static String getLanguage() {
        Locale locale = Locale.getDefault();
        return TextUtils.isEmpty(locale.getCountry()) ? locale.getLanguage()
                : locale.getLanguage() + "_" + locale.getCountry();
    }

    /** Version code of the system account app, or -1 when it is not installed. */
    public static int getAccountVersion() {
        PackageInfo info = getAccountPackageInfo();
        return info == null ? -1 : info.versionCode;
    }

    /** Version name of the system account app, or "" when it is not installed. */
    public static String getAccountVersionName() {
        PackageInfo info = getAccountPackageInfo();
        return info == null || info.versionName == null ? "" : info.versionName;
    }

    private static PackageInfo getAccountPackageInfo() {
        Context context = BaseLib.getContext();
        if (context == null) {
            return null;
        }
        try {
            return context.getPackageManager().getPackageInfo(Constants.PKG_BBKACCOUNT, 0);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    /** The sign-in screen: password login overseas, SMS code login otherwise. */
    public static Class<?> getLoginActivity() {
        return AccountSystemProperties.getInstance().isOverseas()
                ? LoginActivityOverSeas.class : LoginMsgVerifyActivity.class;
    }

    /**
     * The digits after the last "+" of a region label: "+86", "中国+86" and "China (CN) + 86" all
     * give "86". Without a "+" the label's digits are returned, and no label gives "".
     */
    public static String getRegionPhoneCode(String regionLabel) {
        if (TextUtils.isEmpty(regionLabel)) {
            return "";
        }
        String code = regionLabel.substring(regionLabel.lastIndexOf('+') + 1);
        StringBuilder digits = new StringBuilder();
        for (int i = 0; i < code.length(); i++) {
            char c = code.charAt(i);
            if (c >= '0' && c <= '9') {
                digits.append(c);
            }
        }
        return digits.toString();
    }

    /** Whether the runtime permission dialog has already been shown once. */
    public static boolean isPermissionDialogShowed(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context)
                .getBoolean(Constants.SP_KEY_PERMISSIONS_SHOWED, false);
    }
}
