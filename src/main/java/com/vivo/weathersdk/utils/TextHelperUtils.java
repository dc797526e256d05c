package com.vivo.weathersdk.utils;

import android.text.TextUtils;

/**
 * Tells which script a city name is written in, to pick the columns it is searched in.
 */
public class TextHelperUtils {

    /**
     * True when every character is a CJK ideograph (spaces aside) and there is at least one.
     */
    public static boolean isChineseStr(String str) {
        return matchesOnly(str, "[\\u4e00-\\u9fa5]");
    }

    /**
     * True when every character is a Latin letter (spaces aside) and there is at least one.
     */
    public static boolean isEnglishStr(String str) {
        return matchesOnly(str, "[A-Za-z]");
    }

    private static boolean matchesOnly(String str, String charClass) {
        if (TextUtils.isEmpty(str) || str.trim().isEmpty()) {
            return false;
        }
        return str.matches("(" + charClass + "|\\s)+");
    }
}
