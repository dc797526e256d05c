/*
 * Display data for the latest weight, always typed as weight. Body fat, BMI and weight are rounded
 * to one decimal, and status comes from the rounded BMI.
 */
package com.vivo.health.physical.business.weight.data

import com.vivo.framework.bean.health.WeightBean
import com.vivo.framework.utils.scale

//最新体重数据
data class WeightLatestUIData(val weightBean: WeightBean, val dataChange: Float) :
    WeightPopUIData(0, weightBean.getWeight()) {
    val bodyFat: Float
        get() = weightBean.bodyFat.scale(1)

    val bmi: Float
        get() = weightBean.calculateBMI().scale(1)

    val weight2: Float
        get() = weightBean.weight.scale(1)

    val status: WeightStatus
        get() = WeightStatus.fromBmi(bmi)

}
