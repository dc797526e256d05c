/*
 * A single shared instance writes booleans into the app's private preferences file. The file is
 * looked up on every call, so the application must be set first.
 */
package com.vivo.framework.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.vivo.framework.CommonInit;

/**
 * Preferences of the app in one shared file.
 */
public class PreferenceManager {
    private static final String FILE_NAME = "framework_preferences";
    private static final PreferenceManager INSTANCE = new PreferenceManager();

    private PreferenceManager() {
    }

    public static PreferenceManager getInstance() {
        return INSTANCE;
    }

    private SharedPreferences preferences() {
        return CommonInit.application.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
    }

    public void putBoolean(String key, boolean value) {
        // apply makes the value readable at once and writes it to disk in the background.
        preferences().edit().putBoolean(key, value).apply();
    }
}
