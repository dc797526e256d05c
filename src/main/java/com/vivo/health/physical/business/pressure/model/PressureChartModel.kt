/*
 * Turns stress readings into day, week or month chart models, either from the server or from data
 * read through HealthDataHelper. getPressure fetches a JSON response for the requested ChartType,
 * rejects any response whose code is missing or not 0, and hands the body to the parser that
 * matches the type. The three parsers share one shape: they read the range and average from data,
 * then append one point per hisgram entry. The query functions skip the network and build models
 * from stress lists through each model's fromStressList, all lazily inside Observables.
 */
package com.vivo.health.physical.business.pressure.model

import com.google.gson.JsonObject
import com.vivo.framework.health.HealthDataHelper
import com.vivo.health.physical.business.ChartType
import com.vivo.health.physical.business.DayChartType
import com.vivo.health.physical.business.MonthChartType
import com.vivo.health.physical.business.WeekChartType
import com.vivo.health.physical.business.pressure.model.chart.BasePressureChartModel
import com.vivo.health.physical.business.pressure.model.chart.day.DayPressureChartData
import com.vivo.health.physical.business.pressure.model.chart.day.DayPressureChartModel
import com.vivo.health.physical.business.pressure.model.chart.month.MonthPressureChartData
import com.vivo.health.physical.business.pressure.model.chart.month.MonthPressureChartModel
import com.vivo.health.physical.business.pressure.model.chart.week.WeekPressureChartData
import com.vivo.health.physical.business.pressure.model.chart.week.WeekPressureChartModel
import com.vivo.health.physical.network.PhysicalNetWorkHelper
import io.reactivex.Observable

/**
 * @Description PressureChartModel 压力图标模型(日/周/月)
 */
class PressureChartModel : BasePressureItem() {
    var dayModel : DayPressureChartModel? = null
    var weekModel : WeekPressureChartModel? = null
    var monthModel : MonthPressureChartModel? = null

    companion object{
        /**
         * Returns a cold Observable, so nothing is requested until it is subscribed. An exception
         * thrown inside map ends the stream with onError instead of emitting a model.
         */
        fun getPressure(type : ChartType,startTime : Long, endTime : Long) : Observable<BasePressureChartModel> = PhysicalNetWorkHelper.physicalServerApi.getPressure(type.typeCode,startTime,endTime)
            .map {
                val code = it["code"]?.asInt
                // A missing code and any nonzero code are both failures, so a body without a code
                // field, e.g. {"data":{}}, errors with the message "error:code is null".
                if(code == null || code != 0){
                    throw IllegalArgumentException("error:code is $code")
                }
                when(type){
                    // Each parser returns a subtype of BasePressureChartModel, so the when yields
                    // the Observable's element type directly.
                    DayChartType -> parseDayChart(it)
                    WeekChartType -> parseWeekChart(it)
                    MonthChartType -> parseMonthChart(it)
                }
            }

        /**
         * Missing data gives an empty default model, and missing hisgram gives a model with range
         * and average but no points. Entries are appended in array order, e.g.
         * [{"date":1000,"value":50}] adds one point with value 50 at 1000.
         */
        private fun parseMonthChart(jsonObject: JsonObject): MonthPressureChartModel {
            val data = jsonObject["data"]?.asJsonObject
            if(data != null){
                val model = MonthPressureChartModel(data["rangeTop"]?.asInt, data["rangeBot"]?.asInt, data["average"]?.asInt)
                val hisgram = data["hisgram"]
                if(hisgram != null){
                    val jsonArray = hisgram.asJsonArray
                    if(jsonArray != null){
                        for(j in jsonArray){
                            if(j != null){
                                val element = j.asJsonObject
                                if (element != null){
                                    // A missing date becomes 0L rather than null, while a missing
                                    // value stays null.
                                    val obtainTime = element["date"]?.asLong ?: 0L
                                    val value = element["value"]?.asInt
                                    model.points.add(MonthPressureChartData(value,obtainTime))
                                }
                            }
                        }
                    }
                }
                return model
            }
            return MonthPressureChartModel()
        }

        /**
         * Follows the same steps as parseMonthChart, building WeekPressureChartData points from
         * date and an integer value.
         */
        private fun parseWeekChart(jsonObject: JsonObject): WeekPressureChartModel {
            val data = jsonObject["data"]?.asJsonObject
            if(data != null){
                val model = WeekPressureChartModel(data["rangeTop"]?.asInt, data["rangeBot"]?.asInt, data["average"]?.asInt)
                val hisgram = data["hisgram"]
                if(hisgram != null){
                    val jsonArray = hisgram.asJsonArray
                    if(jsonArray != null){
                        for(j in jsonArray){
                            if(j != null){
                                val element = j.asJsonObject
                                if (element != null){
                                    val obtainTime = element["date"]?.asLong ?: 0L
                                    val value = element["value"]?.asInt
                                    model.points.add(WeekPressureChartData(value,obtainTime))
                                }
                            }
                        }
                    }
                }
                return model
            }
            return WeekPressureChartModel()
        }

        /**
         * Unlike the week and month parsers, day points read time as a nullable Int and value as a
         * Double, so a value of 42.5 keeps its fraction.
         */
        private fun parseDayChart(jsonObject: JsonObject): DayPressureChartModel {
            val data = jsonObject["data"]?.asJsonObject
            if(data != null){
                val model = DayPressureChartModel(data["rangeTop"]?.asInt, data["rangeBot"]?.asInt, data["average"]?.asInt)
                val hisgram = data["hisgram"]
                if(hisgram != null){
                    val jsonArray = hisgram.asJsonArray
                    if(jsonArray != null){
                        for(j in jsonArray){
                            if(j != null){
                                val element = j.asJsonObject
                                if (element != null){
                                    val obtainTime = element["time"]?.asInt
                                    val value = element["value"]?.asDouble
                                    model.points.add(DayPressureChartData(value,obtainTime))
                                }
                            }
                        }
                    }
                }
                return model
            }
            return DayPressureChartModel()
        }

        /**
         * Reads today's stress list from the local helper inside fromCallable, so the read runs on
         * whatever thread subscribes and any exception is delivered as onError.
         */
        fun queryTodayPressure() : Observable<DayPressureChartModel> {
            return Observable.fromCallable {
                DayPressureChartModel.fromStressList(HealthDataHelper.getTodayStressList())
            }
        }

        /**
         * Passes the caller's startTime and endTime unchanged to getDateStressList;
         * queryMonthPressure does the same and differs only in the model it builds.
         */
        fun queryWeekPressure(startTime : Long, endTime : Long) : Observable<WeekPressureChartModel> {
            return Observable.fromCallable {
                WeekPressureChartModel.fromStressList(HealthDataHelper.getDateStressList(startTime, endTime))
            }
        }

        fun queryMonthPressure(startTime : Long, endTime : Long) : Observable<MonthPressureChartModel> {
            return Observable.fromCallable {
                MonthPressureChartModel.fromStressList(HealthDataHelper.getDateStressList(startTime, endTime))
            }
        }

    }
}
