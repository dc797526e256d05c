package com.vivo.health.physical.business.pressure.model.chart.month

/**
 * 包含当天的压力值和时间戳
 */
class MonthPressureChartData(
    val value: Int?,
    val date: Long
)
