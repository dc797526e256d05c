/*
 * Copies hourly step records from before today into the health database as hourly rows plus daily
 * step, distance and calorie totals. Progress is kept in a per-account preference value. The first
 * call only stores today's start time. Later calls on a new day copy from the stored time up to
 * today's start in chunks of at most one week, saving progress after each chunk. syncStartTime
 * shows where the latest copying run began.
 */
package com.vivo.health.step.exercise

import com.alibaba.android.arouter.launcher.ARouter
import com.vivo.framework.bean.TodayStepBean
import com.vivo.framework.bean.health.DateCalorieBean
import com.vivo.framework.bean.health.DateDistanceBean
import com.vivo.framework.bean.health.DateStepCountBean
import com.vivo.framework.health.HealthDBHelper
import com.vivo.framework.utils.DateFormatUtils
import com.vivo.framework.utils.SPUtil
import com.vivo.health.lib.router.account.IAccountService
import com.vivo.health.step.StepSDKHelper
import com.vivo.health.step.analysis.StepDataErrorReporter
import com.vivo.health.utils.log.LogUtils
import com.vivo.health.utils.time.TimeUtils
import com.vivo.lib.step.db.entity.StepHourEntity
import java.util.TimeZone

/**
 * jovi的历史步数数据处理
 */
class BeforeTodayJoviStepHourProcessor {

    companion object {
        private const val TAG = "BeforeTodayJoviStepHourProcessor"
    }

    /**
     * syncStartTime is reset at the start of every syncJoviSteps call and set only when copying
     * proceeds, so 0 means the last call copied nothing.
     */
    var syncStartTime: Long = 0
        private set

    fun syncJoviSteps(): Boolean {
        resetSyncStartTime()
        // The preference key is prefixed with the account openId, so each account tracks its own
        // progress.
        val key = ARouter.getInstance().navigation(IAccountService::class.java).openId
        val preKey = "${key}KEY_SYNC_JOVI_TIME"
        val syncTime4Jovi: Long = SPUtil.get(preKey, 0L)

        LogUtils.d(TAG, "queryAndFillToDb: syncTime=$syncTime4Jovi")
        // A stored time on today's date, or no stored time at all, returns false without copying.
        // The no-time case first saves today's start, so only days after the first call are ever
        // copied.
        if (syncTime4Jovi > 0) {
            if (DateFormatUtils.isSameDay(syncTime4Jovi, System.currentTimeMillis(), TimeZone.getDefault())) {
                //同一天了
                return false
            }
        } else {
            SPUtil.put(preKey, TimeUtils.getTodayStartTime())
            return false
        }

        // 确定开始同步的时间
        val syncStartTime = syncTime4Jovi
        this.syncStartTime = syncStartTime
        val todayStartTime = TimeUtils.getTodayStartTime()
        var _lastSyncTime = syncStartTime
        while (_lastSyncTime < todayStartTime) {
            // 7 * 24 * 3600 * 1000 = 604,800,000 ms, which fits in an Int. For example, a stored
            // time 10 days before today gives two chunks: [T-10d, T-3d) and [T-3d, T).
            val nextSyncTime = _lastSyncTime + 7 * 24 * 3600 * 1000 // 一周
            val syncEndTime = if (nextSyncTime > todayStartTime) {
                todayStartTime
            } else {
                nextSyncTime
            }
            fillStepDataToDb(_lastSyncTime, syncEndTime)
            // Progress is saved after every chunk, whatever fillStepDataToDb wrote. An interrupted
            // run therefore resumes at the end of the last finished chunk.
            SPUtil.put(preKey, syncEndTime)
            _lastSyncTime = syncEndTime
        }

        return true
    }

    fun resetSyncStartTime() {
        syncStartTime = 0L
    }

    fun fillStepDataToDb(startTime: Long, endTime: Long) {
        LogUtils.d(TAG, "queryAndFillToDb: syncTime=$startTime  syncEndTime=$endTime")
        val list: List<StepHourEntity>? = StepSDKHelper.getStepHourEntityByTime(startTime, endTime)

        // A null or empty result ends the method without writing anything.
        if (list.isNullOrEmpty()) return

        // 填充 todayStepBean
        val todayStepBean = list.map { stepHourEntity ->
            TodayStepBean().apply {
                timestamp = stepHourEntity.timestamp
                counter = stepHourEntity.step
                distance = stepHourEntity.distance
                calorie = stepHourEntity.calorie
                interval = stepHourEntity.interval
            }
        }.toList()
        LogUtils.d(TAG, "queryAndFillToDb: todayStepBean=${todayStepBean.size}")

        val dailyStepList = mutableListOf<DateStepCountBean>()
        val dailyDistanceList = mutableListOf<DateDistanceBean>()
        val dailyCalorieList = mutableListOf<DateCalorieBean>()

        // 按天分组
        val groupedByDay = todayStepBean.groupBy {
            // Hourly beans are grouped by the start time of their day, and each group becomes one
            // daily total.
            TimeUtils.getDayStartTime(it.timestamp)
        }

        // 计算每天的总步数、总距离和总卡路里
        groupedByDay.forEach { (day, stepsOfDay) ->
            dailyStepList.add(DateStepCountBean(day, stepsOfDay.sumOf { it.counter }))
            // Distance and calorie are summed as Double and then converted back to Float, which
            // limits rounding error across many hourly values.
            dailyDistanceList.add(DateDistanceBean(day, stepsOfDay.sumOf { it.distance.toDouble() }.toFloat()))
            dailyCalorieList.add(DateCalorieBean(day, stepsOfDay.sumOf { it.calorie.toDouble() }.toFloat()))
        }

        LogUtils.d(TAG, "queryAndFillToDb: dailyStepList=$dailyStepList")
        LogUtils.d(TAG, "queryAndFillToDb: dailyDistanceList=$dailyDistanceList")
        LogUtils.d(TAG, "queryAndFillToDb: dailyCalorieList=$dailyCalorieList")

        // The daily step totals are checked and reported before the inserts run.
        StepDataErrorReporter.checkStepDaysDataOrReport(dailyStepList, "insertDateStepCount")
        // If one insert throws, the exception is logged and the inserts after it in this block are
        // skipped.
        try {
            HealthDBHelper.insertHourlyExercise(todayStepBean)
            HealthDBHelper.insertDateStepCount(dailyStepList)
            HealthDBHelper.insertDateDistance(dailyDistanceList)
            HealthDBHelper.insertDateCalorie(dailyCalorieList)
        } catch (e: Exception) {
            LogUtils.e(TAG, "queryStepHourEntity: error=${e.message}")
        }
    }
}
