package com.vivo.health.physical.business.oxygen.model.chart.day

/**
 * @Description 日血氧图表数据.
 */
class DayOxygenChartData(val value: Double?,
                          val hour: Int?,
                          val date: String?)
