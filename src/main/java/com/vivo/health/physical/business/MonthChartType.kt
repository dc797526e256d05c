/*
 * Month chart kind with code "3"; TimeHelper spans from midnight 28 days back through now.
 */
package com.vivo.health.physical.business

object MonthChartType : ChartType(){
    override val typeCode: String = "3"
}
