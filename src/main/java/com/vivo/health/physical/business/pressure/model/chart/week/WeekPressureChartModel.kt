/*
 * Turns per-date stress readings into a week chart model: each reading becomes a point, and the
 * positive readings supply the range top, range bottom and integer average handed to the base
 * class, with points added once the model exists.
 */
package com.vivo.health.physical.business.pressure.model.chart.week

import com.vivo.framework.bean.StressDateBean
import com.vivo.health.physical.business.pressure.model.chart.BasePressureChartModel

class WeekPressureChartModel(
    rangeTop: Int? = null,
    rangBottom: Int? = null,
    average: Int? = null
) : BasePressureChartModel(rangeTop, rangBottom, average) {

    /**
     * One point per input reading, in input order, with non-positive values kept as they are.
     */
    val points = mutableListOf<WeekPressureChartData>()

   companion object {
       fun fromStressList(stressList: List<StressDateBean>): WeekPressureChartModel {
           val temp = mutableListOf<WeekPressureChartData>()
           var maxValue = 0
           var minValue = 0
           var hasDataCount = 0
           var totalCount = 0

           stressList.forEach {
               val stressChartData = WeekPressureChartData(it.value, it.timestamp)
               temp.add(stressChartData)
               //获取最大的压力值
               if (it.value > 0 && maxValue < it.value) {
                   maxValue = it.value
               }

               //给资最小压力值赋一个初始值
               if (minValue == 0 && it.value > 0) {
                   minValue = it.value
               }

               //获取最小的压力值(非有效数值除外)
               if (it.value in 1..minValue) {
                   // The first positive value seeds min, and later positive values at or below it
                   // replace it: 0, 40, 15, 25 ends with min 15 and max 40.
                   minValue = it.value
               }

               //有效压力值统计
               if (it.value > 0) {
                   hasDataCount++
               }

               //有效压力值累加

               totalCount += it.value
           }
           //平均部分
           val average = if (hasDataCount > 0) {
               (totalCount) / hasDataCount
           } else {
               0
           }


           // Only positive values count toward the divisor, and the division truncates: 15, 0, 20
           // gives 35 / 2 = 17. An empty list gives 0, 0, 0 and no points.
           return WeekPressureChartModel(
               maxValue,
               minValue,
               average
           ).apply {
               this.points.addAll(temp)
           }
       }
   }

}
