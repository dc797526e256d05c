package com.vivo.analytics.util;

import android.content.Context;
import android.provider.Settings;
import android.text.TextUtils;

/** Reads the phone's global settings, with the context kept by ContextHelper. */
public final class SettingsHelper {
    private static final SettingsHelper INSTANCE = new SettingsHelper();

    private SettingsHelper() {
    }

    public static SettingsHelper getInstance() {
        return INSTANCE;
    }

    /** The global setting's value, or defaultValue when it is unset or there is no context. */
    public String getString(String key, String defaultValue) {
        Context context = ContextHelper.getInstance().getContext();
        if (context == null) {
            return defaultValue;
        }
        String value = Settings.Global.getString(context.getContentResolver(), key);
        return TextUtils.isEmpty(value) ? defaultValue : value;
    }
}
