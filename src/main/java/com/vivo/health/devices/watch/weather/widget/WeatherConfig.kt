package com.vivo.health.devices.watch.weather.widget

/**
 * Weather sync setting of a watch: whether weather goes to the watch and whether it follows the
 * phone's location.
 */
data class WeatherConfig(
    val switchStatus: Boolean,
    val autoLocation: Boolean
)
