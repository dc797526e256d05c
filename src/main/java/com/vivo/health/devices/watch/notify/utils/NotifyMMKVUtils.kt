/*
 * Stores one NotifyKVBean in a dedicated MMKV instance under a single fixed key; saving overwrites
 * it, reading decodes it back as a Parcelable, and clearing removes it.
 */
package com.vivo.health.devices.watch.notify.utils

import com.tencent.mmkv.MMKV
import com.vivo.health.devices.watch.notify.NotifyKVBean
import com.vivo.health.utils.log.LogUtils

object NotifyMMKVUtils {
    val mmkv: MMKV = MMKV.mmkvWithID("health_notify_business", 2)

    fun saveReplayNotify(data: NotifyKVBean): Boolean {
        LogUtils.d("NotifyMMKVUtils", "data $data")
        // Returns the encode result, so callers learn whether the write succeeded.
        return mmkv.encode("key_replay_notify", data)
    }

    fun clearReplayNotify() {
        if (mmkv.containsKey("key_replay_notify")) {
            mmkv.remove("key_replay_notify")
        }
    }

    fun getReplayNotify() : NotifyKVBean?{
        return mmkv.decodeParcelable("key_replay_notify", NotifyKVBean::class.java)
    }
}
