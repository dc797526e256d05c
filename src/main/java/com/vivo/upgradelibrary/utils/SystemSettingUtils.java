/*
 * Wraps reads and writes of Android's system settings table (Settings.System) so that a null
 * resolver, an empty key or any exception from the platform never reaches the caller. Each getter
 * returns its fallback when the resolver or key is rejected, and otherwise the platform's answer.
 * Each setter does nothing on rejected input and logs any failure.
 */
package com.vivo.upgradelibrary.utils;

import android.content.ContentResolver;
import android.provider.Settings;
import android.text.TextUtils;

import com.vivo.upgradelibrary.log.VLog;

public class SystemSettingUtils {

    private static final String TAG = "SystemSettingUtils";
    /**
     * Fallback of the two-argument getString. An absent key gives null there either way, since
     * Settings.System.getString returns null for a name it does not hold.
     */
    public static final String NULL_STRING = null;

    public static int getInt(ContentResolver contentResolver, String key, int def) {
        int value = def;
        if (contentResolver == null || TextUtils.isEmpty(key)) {
            return value;
        }

        try {
            // The three-argument platform call itself returns def when the key is absent or its
            // value is not an integer, so def comes back in those cases without reaching the
            // catch.
            value = Settings.System.getInt(contentResolver, key, def);
        } catch (Exception e) {
            VLog.e(TAG, e.getMessage(), e);
        }

        return value;
    }

    public static long getLong(ContentResolver contentResolver, String key, long def) {
        long value = def;
        if (contentResolver == null || TextUtils.isEmpty(key)) {
            return value;
        }

        try {
            // The two-argument form throws when the key is absent or not a number, and the catch
            // then leaves value at def.
            value = Settings.System.getLong(contentResolver, key);
        } catch (Exception e) {
            VLog.e(TAG, e.getMessage(), e);
        }
        return value;
    }

    public static String getString(ContentResolver contentResolver, String key, String def) {
        String value = def;
        if (contentResolver == null || TextUtils.isEmpty(key)) {
            return value;
        }

        try {
            // An absent key yields null from the platform, not def. Def is returned only when the
            // input is rejected above or the lookup throws.
            value = Settings.System.getString(contentResolver, key);
        } catch (Exception e) {
            VLog.e(TAG, e.getMessage(), e);
        }
        return value;
    }

    public static String getString(ContentResolver contentResolver, String key) {
        String value = NULL_STRING;
        if (contentResolver == null || TextUtils.isEmpty(key)) {
            return value;
        }
        try {
            value = Settings.System.getString(contentResolver, key);
        } catch (Exception e) {
            VLog.e(TAG, e.getMessage(), e);
        }
        return value;
    }

    public static void putInt(ContentResolver contentResolver, String key, int value) {
        if (contentResolver == null || TextUtils.isEmpty(key)) {
            return;
        }

        try {
            Settings.System.putInt(contentResolver, key, value);
        } catch (Exception e) {
            VLog.e(TAG, e.getMessage(), e);
        }
    }

    public static void putLong(ContentResolver contentResolver, String key, long value) {
        if (contentResolver == null || TextUtils.isEmpty(key)) {
            return;
        }

        try {
            Settings.System.putLong(contentResolver, key, value);
        } catch (Exception e) {
            VLog.e(TAG, e.getMessage(), e);
        }
    }

    public static void putString(ContentResolver contentResolver, String key, String value) {
        // An empty or null value is skipped too, so this method never stores an empty string.
        if (contentResolver == null || TextUtils.isEmpty(key) || TextUtils.isEmpty(value)) {
            return;
        }

        try {
            Settings.System.putString(contentResolver, key, value);
        } catch (Exception e) {
            VLog.e(TAG, e.getMessage(), e);
        }
    }
}
