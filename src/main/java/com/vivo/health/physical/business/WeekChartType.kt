/*
 * Week chart kind with code "2"; TimeHelper starts it at midnight seven days back.
 */
package com.vivo.health.physical.business

object WeekChartType : ChartType(){
    override val typeCode: String = "2"
}
