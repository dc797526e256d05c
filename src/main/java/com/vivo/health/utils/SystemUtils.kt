/*
 * System facts for the app: a property read through reflection, and the manufacturer and brand
 * from Build.
 */
package com.vivo.health.utils

import android.annotation.SuppressLint
import android.os.Build
import com.vivo.health.utils.log.LogUtils

object SystemUtils {

    /**
     * Reads a system property through the hidden android.os.SystemProperties; any failure gives
     * defaultValue.
     */
    @JvmStatic
    @SuppressLint("PrivateApi")
    fun getSystemProperties(key: String, defaultValue: String): String {
        // A null result from the call is replaced by defaultValue, as is any reflection failure
        // caught below.
        return try {
            Class.forName("android.os.SystemProperties")
                .getMethod("get", String::class.java, String::class.java)
                .invoke(null, key, defaultValue) as String? ?: defaultValue
        } catch (e: Exception) {
            LogUtils.w("SystemUtils", "getSystemProperties $key", e)
            defaultValue
        }
    }

    /**
     * Case-insensitive, so "VIVO" also counts.
     */
    @JvmStatic
    fun isVivoPhone(): Boolean {
        // Checks the manufacturer, not the brand that getBrand returns.
        return "vivo".equals(Build.MANUFACTURER, ignoreCase = true)
    }

    @JvmStatic
    fun getBrand(): String {
        return Build.BRAND
    }
}
