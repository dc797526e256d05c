package com.cyroza.engine.wifi.info;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The engine's private settings file, such as the hash of the last rogue access point found.
 */
public final class WifiPreferences {
    private final SharedPreferences preferences;

    public WifiPreferences(Context context) {
        preferences = context.getSharedPreferences("cyroza_wifi", Context.MODE_PRIVATE);
    }

    public String getString(String key, String defValue) {
        return preferences.getString(key, defValue);
    }

    public void putString(String key, String value) {
        preferences.edit().putString(key, value).commit();
    }
}
