package com.vivo.health.physical.business.pressure.model.chart

/**
 * @Desc 压力图表模型
 */
abstract class BasePressureChartModel(
    //压力图表范围的最高值
    var rangeTop: Int? = null,

    //压力图表范围的最低值
    var rangeBottom: Int? = null,

    //平均压力值
    val average: Int? = null

    ) {

}
