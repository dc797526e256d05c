/*
 * Empty open base class that chart data item classes can extend.
 */
package com.vivo.health.physical.business.heart.model

open class BaseHeartChartDataItem {
}
