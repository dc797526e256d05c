package com.vivo.network.okhttp3.vivo.utils;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.text.TextUtils;

/**
 * Facts about the phone and the app, from system properties and the package manager.
 */
public final class ProductInfo {
    private ProductInfo() {
    }

    public static String getMarketName() {
        return orDefault(SystemUtils.getSystemProperties("ro.vivo.market.name", ""), Build.MODEL);
    }

    public static String getModelName() {
        return orDefault(SystemUtils.getSystemProperties("ro.vivo.product.model", ""), Build.MODEL);
    }

    /** The system version, e.g. from ro.vivo.os.build.display.id, else the build's display id. */
    public static String getVivoMobileSystemVersion() {
        return orDefault(SystemUtils.getSystemProperties("ro.vivo.os.build.display.id", ""), Build.DISPLAY);
    }

    /** The country the phone was sold for, "N" when unknown. */
    public static String getShellCountry() {
        return orDefault(SystemUtils.getSystemProperties("ro.product.country.region", ""), "N");
    }

    /** The app's version code, -1 when unknown. */
    public static int getPackageVersionCode(Context context) {
        try {
            return (int) context.getPackageManager().getPackageInfo(context.getPackageName(), 0).getLongVersionCode();
        } catch (PackageManager.NameNotFoundException e) {
            return -1;
        }
    }

    private static String orDefault(String value, String defaultValue) {
        return TextUtils.isEmpty(value) ? defaultValue : value;
    }
}
