/*
 * Loads blood-oxygen chart data for a day, week or month range and parses it into the model for
 * that period. fetchOxygenChart sends the type code and time bounds to getBloodOxygen, rejects any
 * reply whose code is not 0, and picks a parser by chart type. Each parser reads the same
 * top-level range and value fields and turns the hisgram array into entries of the model's
 * oxygenList. OxygenChartModel itself is a list item with an optional slot per period.
 */
package com.vivo.health.physical.business.oxygen.model.chart

import com.google.gson.JsonObject
import com.vivo.health.physical.business.ChartType
import com.vivo.health.physical.business.DayChartType
import com.vivo.health.physical.business.MonthChartType
import com.vivo.health.physical.business.WeekChartType
import com.vivo.health.physical.business.oxygen.model.BaseOxygenItem
import com.vivo.health.physical.business.oxygen.model.chart.day.DayOxygenChartData
import com.vivo.health.physical.business.oxygen.model.chart.day.DayOxygenChartModel
import com.vivo.health.physical.business.oxygen.model.chart.month.MonthOxygenChartData
import com.vivo.health.physical.business.oxygen.model.chart.month.MonthOxygenChartModel
import com.vivo.health.physical.business.oxygen.model.chart.week.WeekOxygenChartData
import com.vivo.health.physical.business.oxygen.model.chart.week.WeekOxygenChartModel
import com.vivo.health.physical.network.PhysicalNetWorkHelper
import io.reactivex.Observable

/**
 * List item that can hold a day, week or month chart model; each slot starts null and is set by
 * its caller.
 */
class OxygenChartModel : BaseOxygenItem() {


    var dayModel: DayOxygenChartModel? = null
    var weekModel: WeekOxygenChartModel? = null
    var monthModel: MonthOxygenChartModel? = null


    companion object {
        fun fetchOxygenChart(
            type: ChartType,
            startTime: Long,
            endTime: Long
        ): Observable<BaseOxygenChartModel> {
            // Errors thrown inside map, including JSON access failures, reach subscribers as
            // onError instead of a value.
            return PhysicalNetWorkHelper.physicalServerApi.getBloodOxygen(type.typeCode, startTime, endTime).map { t ->
                val state = t["code"]?.asInt
                // A reply without a code yields null, which is not 0, so it is treated as a
                // failure too.
                if (state != 0) {
                    throw IllegalArgumentException("error:code is $state")
                }
                // The when has no else branch, so adding a new ChartType subtype requires a new
                // branch here before this compiles.
                return@map when (type) {
                    DayChartType -> parseDayModel(t)
                    WeekChartType -> parseWeekModel(t)
                    MonthChartType -> parseMonthModel(t)
                }
            }
        }

        /**
         * With no data object it returns an empty model that uses the constructor defaults.
         * Otherwise it passes rangeTop, rangeBot and value in that order and then fills the
         * histogram.
         */
        private fun parseMonthModel(t: JsonObject): MonthOxygenChartModel {
            val data = t["data"]?.asJsonObject
            return if (data == null) {
                MonthOxygenChartModel()
            } else {
                val rangeTop = data.get("rangeTop")?.asDouble
                // The server key is rangeBot, not rangeBottom.
                val rangeBottom = data.get("rangeBot")?.asDouble
                val value = data.get("value")?.asDouble
                MonthOxygenChartModel(
                    rangeTop,
                    rangeBottom,
                    value,
                ).apply {
                    // Missing hisgram leaves oxygenList empty. Each entry keeps its position, and
                    // a missing date or value becomes null in that entry.
                    data.get("hisgram")?.asJsonArray?.forEach {
                        it?.asJsonObject?.let { jsonObject ->
                            val date = jsonObject.get("date")?.asString
                            val oxygen = jsonObject.get("value")?.asDouble
                            this.oxygenList.add(
                                MonthOxygenChartData(
                                    oxygen,
                                    date
                                )
                            )
                        }
                    }
                }
            }
        }

        /**
         * Same parsing as the month parser, only building week types.
         */
        private fun parseWeekModel(t: JsonObject): WeekOxygenChartModel {
            val data = t["data"]?.asJsonObject
            return if (data == null) {
                WeekOxygenChartModel()
            } else {
                val rangeTop = data.get("rangeTop")?.asDouble
                val rangeBottom = data.get("rangeBot")?.asDouble
                val value = data.get("value")?.asDouble
                WeekOxygenChartModel(
                    rangeTop,
                    rangeBottom,
                    value,
                ).apply {
                    data.get("hisgram")?.asJsonArray?.forEach {
                        it?.asJsonObject?.let { jsonObject ->
                            val date = jsonObject.get("date")?.asString
                            val oxygen = jsonObject.get("value")?.asDouble
                            this.oxygenList.add(
                                WeekOxygenChartData(
                                    oxygen,
                                    date
                                )
                            )
                        }
                    }
                }
            }
        }

        /**
         * Unlike the week and month parsers, each day entry also carries an integer hour read from
         * its time field.
         */
        private fun parseDayModel(t: JsonObject): DayOxygenChartModel {
            val data = t["data"]?.asJsonObject
            return if (data == null) {
                DayOxygenChartModel()
            } else {
                val rangeTop = data.get("rangeTop")?.asDouble
                val rangeBottom = data.get("rangeBot")?.asDouble
                val value = data.get("value")?.asDouble
                DayOxygenChartModel(
                    rangeTop,
                    rangeBottom,
                    value,
                ).apply {
                    data.get("hisgram")?.asJsonArray?.forEach {
                        it?.asJsonObject?.let { jsonObject ->
                            val hour = jsonObject.get("time")?.asInt
                            val date = jsonObject.get("date")?.asString
                            val oxygen = jsonObject.get("value")?.asDouble
                            this.oxygenList.add(
                                DayOxygenChartData(
                                    oxygen,
                                    hour,
                                    date
                                )
                            )
                        }
                    }
                }
            }
        }

    }
}
