/*
 * Wraps MMKV key-value storage behind one process-wide on/off switch. init starts MMKV once and
 * turns the switch off if that throws. Each KVStorage opens the default or a named MMKV instance
 * only while the switch is on, and a failure there also turns the switch off for instances created
 * later. Reads fall back to the caller's default and writes return false whenever an instance
 * holds no MMKV handle, so callers behave the same whether storage works or not.
 */
package com.vivo.railwaysdk.business.data.storage;

import android.content.Context;

import com.tencent.mmkv.MMKV;

/**
 * KV存储管理器，基于 MMKV
 */
public class KVStorageManager {
    public static boolean enabled = true;
    /**
     * Set before MMKV.initialize runs, so a failed initialize is not retried by later init calls.
     */
    public static boolean initialized;
    // 是否开启了KV存储
    public static boolean getEnabled() {
        return enabled;
    }
    // 设置KV存储开关，返回值为设置后的开关状态
    public static boolean setEnabled(boolean newEnabled) {
        enabled = newEnabled;
        return enabled;
    }
    public static void init(Context context) {
        try {
            if (!initialized) {
                // 初始化只需要进行一次
                initialized = true;

                // The application context is used so a short-lived caller context is not kept by
                // MMKV.
                MMKV.initialize(context.getApplicationContext());
                // 默认开启
                enabled = true;
            }
        } catch (Throwable e) {
            // Any Throwable from initialize disables storage, so KVStorage instances made
            // afterwards get no MMKV handle.
            enabled = false;
        }
    }
    /**
     * A new wrapper is built on each call; nothing is cached here.
     */
    public static KVStorage getDefaultKVStorage() {
        return new KVStorage();
    }
    public static KVStorage getKVStorage(String name) {
        return new KVStorage(name);
    }
    public static class KVStorage {
        public MMKV mmkv;
        public KVStorage(String name) {
            // The switch is checked only at construction, so an instance made while disabled keeps
            // a null mmkv even if the switch is turned on later.
            if (KVStorageManager.getEnabled()) {
                try {
                    mmkv = MMKV.mmkvWithID(name);
                } catch (Throwable e) {
                    mmkv = null;
                    KVStorageManager.setEnabled(false);
                }
            }
        }
        public KVStorage() {
            if (KVStorageManager.getEnabled()) {
                try {
                    mmkv = MMKV.defaultMMKV();
                } catch (Throwable e) {
                    mmkv = null;
                    KVStorageManager.setEnabled(false);
                }
            }
        }
        public boolean getBoolean(String key, Boolean defaultValue) {
            if (mmkv == null) {
                return defaultValue;
            }
            return mmkv.decodeBool(key, defaultValue);
        }
        public String getString(String key) {
            // Yields an empty string both when the key is absent and when storage is unavailable.
            return getStringOrDefault(key, "");
        }
        public String getStringOrDefault(String key, String defaultValue) {
            if (mmkv == null) {
                return defaultValue;
            }
            return mmkv.decodeString(key, defaultValue);
        }

        public boolean putBoolean(String key, boolean value) {
            if (mmkv == null) {
                return false;
            }
            return mmkv.encode(key, value);
        }
        public boolean putString(String key, String value) {
            if (mmkv == null) {
                return false;
            }
            return mmkv.encode(key, value);
        }
    }
}
