package com.evmerel.account.base.utils;

import android.text.TextUtils;

import com.vivo.utils.SystemUtils;

/**
 * The region the phone's system is built for, read from the system property
 * ro.product.country.region ("CN" when unset). Any region other than CN counts as overseas.
 */
public class AccountSystemProperties {

    private static final String KEY_COUNTRY_REGION = "ro.product.country.region";
    private static final String REGION_CN = "CN";

    private static volatile AccountSystemProperties sInstance;

    private AccountSystemProperties() {
    }

    public static AccountSystemProperties getInstance() {
        if (sInstance == null) {
            synchronized (AccountSystemProperties.class) {
                if (sInstance == null) {
                    sInstance = new AccountSystemProperties();
                }
            }
        }
        return sInstance;
    }

    public String getCountryCode() {
        String region = SystemUtils.getSystemProperties(KEY_COUNTRY_REGION, REGION_CN);
        return TextUtils.isEmpty(region) ? REGION_CN : region.toUpperCase(java.util.Locale.ROOT);
    }

    public boolean isOverseas() {
        return !REGION_CN.equals(getCountryCode());
    }
}
