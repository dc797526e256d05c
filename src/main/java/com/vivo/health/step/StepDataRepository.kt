/*
 * Builds per-day step, distance and calorie series for a time range by reading stored daily values
 * from HealthDBHelper and then overlaying fresher figures on them. On Jovi UI the overlay takes up
 * to seven days of values from JoviStepLibDbHelper; otherwise it takes only today's totals from
 * the routed IStepService. The overlay methods change the list they are given in place and return
 * that same list. getExerciseData joins the three overlaid series into per-day ExerciseBeans, and
 * getStepPointData turns the step series into HealthPoints. The object keeps no state of its own
 * besides its log tag.
 */
package com.vivo.health.step

import android.text.format.DateUtils

import com.vivo.framework.bean.health.DateCalorieBean
import com.vivo.framework.bean.health.DateDistanceBean
import com.vivo.framework.bean.health.DateStepCountBean
import com.vivo.framework.health.HealthDBHelper
import com.vivo.framework.utils.DateFormatUtils
import com.vivo.framework.utils.JoviManager
import com.vivo.framework.utils.scale
import com.vivo.health.lib.router.BusinessManager
import com.vivo.health.lib.router.physical.HealthPoint
import com.vivo.health.lib.router.sport.ExerciseBean
import com.vivo.health.lib.router.sport.IStepService
import com.vivo.health.utils.log.LogUtils
import com.vivo.health.utils.time.TimeUtils
import com.vivo.lib.step.db.entity.StepHourEntity

import kotlin.jvm.JvmStatic

/**
 * 运动步数统计的数据源
 */
object StepDataRepository {

    private const val TAG = "StepDataRepository"

    /**
     * Overlays Jovi's daily calorie values onto the database list, changing it in place, and
     * leaves it untouched when DateFormatUtils.isIn7Days rejects the range or Jovi returns
     * nothing. A Jovi day missing from the list is appended at the end without re-sorting. An
     * existing day is replaced only when it is today or when the Jovi value is larger: stored 3000
     * against Jovi 3500 gives 3500, while stored 3000 against Jovi 2500 keeps 3000 unless that day
     * is today. Matching goes through list.indexOf, so it depends on the bean's equality.
     */
    fun replace7DaysCalorieFromJovi(
        list: MutableList<DateCalorieBean>,
        startTimeStamp: Long,
        endTimeStamp: Long
    ): List<DateCalorieBean> {
        if (DateFormatUtils.isIn7Days(startTimeStamp, endTimeStamp)) {
            val jovi7DaysList = JoviStepLibDbHelper.get7DaysCalorieFromJovi()
            LogUtils.d(
                TAG,
                "replace7DaysFromJovi: jovi7DaysList=$jovi7DaysList"
            )
            if (jovi7DaysList.isNotEmpty()) {
                jovi7DaysList.forEach {
                    // The range check is inclusive at both ends, and Jovi entries outside it are
                    // skipped.
                    if (it.timestamp in startTimeStamp..endTimeStamp) {
                        val index = list.indexOf(it)
                        if (index < 0) {
                            // 表中无数据
                            list.add(it)
                        } else {
                            // 表中有数据比较下
                            if (DateUtils.isToday(it.timestamp) || it.value > list[index].value) {
                                list[index] = it
                            }
                        }
                    }
                }
                LogUtils.d(TAG, "replace7DaysOfJovi: result=$list")
                return list
            }
        }
        return list
    }

    /**
     * Applies the same overlay as replace7DaysCalorieFromJovi to distance values: append missing
     * days, and replace a day when it is today or when the Jovi value is larger.
     */
    fun replace7DaysDistanceFromJovi(
        list: MutableList<DateDistanceBean>,
        startTimeStamp: Long,
        endTimeStamp: Long
    ): List<DateDistanceBean> {
        if (DateFormatUtils.isIn7Days(startTimeStamp, endTimeStamp)) {
            val jovi7DaysList = JoviStepLibDbHelper.get7DaysDistanceFromJovi()
            LogUtils.d(
                TAG,
                "replace7DaysFromJovi: jovi7DaysList=$jovi7DaysList"
            )
            if (jovi7DaysList.isNotEmpty()) {
                jovi7DaysList.forEach {
                    if (it.timestamp in startTimeStamp..endTimeStamp) {
                        val index = list.indexOf(it)
                        if (index < 0) {
                            // 表中无数据
                            list.add(it)
                        } else {
                            // 表中有数据比较下
                            if (DateUtils.isToday(it.timestamp) || it.value > list[index].value) {
                                list[index] = it
                            }
                        }
                    }
                }
                LogUtils.d(TAG, "replace7DaysOfJovi: result=$list")
                return list
            }
        }
        return list
    }

    /**
     * Applies the same overlay to step counts; the three replace7Days methods share one merge
     * rule, so keep them alike when changing it.
     */
    fun replace7DaysStepFromJovi(
        list: MutableList<DateStepCountBean>,
        startTimeStamp: Long,
        endTimeStamp: Long
    ): List<DateStepCountBean> {
        if (DateFormatUtils.isIn7Days(startTimeStamp, endTimeStamp)) {
            val jovi7DaysList = JoviStepLibDbHelper.get7DaysStepFromJovi()
            LogUtils.d(
                TAG,
                "replace7DaysFromJovi: jovi7DaysList=$jovi7DaysList"
            )
            if (jovi7DaysList.isNotEmpty()) {
                jovi7DaysList.forEach {
                    if (it.timestamp in startTimeStamp..endTimeStamp) {
                        val index = list.indexOf(it)
                        if (index < 0) {
                            // 表中无数据
                            list.add(it)
                        } else {
                            // 表中有数据比较下
                            if (DateUtils.isToday(it.timestamp) || it.value > list[index].value) {
                                list[index] = it
                            }
                        }
                    }
                }
                LogUtils.d(TAG, "replace7DaysOfJovi: result=$list")
                return list
            }
        }
        return list
    }

    /**
     * 如果请求带今天，则使用运动记录替换今天的卡路里数据
     */
    fun replaceTodayCalorie(
        list: MutableList<DateCalorieBean>,
        startTimeStamp: Long,
        endTimeStamp: Long
    ): List<DateCalorieBean> {
        // Acts only when the whole of today lies inside the range (see isTodayWithin); otherwise
        // the database list is returned unchanged.
        if (isTodayWithin(startTimeStamp, endTimeStamp)) {
            val todayExercise = getTodayExercise()
            // When today's calorie after scale(0) is not positive, the stored value for today is
            // kept.
            if (todayExercise.calorie.scale(0) > 0) {
                // The probe carries today's day start and a value of 0, so it finds an existing
                // entry only if the bean's equality does not depend on value; when nothing
                // matches, the record is appended instead.
                val index = list.indexOf(
                    DateCalorieBean(TimeUtils.getDayStartTime(System.currentTimeMillis()), 0f)
                )
                // The replacement keeps the exercise record's own timestamp rather than the
                // day-start time used for the probe.
                val todayCalorie = DateCalorieBean(todayExercise.timestamp, todayExercise.calorie)
                if (index >= 0) {
                    list[index] = todayCalorie
                } else {
                    list.add(todayCalorie)
                }
            }
        }
        return list
    }

    /**
     * 如果请求带今天，则使用运动记录替换今天的距离数据
     */
    fun replaceTodayDistance(
        list: MutableList<DateDistanceBean>,
        startTimeStamp: Long,
        endTimeStamp: Long
    ): List<DateDistanceBean> {
        if (isTodayWithin(startTimeStamp, endTimeStamp)) {
            val todayExercise = getTodayExercise()
            // The positivity check uses the kilometre value, while the stored bean receives
            // todayExercise.distance exactly as returned.
            val todayDistance = todayExercise.distance.toKilometers()
            if (todayDistance > 0) {
                val index = list.indexOf(
                    DateDistanceBean(TimeUtils.getDayStartTime(System.currentTimeMillis()), 0f)
                )
                val todayDistanceBean = DateDistanceBean(todayExercise.timestamp, todayExercise.distance)
                LogUtils.d(TAG, "replaceTodayDistance: todayExercise=$todayExercise")
                if (index >= 0) {
                    list[index] = todayDistanceBean
                } else {
                    list.add(todayDistanceBean)
                }
            }
        }
        return list
    }

    /**
     * 如果请求带今天，则使用运动记录替换今天的步数数据
     */
    fun replaceTodayStep(
        list: MutableList<DateStepCountBean>,
        startTimeStamp: Long,
        endTimeStamp: Long
    ): List<DateStepCountBean> {
        if (isTodayWithin(startTimeStamp, endTimeStamp)) {
            val todayExercise = getTodayExercise()
            // Steps are gated on ExerciseBean.isEmpty rather than on a numeric check.
            if (!todayExercise.isEmpty()) {
                val index = list.indexOf(
                    DateStepCountBean(TimeUtils.getDayStartTime(System.currentTimeMillis()), 0)
                )
                val todayStep = DateStepCountBean(todayExercise.timestamp, todayExercise.step)
                if (index >= 0) {
                    list[index] = todayStep
                } else {
                    list.add(todayStep)
                }
            }
        }
        return list
    }

    /**
     * Asks the routed IStepService for one day starting at today's day start and returns that
     * day's totalExerciseBean. When dailyExerciseList is null or empty, it returns a newly
     * constructed ExerciseBean instead.
     */
    fun getTodayExercise(): ExerciseBean {
        val castRouter = BusinessManager.getService(IStepService::class.java)
        val daysActivityBean =
            castRouter.getDaysActivity(TimeUtils.getDayStartTime(System.currentTimeMillis()), 1)
        if (!daysActivityBean.dailyExerciseList.isNullOrEmpty()) {
            return daysActivityBean.dailyExerciseList[0].totalExerciseBean
        }
        return ExerciseBean()
    }

    /**
     * Returns true only when the range covers today from start to end. A range that begins at
     * today's start and ends now, before the day is over, gives false.
     */
    fun isTodayWithin(startTimeStamp: Long, endTimeStamp: Long): Boolean {
        val now = System.currentTimeMillis()
        return TimeUtils.getDayStartTime(now) >= startTimeStamp &&
                TimeUtils.getDayEndTime(now) <= endTimeStamp
    }

    /**
     * Because this is a member extension, it is usable only inside this object's scope. For
     * example, 2500f becomes 2.5 before scale(2) is applied.
     */
    fun Float.toKilometers(): Float {
        return (this / 1000).scale(2)
    }

    @JvmStatic
    fun getStepPointData(startTimeStamp: Long, endTimeStamp: Long): List<HealthPoint> {
        val stepData = getStepData(startTimeStamp, endTimeStamp)
        return stepData.map {
            HealthPoint(it.timestamp, it.value)
        }
    }

    @JvmStatic
    fun getExerciseData(startTimeStamp: Long, endTimeStamp: Long): List<ExerciseBean> {
        // Each series is read and overlaid on its own, so one call queries HealthDBHelper three
        // times and, depending on the UI mode, Jovi or the step service three times.
        val stepDataList = getStepData(startTimeStamp, endTimeStamp)
        val distanceDataList = getDistanceData(startTimeStamp, endTimeStamp)
        val calorieDataList = getCalorieData(startTimeStamp, endTimeStamp)
        // attachDistanceAndCalorie joins the three series into StepHourEntity rows, and
        // fillAndSortDailyEntity then fills and sorts them across the requested range.
        val result: List<StepHourEntity> = ExerciseTransformAdapter.fillAndSortDailyEntity(
            ExerciseTransformAdapter.attachDistanceAndCalorie(
                stepDataList,
                distanceDataList,
                calorieDataList
            ),
            startTimeStamp,
            endTimeStamp
        )
        // Each entity's four fields are copied into a new ExerciseBean.
        return result.map { entity ->
            ExerciseBean().apply {
                timestamp = entity.timestamp
                calorie = entity.calorie
                distance = entity.distance
                step = entity.step
            }
        }
    }

    @JvmStatic
    fun getStepData(startTimeStamp: Long, endTimeStamp: Long): List<DateStepCountBean> {
        val result = HealthDBHelper.getDateStepCount(startTimeStamp, endTimeStamp)

        // On Jovi UI the seven-day Jovi overlay applies; otherwise only today's step-service total
        // can replace or extend the database list.
        if (JoviManager.isJoviUi()) {
            return replace7DaysStepFromJovi(result, startTimeStamp, endTimeStamp)
        } else {
            // 请求时间戳在今天
            return replaceTodayStep(result, startTimeStamp, endTimeStamp)
        }
    }

    @JvmStatic
    fun getDistanceData(startTimeStamp: Long, endTimeStamp: Long): List<DateDistanceBean> {
        val result = HealthDBHelper.getDateDistance(startTimeStamp, endTimeStamp)
        // The mode is chosen the same way as in getStepData, so the three series stay consistent
        // within one getExerciseData call only if isJoviUi does not change between calls.
        if (JoviManager.isJoviUi()) {
            return replace7DaysDistanceFromJovi(result, startTimeStamp, endTimeStamp)
        } else {
            // 请求时间戳在今天
            return replaceTodayDistance(result, startTimeStamp, endTimeStamp)
        }
    }

    @JvmStatic
    fun getCalorieData(startTimeStamp: Long, endTimeStamp: Long): List<DateCalorieBean> {
        val result = HealthDBHelper.getDateCalorie(startTimeStamp, endTimeStamp)

        // The mode switch and the in-place overlay work the same way as in getStepData and
        // getDistanceData.
        if (JoviManager.isJoviUi()) {
            return replace7DaysCalorieFromJovi(result, startTimeStamp, endTimeStamp)
        } else {
            // 请求时间戳在今天
            return replaceTodayCalorie(result, startTimeStamp, endTimeStamp)
        }
    }

}
