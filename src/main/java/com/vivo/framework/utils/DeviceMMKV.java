/*
 * Every accessor opens the same MMKV store by a fixed id in multi-process mode, so values written
 * in one process can be read in another. Plain keys are the caller's own. Custom dial settings are
 * stored under a prefix followed by the dial id, one JSON text per dial.
 */
package com.vivo.framework.utils;

import com.tencent.mmkv.MMKV;

/**
 * Key-value store of watch related settings, shared by all processes.
 */
public class DeviceMMKV {
    private static final String MMKV_ID = "device_mmkv";
    private static final String KEY_CUSTOM_DIAL_V4_INFO = "custom_dial_v4_info_";

    private DeviceMMKV() {
    }

    private static MMKV kv() {
        return MMKV.mmkvWithID(MMKV_ID, MMKV.MULTI_PROCESS_MODE);
    }

    public static void saveString(String key, String value) {
        kv().encode(key, value);
    }

    public static String getString(String key, String defaultValue) {
        return kv().decodeString(key, defaultValue);
    }

    public static int getInt(String key, int defaultValue) {
        return kv().decodeInt(key, defaultValue);
    }

    public static boolean getBoolean(String key, boolean defaultValue) {
        return kv().decodeBool(key, defaultValue);
    }

    public static void putBoolean(String key, boolean value) {
        kv().encode(key, value);
    }

    /** Saved settings (JSON) of a customised dial of the fourth generation. */
    public static void setSavedCustomDialV4InfoString(long dialId, String json) {
        // The key is the prefix plus the id in decimal: dial 42 is stored under
        // "custom_dial_v4_info_42".
        kv().encode(KEY_CUSTOM_DIAL_V4_INFO + dialId, json);
    }

    public static String getSavedCustomDialV4InfoString(long dialId) {
        // A dial that was never saved gives an empty string, not null.
        return kv().decodeString(KEY_CUSTOM_DIAL_V4_INFO + dialId, "");
    }
}
