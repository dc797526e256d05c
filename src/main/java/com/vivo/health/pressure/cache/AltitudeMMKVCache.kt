package com.vivo.health.pressure.cache

import com.tencent.mmkv.MMKV

/**
 * Keeps the latest sea-level pressure (hPa) of the weather report, with the time it was stored,
 * for the altitude computed from the barometer.
 */
object AltitudeMMKVCache {
    private const val KEY_WEATHER_PRESSURE = "weather_sea_pressure"
    private const val KEY_WEATHER_PRESSURE_TIME = "weather_sea_pressure_time"

    private val kv: MMKV by lazy { MMKV.mmkvWithID("altitude_cache", MMKV.MULTI_PROCESS_MODE) }

    /**
     * Stores a sea-level pressure from the weather report; a missing or non-positive value leaves
     * the stored one unchanged.
     */
    fun updateWeatherPressure(seaPressure: Int?) {
        if (seaPressure == null || seaPressure <= 0) {
            return
        }
        kv.encode(KEY_WEATHER_PRESSURE, seaPressure)
        kv.encode(KEY_WEATHER_PRESSURE_TIME, System.currentTimeMillis())
    }
}
