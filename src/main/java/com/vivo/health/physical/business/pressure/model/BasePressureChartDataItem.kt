/*
 * Open, empty base type for data items shown in a pressure chart.
 */
package com.vivo.health.physical.business.pressure.model

open class BasePressureChartDataItem
