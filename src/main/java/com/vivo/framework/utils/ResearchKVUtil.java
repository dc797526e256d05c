package com.vivo.framework.utils;

import com.tencent.mmkv.MMKV;

/**
 * State of the blood pressure study, shared by all processes: the state the study app reports and
 * the state the watch reports (1 means taking part).
 */
public class ResearchKVUtil {
    private static final String MMKV_ID = "health_research";
    public static final String KEY_BP_STATE = "bp_state";
    public static final String KEY_BP_STATE_WATCH = "bp_state_watch";

    private ResearchKVUtil() {
    }

    private static MMKV kv() {
        return MMKV.mmkvWithID(MMKV_ID, MMKV.MULTI_PROCESS_MODE);
    }

    public static int getBPState() {
        return kv().decodeInt(KEY_BP_STATE, 0);
    }

    public static int getBPStateWatch() {
        return kv().decodeInt(KEY_BP_STATE_WATCH, 0);
    }

    public static void saveBPStateWatch(int state) {
        kv().encode(KEY_BP_STATE_WATCH, state);
    }
}
