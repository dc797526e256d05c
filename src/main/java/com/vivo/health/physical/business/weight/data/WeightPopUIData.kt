/*
 * Formats one weight or body-fat value for a popup, choosing its unit, average label and text by
 * dataType.
 */
package com.vivo.health.physical.business.weight.data

import com.vivo.framework.CommonInit
import com.vivo.framework.utils.scale
import com.vivo.health.physical.R

// 体重/体脂率弹窗展示数据，用于数据信息展示
// dataType 为 0 时表示体重，其他值表示体脂率
open class WeightPopUIData(
    val dataType: Int,
    val realData: Float,
    //显示日期
    var time: String = "",

    // 空数据标记
    var empty: Boolean = false,

    // 仅有一条数据标记
    var onlyOneData: Boolean = false
) {
    val unit: String
        get() = if (dataType == 0) {
            CommonInit.application.getString(R.string.user_weight)
        } else "%"

    open fun getAverageLabel() =
        if (dataType == 0) {
            CommonInit.application.getString(R.string.weight_average)
        } else CommonInit.application.getString(R.string.weight_average_bfr)

    // 预处理字符串值
    val displayValue: String
        get() = if (dataType == 0) {
            //体重保留一位小数
            realData.scale(1).toString()
        } else {
            when {
                // Only body fat gets the placeholder for zero, negative or NaN values; a weight of
                // 0 still shows as a number.
                realData <= 0f || realData.isNaN() -> "--"
                else -> realData.scale(1).toString()
            }
        }
}
