package com.vivo.health.physical.business.pressure.model.chart.day

/**
 * 包含每小时的压力值和小时
 */
class DayPressureChartData(
    val value: Double?,
    val hour: Int?
)
