/*
 * Request-side helpers: URL encryption through SecurityCipher, a fixed set of sensitive parameter
 * keys, a storage-permission check, and region lookups from system properties through
 * SystempropertyUtils. getEncryptUrl depends on UpgrageModleHelper.isSecurityInit and its context,
 * and it returns the plain URL on every failure path.
 */
package com.vivo.upgradelibrary.utils;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.vivo.security.SecurityCipher;
import com.vivo.upgradelibrary.UpgrageModleHelper;
import com.vivo.upgradelibrary.log.LogPrinter;

public final class ExtendUtils {
    private static final String TAG = "ExtendUtils";

    /**
     * Returns the input unchanged unless security is initialised and encodeUrl2 yields a non-null
     * result that differs from it. A null url comes back as null.
     */
    public static String getEncryptUrl(String url) {
        if (!UpgrageModleHelper.isSecurityInit) {
            return url;
        }
        SecurityCipher cipher = new SecurityCipher(UpgrageModleHelper.getContext());
        try {
            String encryptUrl = cipher.encodeUrl2(url);
            if (encryptUrl != null && url != null && !encryptUrl.equals(url)) {
                return encryptUrl;
            } else {
                LogPrinter.print(TAG, "getEncryptUrl() error");
                return url;
            }
        } catch (Throwable e) {
            LogPrinter.print(TAG, "getEncryptUrl() encode url failed, return original url.", e);
            return url;
        }
    }

    /**
     * Exact, case-sensitive match. The key must not be null, because a string switch on null
     * throws NullPointerException.
     */
    public static boolean isSensitiveFields(String key) {
        switch (key) {
            case "imei":
            case "vaid":
            case "oaid":
            case "aaid":
            case "hardwareId":
            case "gaid":
            case "operator":
            case "request_url":
            case "download_url":
                return true;
            default:
        }
        return false;
    }

    /**
     * Checks only whether WRITE_EXTERNAL_STORAGE is granted to this package; any exception during
     * the check counts as not granted.
     */
    public static boolean hasStoragePermission(Context context) {
        try {
            PackageManager pm = context.getPackageManager();
            if (pm.checkPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE, context.getPackageName())
                    != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        } catch (Exception e) {
            LogPrinter.print(TAG, "check storage permission failed.");
            return false;
        }
        return true;
    }

    public static String getCountryCode() {
        // Falls back to the second property when the first is empty, and gives "" when both are.
        String countryCode = SystempropertyUtils.get("ro.product.country.region", "");
        if (TextUtils.isEmpty(countryCode)) {
            countryCode = SystempropertyUtils.get("ro.product.customize.bbk", "");
        }
        return countryCode;
    }

    public static boolean isOverSea() {
        // True only for the exact value "yes"; every call logs the result.
        boolean isOverSea = "yes".equals(SystempropertyUtils.get("ro.vivo.product.overseas", ""));
        LogPrinter.print(TAG, "isOverSea : " + isOverSea);
        return isOverSea;
    }

    public static boolean checkSecurityClass(Context context, boolean isFilter) {
        return new CheckUtils().checkSecurityClass(context, isFilter);
    }
}
