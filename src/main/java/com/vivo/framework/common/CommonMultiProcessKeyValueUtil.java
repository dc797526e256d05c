package com.vivo.framework.common;

import com.tencent.mmkv.MMKV;

/**
 * Key-value store shared by all processes of the app (main, device connection, widgets), for
 * state a non-main process has to read: privacy consent, debug server address, sync switches and
 * small settings.
 */
public class CommonMultiProcessKeyValueUtil {
    private static final String MMKV_ID = "common_multi_process";

    public static final String KEY_PRIVACY_AGREE = "key_privacy_agree";
    public static final String KEY_NET_AGREE = "key_net_agree";
    public static final String KEY_DEBUG_BASE_URL = "key_debug_base_url";
    public static final String KEY_FORBID_CLIMB_SYNC = "key_forbid_climb_sync";
    public static final String KEY_FORBID_MARK_SYNC = "key_forbid_mark_sync";

    private CommonMultiProcessKeyValueUtil() {
    }

    private static MMKV kv() {
        return MMKV.mmkvWithID(MMKV_ID, MMKV.MULTI_PROCESS_MODE);
    }

    /**
     * Consent given in this store, or, for consent recorded before it existed, in the main
     * process preferences.
     */
    public static boolean isPrivacyAgree() {
        return kv().decodeBool(KEY_PRIVACY_AGREE, false)
                || CommonSharePreference.getInstance().getPrivacyAgreement();
    }

    /** Network use needs the privacy consent and no later withdrawal of network use. */
    public static boolean isPrivacyAndNetAgree() {
        return isPrivacyAgree() && kv().decodeBool(KEY_NET_AGREE, true);
    }

    public static void putDebugBaseUrl(String url) {
        kv().encode(KEY_DEBUG_BASE_URL, url);
    }

    public static boolean isForbidClimbSync() {
        return kv().decodeBool(KEY_FORBID_CLIMB_SYNC, false);
    }

    public static boolean isForbidMarkSync() {
        return kv().decodeBool(KEY_FORBID_MARK_SYNC, false);
    }

    public static boolean getBooleanWithKey(String key, boolean defaultValue) {
        return kv().decodeBool(key, defaultValue);
    }

    public static void putBoolean(String key, boolean value) {
        kv().encode(key, value);
    }

    public static double getDouble(String key, double defaultValue) {
        return kv().decodeDouble(key, defaultValue);
    }

    public static int getInt(String key, int defaultValue) {
        return kv().decodeInt(key, defaultValue);
    }
}
