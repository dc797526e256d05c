/*
 * Abstract chart data with optional top, bottom and average values; subclasses decide validity.
 */
package com.vivo.health.physical.business.oxygen.model.chart

abstract class BaseOxygenChartModel(
    val rangeTop: Double?=null,
    val rangeBottom: Double?=null,
    val average: Double?=null,
) {
    abstract fun isDataValid():Boolean
}
