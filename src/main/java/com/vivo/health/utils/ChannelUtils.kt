/*
 * Lazily reads the app's HEALTH_CHANNEL manifest meta-data into a static field and compares it
 * against expected channel names.
 */
package com.vivo.health.utils

import android.text.TextUtils
import com.vivo.health.utils.log.LogUtils

object ChannelUtils {
    @JvmField
    var channel: String? = null

    @JvmStatic
    fun getChannel(): String? {
        // getMetaData returns an empty string for a missing key, so an absent value is read again
        // on every call.
        if (TextUtils.isEmpty(channel)) {
            channel = ManifestUtils.getMetaData("HEALTH_CHANNEL")
            LogUtils.d("ChannelUtils", "getChannel $channel")
        }
        return channel;
    }

    @JvmStatic
    fun isChannelEqual(channel: String): Boolean {
        return TextUtils.equals(getChannel(), channel)
    }
}
