package com.norsabex.flightsdk.controller.storage;

import android.content.Context;

import com.tencent.mmkv.MMKV;

/**
 * Key-value stores of the flight SDK, on MMKV. Where MMKV cannot start, storage is off: reads
 * give "" and writes are dropped.
 */
public class KVStorageManager {
    private static boolean initialized;
    private static boolean enabled = true;

    /**
     * Starts MMKV once; a failure turns storage off for good.
     */
    public static synchronized void init(Context context) {
        if (initialized) {
            return;
        }
        initialized = true;
        try {
            MMKV.initialize(context.getApplicationContext());
        } catch (Throwable e) {
            enabled = false;
        }
    }

    public static KVStorage getKVStorage(String name) {
        return new KVStorage(name);
    }

    /**
     * One named store.
     */
    public static class KVStorage {
        private MMKV mmkv;

        KVStorage(String name) {
            if (initialized && enabled) {
                try {
                    mmkv = MMKV.mmkvWithID(name);
                } catch (Throwable e) {
                    enabled = false;
                }
            }
        }

        public String getString(String key) {
            return mmkv == null ? "" : mmkv.decodeString(key, "");
        }

        public boolean putString(String key, String value) {
            return mmkv != null && mmkv.encode(key, value);
        }
    }
}
