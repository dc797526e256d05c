package com.vivo.framework.common;

import com.tencent.mmkv.MMKV;

/**
 * Key-value store of the main process for one-shot navigation flags set by one screen and
 * consumed by another.
 */
public class CommonMainProcessMMKV {
    private static final String MMKV_ID = "common_main_process";

    /** Set when a screen sends the user on to connect the watch. */
    public static final String KEY_JUMP_TO_CONNECT_WATCH = "key_jump_to_connect_watch";

    private CommonMainProcessMMKV() {
    }

    private static MMKV kv() {
        return MMKV.mmkvWithID(MMKV_ID);
    }

    public static void setJumpToConnectWatch(boolean jump) {
        kv().encode(KEY_JUMP_TO_CONNECT_WATCH, jump);
    }
}
