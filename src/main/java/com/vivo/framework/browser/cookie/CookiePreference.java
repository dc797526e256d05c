/*
 * Keeps the WebView cookie string in the private WEB_COOKIE SharedPreferences file; init must run
 * before any read or write.
 */
package com.vivo.framework.browser.cookie;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * H5 Cookie 管理
 */
public class CookiePreference {
    private static SharedPreferences preferences;

    /**
     * 存储 Cookies 的键
     */
    private static final String LOCAL_COOKIE = "COOKIE";

    public static void init(Context context) {
        preferences = context.getSharedPreferences("WEB_COOKIE", Context.MODE_PRIVATE);
    }

    public static String getLocalCookie(String key) {
        // Before init this returns null for every key.
        return preferences == null ? null : preferences.getString(key, null);
    }

    public static String getDefaultLocalCookie() {
        return getLocalCookie(LOCAL_COOKIE);
    }

    public static void saveCookieToLocal(String cookies) {
        if (preferences == null) return;
        // Overwrites the previous string and writes it asynchronously through apply; before init
        // the call does nothing.
        preferences.edit().putString(LOCAL_COOKIE, cookies).apply();
    }
}
