/*
 * Builds one trend record per activity metric (steps, calories, MHI, standing, distance), each
 * tagged with a type code from 0 to 4. Each record holds the mean of qualifying daily values over
 * a 90-day span and a 365-day span, both ending one millisecond before today's start. Before
 * averaging, each metric method counts qualifying days over a 180-day span. If there are too few,
 * it returns a record with null averages, or null for standing when the generation check fails.
 * The two list builders only compute the time bounds, call the five metric methods in a fixed
 * order and drop nulls; the only shared state is the pair of thresholds in the companion object.
 */
package com.vivo.framework.sport

import com.vivo.framework.devices.control.bind.util.FeatureItemUtil
import com.vivo.framework.health.HealthDBHelper
import com.vivo.framework.health.HealthMHIDBHelper
import com.vivo.health.main.home.overview.model.TendDataBean
import com.vivo.health.utils.log.LogUtils
import com.vivo.health.utils.time.TimeUtils
import java.util.stream.Collectors

/**
 * All members live in the companion object, so callers use them on the class itself with no
 * instance.
 */
class SportCoachDBHelper {

    companion object {
        /**
         * Checked as qualifying days / 180 * 7 against this value, so at least 129 qualifying days
         * are needed: 128 gives about 4.98 and 129 about 5.02.
         */
        val minDaysPerWeek = 5  //平均每周至少5天有记录，才能触发计算
        /**
         * A count of 120 gives only 120 / 180 * 7 ≈ 4.67 days a week, so counts from 120 to 128
         * pass this check but still fail the weekly one.
         */
        val minDaysInWindow = 5 * 24 //至少5个窗口，每个窗口24天，一共120天，才能触发计算
        const val TAG = "SportCoachDBHelper4Refactor"

        /**
         * 依次获取步数、热量、MHI、站立、距离的趋势数据，统计截止到今天开始之前。
         */
        fun getTendDataList(): List<TendDataBean> {
            LogUtils.d(TAG, "getTendDataList, start============")
            // Subtracting 1 ms makes every span end at the last instant before today starts, so no
            // data from today enters a count or an average.
            val endTime: Long = TimeUtils.getTodayStartTime() - 1
            // The start points come from TimeUtils counting back from the current day; the 180-day
            // one is used only for the eligibility count.
            val startTime90: Long = TimeUtils.getStartTimePreDays(90)
            val startTime365 = TimeUtils.getStartTimePreDays(365)
            val startTime180 = TimeUtils.getStartTimePreDays(180)

            // Entries are added in the order step, calorie, MHI, stand, distance. In the shown
            // methods, an entry is missing only when getStandTend returns null.
            val tendDataList: MutableList<TendDataBean> = ArrayList()
            var tendData = getStepTend(startTime90, startTime180, startTime365, endTime)
            if (tendData != null) {
                tendDataList.add(tendData)
            }

            tendData = getCalorieTend(startTime90, startTime180, startTime365, endTime)
            if (tendData != null) {
                tendDataList.add(tendData)
            }

            tendData = getMHITend(startTime90, startTime180, startTime365, endTime)
            if (tendData != null) {
                tendDataList.add(tendData)
            }

            tendData = getStandTend(startTime90, startTime180, startTime365, endTime)
            if (tendData != null) {
                tendDataList.add(tendData)
            }

            tendData = getDistanceTend(startTime90, startTime180, startTime365, endTime)
            if (tendData != null) {
                tendDataList.add(tendData)
            }
            LogUtils.d(TAG, "getTendDataList, end============")
            return tendDataList
        }

        /**
         * Same as getTendDataList, but todayStart is taken as the day boundary: the spans end at
         * todayStart - 1, and the start points are counted back from it through TimeUtils.
         */
        fun getTendDataListWithTime(todayStart: Long): List<TendDataBean> {
            LogUtils.d(TAG, "getTendDataListWithTime, start============")
            val endTime = todayStart - 1
            val startTime90: Long = TimeUtils.getStartTimePreDays(todayStart, 90)
            val startTime365 = TimeUtils.getStartTimePreDays(todayStart,365)
            val startTime180 = TimeUtils.getStartTimePreDays(todayStart,180)

            val tendDataList: MutableList<TendDataBean> = ArrayList()
            var tendData = getStepTend(startTime90, startTime180, startTime365, endTime)
            if (tendData != null) {
                tendDataList.add(tendData)
            }

            tendData = getCalorieTend(startTime90, startTime180, startTime365, endTime)
            if (tendData != null) {
                tendDataList.add(tendData)
            }


            tendData = getMHITend(startTime90, startTime180, startTime365, endTime)
            if (tendData != null) {
                tendDataList.add(tendData)
            }

            tendData = getStandTend(startTime90, startTime180, startTime365, endTime)
            if (tendData != null) {
                tendDataList.add(tendData)
            }

            tendData = getDistanceTend(startTime90, startTime180, startTime365, endTime)
            if (tendData != null) {
                tendDataList.add(tendData)
            }
            LogUtils.d(TAG, "getTendDataListWithTime, end============")
            return tendDataList
        }


        /**
         * 步数趋势：
         * 有效数据的判定以步数不为0为单天有效，
         * 过去180天中有效天数不少于120天，且平均每周有效天数不少于5天，
         * 才会分别计算过去90天和过去一年中有效数据的平均值，
         * 否则返回不含平均值的趋势数据。
         * 热量趋势、MHI趋势、距离趋势：计算方式与步数统计一样
         */
        fun getStepTend(
            startTime90: Long,
            startTime180: Long,
            startTime365: Long,
            endTime: Long
        ): TendDataBean? {
            // Wall-clock start, used only for the cost time in the log line.
            val startTime = System.currentTimeMillis()
            var result: TendDataBean? = null
            val bean = HealthDBHelper.getDateStepCount(startTime180, endTime)
            // A day qualifies only when its step value is positive, so zero rows count as days
            // without a record.
            val daysInWindow = bean.stream().filter { it.value > 0 }.count()

            // The early return still gives a type 0 entry, but with both averages null, which
            // marks too little history rather than a missing metric.
            if (daysInWindow < minDaysInWindow) {  //窗口数目不满足最低要求
                result = TendDataBean(0, null, null)
                return result
            }
            // A Long divided by a Float yields a Float. For example, 150 days gives 150 / 180 * 7
            // ≈ 5.83, which passes, while 125 gives ≈ 4.86, which fails.
            val averageWeek: Float = daysInWindow / 180f * 7
            if (averageWeek < minDaysPerWeek) {  //周天数目不满足最低要求
                result = TendDataBean(0, null, null)
                return result
            }
            // The 90-day and 365-day spans are queried separately from the 180-day one, and zero
            // days are filtered out again. Each average therefore covers recorded days only:
            // values 0, 8000 and 10000 average to 9000, not 6000.
            val b90 = HealthDBHelper.getDateStepCount(startTime90, endTime)
            val average90 = b90.stream().filter { it.value > 0 }
                .collect(Collectors.summarizingInt { it.value })
                .average

            val b365 = HealthDBHelper.getDateStepCount(startTime365, endTime)
            // If a span holds no positive values, IntSummaryStatistics reports an average of 0.0,
            // so the record carries 0.0 rather than null.
            val average365 = b365.stream().filter { it.value > 0 }
                .collect(Collectors.summarizingInt { it.value })
                .average
            // Type code 0 marks steps; the other methods use 1 for calories, 2 for MHI, 3 for
            // standing and 4 for distance.
            result = TendDataBean(0, average90, average365)

            LogUtils.d(
                SportCoachDBHelper.TAG,
                "getStepTend: average90=" + average90 + " average365=" + average365 + " cost time=" + (System.currentTimeMillis() - startTime)
            )
            return result
        }


        fun getStandTend(
            startTime90: Long,
            startTime180: Long,
            startTime365: Long,
            endTime: Long
        ): TendDataBean? {
            val startTime = System.currentTimeMillis()
            var result: TendDataBean? = null
            val bean = SportTodayActivityDBHelper.getDateStand(startTime180, endTime)
            // When isOverOrEqualWThirdGeneration() is true, a day qualifies only with a value
            // above 720; otherwise any positive value counts. The same rule is reapplied in both
            // average filters, so the averages cover exactly the kind of day counted here.
            val daysInWindow = bean.stream().filter {
                if (FeatureItemUtil.isOverOrEqualWThirdGeneration()) {
                    it.value > 720
                } else {
                    it.value > 0
                }
            }.count()

            // Unlike the other metrics, failing a threshold yields a type 3 record with null
            // averages only when the generation check passes. Otherwise the method returns null,
            // and the list builders leave standing out entirely.
            if (daysInWindow < minDaysInWindow) {  //窗口数目不满足最低要求
                if (FeatureItemUtil.isOverOrEqualWThirdGeneration()) {
                    result = TendDataBean(3, null, null)
                    return result
                }
                return null
            }
            val averageWeek: Float = daysInWindow / 180f * 7
            if (averageWeek < minDaysPerWeek) {  //周天数目不满足最低要求
                if (FeatureItemUtil.isOverOrEqualWThirdGeneration()) {
                    result = TendDataBean(3, null, null)
                    return result
                } else {
                    return null
                }
            }
            val b90 = SportTodayActivityDBHelper.getDateStand(startTime90, endTime)
            val average90 = b90
                .stream()
                .filter {
                    if (FeatureItemUtil.isOverOrEqualWThirdGeneration()) {
                        it.value > 720
                    } else {
                        it.value > 0
                    }
                }
                .collect(Collectors.summarizingInt { it.value })
                .average

            val b365 = SportTodayActivityDBHelper.getDateStand(startTime365, endTime)
            val average365 = b365
                .stream()
                .filter {
                    if (FeatureItemUtil.isOverOrEqualWThirdGeneration()) {
                        it.value > 720
                    } else {
                        it.value > 0
                    }
                }
                .collect(
                    Collectors.summarizingInt { it.value }
                )
                .average
            // Under the stricter rule, days with values of 720 or less are excluded from both
            // averages, so such a day does not pull the mean down.
            result = TendDataBean(3, average90, average365)
            LogUtils.d(
                SportCoachDBHelper.TAG,
                "getStandTend: average90=" + average90 + " average365=" + average365 + " cost time=" + (System.currentTimeMillis() - startTime)
            )
            return result
        }


        fun getCalorieTend(
            startTime90: Long,
            startTime180: Long,
            startTime365: Long,
            endTime: Long
        ): TendDataBean? {
            val startTime = System.currentTimeMillis()
            var result: TendDataBean? = null
            // Uses the same eligibility thresholds and averaging as steps, with type code 1 and
            // calorie values.
            val bean = HealthDBHelper.getDateCalorie(startTime180, endTime)
            val daysInWindow = bean.stream().filter { it.value > 0 }.count()
            if (daysInWindow < minDaysInWindow) {
                result = TendDataBean(1, null, null)
                return result
            }
            val averageWeek: Float = daysInWindow / 180f * 7
            if (averageWeek < minDaysPerWeek) {
                result = TendDataBean(1, null, null)
                return result
            }
            val b90 = HealthDBHelper.getDateCalorie(startTime90, endTime)
            val average90 = b90
                .stream()
                .filter { it.value > 0 }
                .collect(Collectors.summarizingDouble { it.value.toDouble() })
                .average

            val b365 = HealthDBHelper.getDateCalorie(startTime365, endTime)
            val average365 = b365
                .stream()
                .filter { it.value > 0 }
                .collect(
                    Collectors.summarizingDouble { it.value.toDouble() }
                )
                .average
            result = TendDataBean(1, average90, average365)
            LogUtils.d(
                SportCoachDBHelper.TAG,
                "getCalorieTend: average90=" + average90 + " average365=" + average365 + " cost time=" + (System.currentTimeMillis() - startTime)
            )
            return result
        }


        fun getMHITend(
            startTime90: Long,
            startTime180: Long,
            startTime365: Long,
            endTime: Long
        ): TendDataBean? {
            val startTime = System.currentTimeMillis()
            var result: TendDataBean? = null
            val bean = HealthMHIDBHelper.getDailyMHIBean(startTime180, endTime)
            // MHI days are judged by a positive total field, and the same field feeds both
            // averages below.
            val days = bean.stream().filter { it.total > 0 }.count()
            LogUtils.d(SportCoachDBHelper.TAG, "getMHITend: days = $days")
            if (days < minDaysInWindow) {
                result = TendDataBean(2, null, null)
                return result
            }
            val averageWeek = days / 180f * 7
            LogUtils.d(SportCoachDBHelper.TAG, "getMHITend: averageWeek = $averageWeek")
            if (averageWeek < minDaysPerWeek) {
                result = TendDataBean(2, null, null)
                return result
            }
            // Totals are summarized as longs, but the average is still a Double, which is 0.0 when
            // no day in the span has a positive total.
            val average90 = HealthMHIDBHelper.getDailyMHIBean(startTime90, endTime).stream()
                .filter { it.total > 0 }
                .collect(Collectors.summarizingLong { it.total })
                .average

            val average365 = HealthMHIDBHelper.getDailyMHIBean(startTime365, endTime).stream()
                .filter { it.total > 0 }
                .collect(Collectors.summarizingLong { it.total })
                .average

            result = TendDataBean(2, average90, average365)
            LogUtils.d(
                SportCoachDBHelper.TAG,
                "getMHITend: average90=" + average90 + " average365=" + average365 + " cost time=" + (System.currentTimeMillis() - startTime)
            )
            return result
        }

        fun getDistanceTend(
            startTime90: Long,
            startTime180: Long,
            startTime365: Long,
            endTime: Long
        ): TendDataBean? {
            val startTime = System.currentTimeMillis()
            var result: TendDataBean? = null
            val bean = HealthDBHelper.getDateDistance(startTime180, endTime)
            val daysInWindow = bean.stream().filter { it.value > 0 }.count()
            if (daysInWindow < minDaysInWindow) {
                result = TendDataBean(4, null, null)
                return result
            }
            val averageWeek: Float = daysInWindow / 180f * 7
            if (averageWeek < minDaysPerWeek) {
                result = TendDataBean(4, null, null)
                return result
            }
            // Both averages query the store again rather than reusing the 180-day result, so each
            // metric that passes the thresholds makes three reads.
            val average90 = HealthDBHelper.getDateDistance(startTime90, endTime)
                .stream()
                .filter { it.value > 0 }
                .collect(Collectors.summarizingDouble { it.value.toDouble() })
                .average
            val average365 = HealthDBHelper.getDateDistance(startTime365, endTime)
                .stream()
                .filter { it.value > 0 }
                .collect(Collectors.summarizingDouble { it.value.toDouble() })
                .average
            result = TendDataBean(4, average90, average365)
            LogUtils.d(
                SportCoachDBHelper.TAG,
                "getDistanceTend: average90=" + average90 + " average365=" + average365 + " cost time=" + (System.currentTimeMillis() - startTime)
            )
            return result
        }

    }
}
