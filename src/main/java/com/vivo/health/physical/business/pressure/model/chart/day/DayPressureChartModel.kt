/*
 * Turns one day's stress readings into a chart model: readings on the hour become hourly points,
 * and the positive readings give the range top, range bottom and integer average handed to the
 * base class, with points added once the model exists.
 */
package com.vivo.health.physical.business.pressure.model.chart.day

import com.vivo.framework.bean.StressBean
import com.vivo.health.physical.business.isOnTheHour
import com.vivo.health.physical.business.pressure.model.chart.BasePressureChartModel
import com.vivo.health.physical.business.toHourOfDay

class DayPressureChartModel(
    rangeTop: Int? = null,
    rangBottom: Int? = null,
    average: Int? = null
) : BasePressureChartModel(rangeTop, rangBottom, average) {

    /**
     * Hourly points in input order, filled by fromStressList; empty when no reading falls on the
     * hour.
     */
    val points = mutableListOf<DayPressureChartData>()

   companion object {
       fun fromStressList(stressList: List<StressBean>): DayPressureChartModel {
           val temp = mutableListOf<DayPressureChartData>()
           var maxValue = 0
           var minValue = 0
           var hasDataCount = 0
           var totalCount = 0

           // Every reading feeds max, min and average below, not only the on-the-hour ones kept as
           // points.
           stressList.forEach {
               //取整点的数据
               if (it.timestamp.isOnTheHour()) {
                   val hour = it.timestamp.toHourOfDay()
                   val stressChartData = DayPressureChartData(it.value.toDouble(), hour)
                   temp.add(stressChartData)
               }

               //获取一天中最大的压力值
               if (it.value > 0 && maxValue < it.value) {
                   maxValue = it.value
               }

               //给资最小压力值赋一个初始值
               if (minValue == 0 && it.value > 0) {
                   minValue = it.value
               }

               //获取一天中最小的压力值(非有效数值除外)
               if (it.value in 1..minValue) {
                   // For readings 0, 50, 30, 40: 0 is skipped, 50 seeds min, 30 lowers it, 40 does
                   // not, so min is 30 and max is 50.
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


           // The sum takes every value while the divisor counts only positive ones, and the
           // division truncates: 30, 0, 45 gives 75 / 2 = 37. An empty list gives 0, 0 and 0.
           return DayPressureChartModel(
               maxValue,
               minValue,
               average
           ).apply {
               this.points.addAll(temp)
           }
       }
   }

}
