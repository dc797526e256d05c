/*
 * Holds one on-the-hour heart rate value and its hour of day.
 */
package com.vivo.health.physical.business.heart.model.chart.day

class DayHeartChartData(val value: Int?, val hour: Int?)
