/*
 * Holds one date's top and bottom heart rate for the week chart.
 */
package com.vivo.health.physical.business.heart.model.chart.week

class WeekHeartChartData(val topValue: Int?, val botValue: Int?, val date: Long)
