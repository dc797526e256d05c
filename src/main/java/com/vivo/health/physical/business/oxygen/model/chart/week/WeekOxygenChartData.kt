package com.vivo.health.physical.business.oxygen.model.chart.week

/**
 * @Description 周血氧图表数据.
 */
class WeekOxygenChartData(val value: Double?,
                           val date: String?)
