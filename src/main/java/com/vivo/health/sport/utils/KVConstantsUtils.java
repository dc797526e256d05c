package com.vivo.health.sport.utils;

import com.tencent.mmkv.MMKV;

/**
 * The key-value store shared by the sport pages (session of a linked sport, skin choice...). It is
 * opened in multi-process mode because the sporting service runs in its own process.
 */
public final class KVConstantsUtils {
    private static final String MMKV_ID = "health_sport_kv";

    private KVConstantsUtils() {
    }

    public static MMKV getMMKV() {
        return MMKV.mmkvWithID(MMKV_ID, MMKV.MULTI_PROCESS_MODE);
    }
}
