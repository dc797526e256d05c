package com.vivo.health.devices.watch.dial.utils

import java.util.Locale

/**
 * Names of the time sizes in the dial configs.
 */
object TimeSizeLayoutUtils {

    /**
     * The layout name of a time size as the config writes it: "L"/"large" gives "large",
     * "M"/"middle"/"medium" "middle", "S"/"small" "small"; anything else null.
     */
    @JvmStatic
    fun toLayoutName(timeSize: String?): String? {
        return when (timeSize?.trim()?.lowercase(Locale.ROOT)) {
            "l", "large" -> "large"
            "m", "middle", "medium" -> "middle"
            "s", "small" -> "small"
            else -> null
        }
    }
}
