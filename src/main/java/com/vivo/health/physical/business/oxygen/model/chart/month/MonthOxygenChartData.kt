package com.vivo.health.physical.business.oxygen.model.chart.month

/**
 * @Description 月血氧图表数据.
 */
class MonthOxygenChartData(val value: Double?,
                            val date: String?)
