package com.vivo.health.physical.business.pressure.model.chart.week

/**
 * 包含当天的压力值和时间戳
 */
class WeekPressureChartData(
    val value: Int?,
    val date: Long
)
