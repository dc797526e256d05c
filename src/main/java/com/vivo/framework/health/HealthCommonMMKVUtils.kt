/*
 * Reads one flag from a multi-process MMKV store, returning false when the key is absent.
 */
package com.vivo.framework.health

import com.tencent.mmkv.MMKV

object HealthCommonMMKVUtils {
    private val kv = MMKV.mmkvWithID("health_common_mmkv", MMKV.MULTI_PROCESS_MODE)

    fun hasDialSn(): Boolean {
        return kv.decodeBool("KEY_DIAL_SN", false)
    }
}
