/*
 * Holds one date's top and bottom heart rate for the month chart.
 */
package com.vivo.health.physical.business.heart.model.chart.month

class MonthHeartChartData(val topValue: Int?, val botValue: Int?, val date: Long)
