/*
 * Queries the server for exercise statistics over a time range and turns the reply into a day,
 * week or month chart model, chosen by the ChartType. queryChartData checks the response code and
 * hands the data object to one parser. The week and month parsers walk the same hisgram array:
 * today's step, calorie and distance come from the on-device step service, and other days come
 * from the server. Each builds totals plus three parallel per-day series. Every call shares the
 * companion's date format and the lazily resolved step service.
 */
package com.vivo.health.physical.business.exercise.model.chart

import com.alibaba.android.arouter.launcher.ARouter
import com.google.gson.JsonObject
import com.vivo.framework.utils.LogUtils
import com.vivo.health.lib.router.sport.IStepService
import com.vivo.health.physical.business.ChartType
import com.vivo.health.physical.business.DayChartType
import com.vivo.health.physical.business.MonthChartType
import com.vivo.health.physical.business.WeekChartType
import com.vivo.health.physical.business.exercise.model.BaseExerciseItem
import com.vivo.health.physical.business.exercise.model.chart.day.DayExerciseChartModel
import com.vivo.health.physical.business.exercise.model.chart.month.MonthExerciseChartData
import com.vivo.health.physical.business.exercise.model.chart.month.MonthExerciseChartModel
import com.vivo.health.physical.business.exercise.model.chart.week.WeekExerciseChartData
import com.vivo.health.physical.business.exercise.model.chart.week.WeekExerciseChartModel
import com.vivo.health.physical.network.PhysicalNetWorkHelper
import io.reactivex.Observable
import java.text.SimpleDateFormat

class ExerciseChartModel : BaseExerciseItem() {
    var dayModel : DayExerciseChartModel? = null

    var weekModel: WeekExerciseChartModel? = null

    var monthModel: MonthExerciseChartModel? = null

    companion object {
        val dateFormat = SimpleDateFormat("yyyy-MM-dd")
        val todayDate: String
            get() = dateFormat.format(System.currentTimeMillis())

        private val stepDataManager: IStepService? by lazy {
            ARouter.getInstance().build("/sport/stepservice").navigation() as? IStepService
        }

        /**
         * Because the when is the lambda's result, it has to cover every ChartType, so any new
         * chart type needs a branch here; each result must be a BaseExerciseChartModel.
         */
        fun queryChartData(type: ChartType, startTime: Long, endTime: Long): Observable<BaseExerciseChartModel> = PhysicalNetWorkHelper.physicalServerApi.getExerciseStat(
                type.typeCode, startTime, endTime
        ).map { jsonObject ->
            LogUtils.i("ExerciseChartModel", "getExerciseAmount " + " /exercise/stat type:" + type.typeCode + " jsonObject:" + jsonObject)

            //如果该类型是后台异常返回，就会抛出异常
            val code = jsonObject.get("code")?.asInt
            // A missing or non-zero code throws inside map, so subscribers get an error rather
            // than a model.
            require(code == 0) { "error:code is $code" }

            // May be null; each parser accepts null and then returns zero totals with empty
            // series.
            val dataJson = jsonObject.get("data")?.asJsonObject

            when (type) {
                DayChartType -> {
                    parseDayChart(dataJson)
                }
                WeekChartType -> {
                    parseWeekChart(dataJson)
                }
                MonthChartType -> {
                    parseMonthChart(dataJson)
                }
            }
        }

        /**
         * Builds the day model from constants only, with zero steps, distance and consumption and
         * a fourth argument of 0, whatever the JSON holds.
         */
        private fun parseDayChart(jsonObject: JsonObject?): DayExerciseChartModel {
            val walk = 0
            val distance = 0.0
            val consumption = 0.0
            return DayExerciseChartModel(walk, distance, consumption, 0)
        }

        private fun parseWeekChart(jsonObject: JsonObject?): WeekExerciseChartModel {
            var sumStep = 0
            var sumDistance = 0.0
            var sumConsumption = 0.0
            val chartData = ArrayList<WeekExerciseChartData>()
            val chartDataSecond = ArrayList<WeekExerciseChartData>()
            val chartDataThird = ArrayList<WeekExerciseChartData>()
            // A missing hisgram array leaves all three lists empty and all totals at zero.
            jsonObject?.get("hisgram")?.asJsonArray?.forEach {
                val date = it?.asJsonObject?.get("date")?.asLong
                // Entries without a date are skipped entirely, adding neither a point nor anything
                // to the totals.
                date?.let { itDifferent ->
                    val step : Int?
                    val calorie : Double?
                    val distance : Double?

                    //今天数据从IStepService取
                    val timeDate = try {
                        // A formatting failure gives "", which never equals today, so the server
                        // values are used.
                        dateFormat.format(itDifferent)
                    } catch (e: Exception) {
                        ""
                    }
                    // For today there is no fallback to the server values: if the service is null,
                    // step, calorie and distance are all null.
                    if (timeDate == todayDate){
                        step = stepDataManager?.getStepCount()
                        calorie = stepDataManager?.calories?.toDouble()
                        distance = stepDataManager?.distance?.toDouble()
                    }else{
                        step = it.asJsonObject?.get("step")?.asInt
                        calorie = it.asJsonObject?.get("calorie")?.asDouble
                        distance = it.asJsonObject?.get("distance")?.asDouble
                    }

                    // Nulls count as 0 in the totals but stay null in the series; steps 3000,
                    // null, 5000 give sumStep 8000 and points 3000.0, null, 5000.0.
                    sumStep += step ?: 0
                    sumDistance += distance ?: 0.0
                    sumConsumption += calorie ?: 0.0
                    // The three lists get one point per dated entry, in the same order, so an
                    // index refers to the same day in all of them.
                    chartData.add(WeekExerciseChartData(step?.toDouble(), itDifferent))
                    chartDataSecond.add(WeekExerciseChartData(distance, itDifferent))
                    chartDataThird.add(WeekExerciseChartData(calorie, itDifferent))
                }
            }
            // Only the distance total is divided by 1000, while the per-day distance points keep
            // raw values; for example, 2500 and 1500 give 4.0 here.
            val model = WeekExerciseChartModel(sumStep, sumDistance / 1000, sumConsumption)
            model.chartData = chartData
            model.chartDataSecond = chartDataSecond
            model.chartDataThird = chartDataThird
            return model
        }

        /**
         * Mirrors parseWeekChart step for step but builds MonthExerciseChartData, so a change to
         * one parser usually has to be made in both.
         */
        private fun parseMonthChart(jsonObject: JsonObject?): MonthExerciseChartModel {
            var sumStep = 0
            var sumDistance = 0.0
            var sumConsumption = 0.0
            val chartData = ArrayList<MonthExerciseChartData>()
            val chartDataSecond = ArrayList<MonthExerciseChartData>()
            val chartDataThird = ArrayList<MonthExerciseChartData>()
            jsonObject?.get("hisgram")?.asJsonArray?.forEach {
                val date = it?.asJsonObject?.get("date")?.asLong
                date?.let { itDifferent ->
                    val step : Int?
                    val calorie : Double?
                    val distance : Double?

                    //今天数据从IStepService取
                    val timeDate = try {
                        dateFormat.format(itDifferent)
                    } catch (e: Exception) {
                        ""
                    }
                    // As in the week parser, today's values come only from the step service and
                    // are null if it is unavailable.
                    if (timeDate == todayDate){
                        step = stepDataManager?.getStepCount()
                        calorie = stepDataManager?.calories?.toDouble()
                        distance = stepDataManager?.distance?.toDouble()
                    }else{
                        step = it.asJsonObject?.get("step")?.asInt
                        calorie = it.asJsonObject?.get("calorie")?.asDouble
                        distance = it.asJsonObject?.get("distance")?.asDouble
                    }

                    // Null values add 0 to the totals while staying null in the series points.
                    sumStep += step ?: 0
                    sumDistance += distance ?: 0.0
                    sumConsumption += calorie ?: 0.0
                    chartData.add(MonthExerciseChartData(step?.toDouble(), itDifferent))
                    chartDataSecond.add(MonthExerciseChartData(distance, itDifferent))
                    chartDataThird.add(MonthExerciseChartData(calorie, itDifferent))
                }
            }
            // The distance total is divided by 1000, and the consumption total and series values
            // are left unscaled.
            val model = MonthExerciseChartModel(sumStep, sumDistance / 1000, sumConsumption)
            model.chartData = chartData
            model.chartDataSecond = chartDataSecond
            model.chartDataThird = chartDataThird
            return model
        }
    }

}
