package com.vivo.health.physical.business.heartrate.data

/**
 * A measurement (heart rate or blood oxygen) summed up over one night's sleep: its highest,
 * lowest and average value; 0 where nothing was measured.
 */
data class SleepPeriodData(
    var maxValue: Int = 0,
    var minValue: Int = 0,
    var averageValue: Float = 0f
)
