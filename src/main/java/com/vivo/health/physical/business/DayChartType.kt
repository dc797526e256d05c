/*
 * Day chart kind with code "1"; TimeHelper maps it to local midnight today through now.
 */
package com.vivo.health.physical.business

object DayChartType : ChartType(){
    override val typeCode: String = "1"
}
