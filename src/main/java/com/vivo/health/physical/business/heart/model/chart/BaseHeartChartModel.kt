/*
 * Abstract chart base whose rangeTop, rangeBottom, moveRate and average are mutable, nullable and
 * null by default.
 */
package com.vivo.health.physical.business.heart.model.chart

abstract class BaseHeartChartModel(var rangeTop: Int? = null,
                                   var rangeBottom: Int? = null,
                                   var moveRate: Int? = null,
                                   var average: Int? = null) {
}
