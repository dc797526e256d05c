/*
 * Builds heart-rate chart models for day, week and month views, either from a server reply or from
 * locally stored heart-rate records. getHeartChartData asks the server for one chart type and
 * rejects replies with a bad code. It then hands the JSON to one of three parsers. Each parser
 * reads the same four summary fields and fills the model's dataList from an array of points. The
 * query methods wrap local reads in Observable.fromCallable, so each read runs only when the
 * Observable is subscribed.
 */
package com.vivo.health.physical.business.heart.model.chart

import com.google.gson.JsonObject
import com.vivo.framework.health.HealthDataHelper
import com.vivo.health.physical.business.ChartType
import com.vivo.health.physical.business.DayChartType
import com.vivo.health.physical.business.MonthChartType
import com.vivo.health.physical.business.WeekChartType
import com.vivo.health.physical.business.heart.model.BaseHeartItem
import com.vivo.health.physical.business.heart.model.chart.day.DayHeartChartData
import com.vivo.health.physical.business.heart.model.chart.day.DayHeartChartModel
import com.vivo.health.physical.business.heart.model.chart.month.MonthHeartChartData
import com.vivo.health.physical.business.heart.model.chart.month.MonthHeartChartModel
import com.vivo.health.physical.business.heart.model.chart.week.WeekHeartChartData
import com.vivo.health.physical.business.heart.model.chart.week.WeekHeartChartModel
import com.vivo.health.physical.network.PhysicalNetWorkHelper
import io.reactivex.Observable

/**
 * Holds one optional model per chart period; all three start null.
 */
class HeartChartModel : BaseHeartItem() {


    var dayModel: DayHeartChartModel? = null
    var weekModel: WeekHeartChartModel? = null
    var monthModel: MonthHeartChartModel? = null


    companion object {

        /**
         * An exception thrown inside map reaches subscribers as onError, so a bad code ends the
         * stream rather than emitting a model.
         */
        fun getHeartChartData(
            type: ChartType,
            startTime: Long,
            endTime: Long
        ): Observable<BaseHeartChartModel> {
            return PhysicalNetWorkHelper.physicalServerApi
                .getHeartRate(type.typeCode, startTime, endTime).map { jsonData ->

                    val code = jsonData.get("code")?.asInt

                    // A reply such as {"code":0,...} passes; {"code":5} throws "error:code is 5",
                    // and a reply with no code throws "error:code is null".
                    if (code == null || code != 0) {
                        throw IllegalArgumentException("error:code is ${code}")
                    }

                    // This when is used as a value and has no else branch, so it compiles only
                    // because these three cases cover every ChartType.
                    return@map when (type) {
                        DayChartType -> {
                            //单日
                            parseDayModel(jsonData)
                        }
                        WeekChartType -> {
                            //周
                            parseWeekModel(jsonData)
                        }
                        MonthChartType -> {
                            //月
                            parseMonthModel(jsonData)
                        }
                    }
                }
        }

        internal fun parseDayModel(jsonData: JsonObject): DayHeartChartModel {
            // A missing data object gives an empty default model instead of an error.
            val dataObj = jsonData.get("data")?.asJsonObject ?: return DayHeartChartModel()

            val dayData = DayHeartChartModel(
                dataObj.get("rangeTop")?.asInt,
                dataObj.get("rangeBot")?.asInt,
                dataObj.get("moveRate")?.asInt,
                dataObj.get("restRate")?.asInt
            )
            // Null array entries are skipped. A missing lineChart array leaves dataList empty
            // while the summary fields stay set. Note that the point constructor takes rate before
            // time.
            val lineChartArray = dataObj.get("lineChart")?.asJsonArray
            lineChartArray?.forEach { element ->
                val lineChartObj = element?.asJsonObject
                if (lineChartObj != null) {
                    val time = lineChartObj.get("time")?.asInt
                    val rate = lineChartObj.get("rate")?.asInt
                    dayData.dataList.add(DayHeartChartData(rate, time))
                }
            }
            return dayData
        }

        internal fun parseMonthModel(jsonData: JsonObject): MonthHeartChartModel {
            val dataObj = jsonData.get("data")?.asJsonObject ?: return MonthHeartChartModel()

            val monthData = MonthHeartChartModel(
                dataObj.get("rangeTop")?.asInt,
                dataObj.get("rangeBot")?.asInt,
                dataObj.get("moveRate")?.asInt,
                dataObj.get("restRate")?.asInt
            )
            // Month points come from the hisgram array, not lineChart, and each point carries
            // topValue, botValue and date.
            val lineChartArray = dataObj.get("hisgram")?.asJsonArray
            lineChartArray?.forEach { element ->
                val lineChartObj = element?.asJsonObject
                if (lineChartObj != null) {
                    val rhrLow = lineChartObj.get("topValue")?.asInt
                    // A missing date becomes 0, so every point has a time even when the other
                    // values are null.
                    val time = lineChartObj.get("date")?.asLong ?: 0L
                    val rhr = lineChartObj.get("botValue")?.asInt
                    // The arguments go in the order topValue, botValue, date.
                    monthData.dataList.add(MonthHeartChartData(rhrLow, rhr, time))
                }
            }
            return monthData
        }

        internal fun parseWeekModel(jsonData: JsonObject): WeekHeartChartModel {
            val dataObj = jsonData.get("data")?.asJsonObject ?: return WeekHeartChartModel()

            val weekData = WeekHeartChartModel(
                dataObj.get("rangeTop")?.asInt,
                dataObj.get("rangeBot")?.asInt,
                dataObj.get("moveRate")?.asInt,
                dataObj.get("restRate")?.asInt
            )
            // Week parsing reads the same hisgram shape as month; the two differ only in the model
            // and point types they build.
            val lineChartArray = dataObj.get("hisgram")?.asJsonArray
            lineChartArray?.forEach { element ->
                val lineChartObj = element?.asJsonObject
                if (lineChartObj != null) {
                    val rhrLow = lineChartObj.get("topValue")?.asInt
                    val time = lineChartObj.get("date")?.asLong ?: 0L
                    val rhr = lineChartObj.get("botValue")?.asInt
                    weekData.dataList.add(WeekHeartChartData(rhrLow, rhr, time))
                }
            }
            return weekData
        }



        /**
         * The heart-rate list for today is read at subscribe time, not when this method is called.
         */
        fun queryTodayHeart(): Observable<DayHeartChartModel> {
            return Observable.fromCallable {
                return@fromCallable DayHeartChartModel.createFromHeartRates(
                    HealthDataHelper.getTodayHeartRateList()
                )
            }
        }

        /**
         * The time range is passed unchanged to the local query, and the model is built from
         * whatever records it returns.
         */
        fun queryWeekHeart(startTime: Long, endTime: Long): Observable<WeekHeartChartModel> {
            return Observable.fromCallable {
                return@fromCallable WeekHeartChartModel.createFromHeartRates(
                    HealthDataHelper.getDateHeartRateList(
                        startTime,
                        endTime
                    )
                )
            }
        }

        /**
         * Same as the week query; only the model that groups the records differs.
         */
        fun queryMonthHeart(startTime: Long, endTime: Long): Observable<MonthHeartChartModel> {
            return Observable.fromCallable {
                return@fromCallable MonthHeartChartModel.createFromHeartRates(
                    HealthDataHelper.getDateHeartRateList(
                        startTime,
                        endTime
                    )
                )
            }
        }
    }
}
