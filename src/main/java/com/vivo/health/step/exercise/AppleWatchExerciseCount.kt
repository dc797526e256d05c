/*
 * Merges the exercise data stored for the watch into the shared per-minute models array, keeping
 * the larger step, distance and calorie value in each minute slot. The constructor registers a
 * process event listener. A sync event for today resets the state and reloads today's data. A sync
 * event for an earlier day reloads every day from that day onward. init() does the same reset and
 * reload of today's data on the handler's thread. When JoviManager reports support, the data is
 * also converted to hourly entities and sent to StepSDK, with today and past days going through
 * separate calls.
 */
package com.vivo.health.step.exercise

import android.os.Handler
import com.vivo.framework.CommonInit
import com.vivo.framework.devices.process.basic.event.ProcessEventListener
import com.vivo.framework.devices.process.basic.event.ProcessEventManager
import com.vivo.framework.utils.CalendarUtil
import com.vivo.framework.utils.DateFormatUtils
import com.vivo.framework.utils.JoviManager
import com.vivo.health.lib.router.sport.DailyExercise
import com.vivo.health.lib.router.sport.ExerciseBean
import com.vivo.health.step.cloudreport.AbsReport
import com.vivo.health.step.cloudreport.HealthActivityReport
import com.vivo.health.step.db.StepDbHelper
import com.vivo.health.utils.log.LogUtils
import com.vivo.lib.step.StepSDK
import com.vivo.lib.step.db.entity.StepHourEntityListWrap
import com.vivo.lib.step.util.DateUtil
import java.util.Calendar

class AppleWatchExerciseCount(handler: Handler) : AbsExerciseCount<PhoneStepExerciseCount>() {
    private var processEventListener: ProcessEventListener
    private var handler: Handler? = handler
    private var report: AbsReport? = HealthActivityReport(CommonInit.getApplication())

    companion object {
        private const val TAG = "AppleWatchExerciseCount"
    }

    init {
        processEventListener = object : ProcessEventListener {
            override fun onEvent(action: String?, bundle: Any?) {
                // The action is matched case-insensitively, and the bundle is read as the sync
                // time in milliseconds.
                if ("com.vivo.health.apple.watch.today.event.sync".equals(action, ignoreCase = true)) {
                    // A bundle that is not a Long gives null, and null falls back to the current
                    // time. An event without a usable time is therefore handled as a sync for
                    // today.
                    val syncTime = bundle as? Long
                    if (DateFormatUtils.isToday(syncTime ?: System.currentTimeMillis())) {
                        reset()
                        syncTodayWatchExercise()
                    } else if (syncTime != null) {
                        // Only a real time on another day reaches here. The reload runs from that
                        // day through the end of today, so today's minutes are rebuilt as well.
                        syncWatchExerciseSince(syncTime)
                    }
                }
            }
        }
        // Registering in the constructor means sync events are handled from the moment the object
        // exists, even before init() runs.
        ProcessEventManager.getDefault().register(processEventListener)
    }

    override fun init() {
        LogUtils.d(tag, "init")
        // With a null handler, nothing is posted and the reset and sync never happen. ready stays
        // false while the minute data is cleared and refilled, and becomes true only after the
        // merge finishes.
        handler?.post {
            ready = false
            reset()
            syncTodayWatchExercise()
            ready = true
        }
    }

    fun syncWatchExerciseSince(earliestTime: Long) {
        // begin is local midnight of the earliest day. For example, a sync time at 15:20 three
        // days ago gives midnight of that day.
        val begin = CalendarUtil.getMillisecondOneDayZero(earliestTime)
        // The end is tomorrow's midnight, so the query covers whole days from begin through the
        // end of today.
        val calendar = Calendar.getInstance().apply {
            timeInMillis = CalendarUtil.getMillisecondOneDayZero(System.currentTimeMillis())
            add(Calendar.DATE, 1)
        }
        val dayWatchExerciseMap: Map<Long, DailyExercise> =
            StepDbHelper.getWatchDailyExercise(
                begin,
                calendar.timeInMillis
            )

        val list = mutableListOf<StepHourEntityListWrap>()
        LogUtils.d(TAG, "getMoreWatchExercise dayWatchExerciseMap = $dayWatchExerciseMap")
        if (dayWatchExerciseMap.isNotEmpty()) {
            for ((key, value) in dayWatchExerciseMap) {
                LogUtils.d(TAG, "getMoreWatchExercise deviceInfo = ${value.mExerciseDeviceInfo}")
                // Only today's entry changes the in-memory state. reset() runs just before it, so
                // today's slots are rebuilt from this record and not layered on stale data.
                if (DateUtil.isSameDay(key, System.currentTimeMillis())) {
                    reset()
                    deviceInfoMap.get().putAll(value.mExerciseDeviceInfo)
                    totalBean.add(value.totalExerciseBean)
                    val size = value.exerciseBeansList.size
                    for (index in 0 until size) {
                        val exerciseBean: ExerciseBean = value.exerciseBeansList[index]
                        val minuteIndex: Int =
                            AbsExerciseCount.transformToIndex(exerciseBean.timestamp)
                        // LOCK covers the read and the write of one slot, so a concurrent writer
                        // cannot slip in between them.
                        synchronized(LOCK) {
                            val bean = models[minuteIndex]
                            // An empty slot takes the watch bean object itself. A filled slot
                            // keeps the larger value of each field separately. For example, an
                            // existing step 40 and distance 30 against watch step 55 and distance
                            // 20 become step 55 and distance 30.
                            if (bean == null) {
                                models[minuteIndex] = exerciseBean
                            } else {
                                if (bean.step < exerciseBean.step) {
                                    bean.step = exerciseBean.step
                                }
                                if (bean.distance < exerciseBean.distance) {
                                    bean.distance = exerciseBean.distance
                                }
                                if (bean.calorie < exerciseBean.calorie) {
                                    bean.calorie = exerciseBean.calorie
                                }
                            }
                        }
                    }
                    LogUtils.d(TAG, value.toString())
                }
                // Every returned day is converted to an hourly list, not just today, and all of
                // them are sent together in one history update.
                if (JoviManager.isJoviSupported()) {
                    val stepEntityList = StepTransformUtils.exerciseBeanToStepHourEntity(value.covertToHour())
                    list.add(StepHourEntityListWrap(stepEntityList))
                    LogUtils.d(TAG, "手表小时表提交 getMoreWatchExercise list:$stepEntityList")
                }
            }

            if (JoviManager.isJoviSupported()) {
                StepSDK.getStepSensorServiceHelper().updateHistoryStepHours(list)
            }
        }
    }

    /**
     * 同步手表当天的运动数据并合并到各分钟的数据中
     */
    fun syncTodayWatchExercise() {
        // The day loaded is the one containing totalBean's timestamp, truncated to local midnight.
        // The query covers that day up to the next midnight.
        val begin = Calendar.getInstance().apply {
            timeInMillis = totalBean.timestamp
            set(Calendar.HOUR_OF_DAY, 0)
            set(Calendar.MINUTE, 0)
            set(Calendar.SECOND, 0)
            set(Calendar.MILLISECOND, 0)
        }.timeInMillis
        val calendar = Calendar.getInstance().apply {
            timeInMillis = begin
            add(Calendar.DATE, 1)
        }
        val dailyExercise = StepDbHelper.getWatchExercise(
            begin,
            calendar.timeInMillis
        )
        LogUtils.d(TAG, "getWatchExercise:$dailyExercise")
        // A null record or an empty total leaves every field untouched.
        if (dailyExercise?.totalExerciseBean != null && !dailyExercise.totalExerciseBean.isEmpty()) {
            // A record from a different day is rejected before any device info, total or minute
            // slot is changed.
            if (!DateUtil.isSameDay(dailyExercise.totalExerciseBean.timestamp, System.currentTimeMillis())) {
                LogUtils.e(TAG, "getWatchExercise: not same day，$dailyExercise")
                return
            }
            LogUtils.d(TAG, "getWatchExercise deviceInfo = ${dailyExercise.mExerciseDeviceInfo}")
            deviceInfoMap.get().putAll(dailyExercise.mExerciseDeviceInfo)
            // The watch total is added to totalBean as a whole, while the minute slots below are
            // merged field by field using the larger value.
            totalBean.add(dailyExercise.totalExerciseBean)
            val size = dailyExercise.exerciseBeansList.size
            for (index in 0 until size) {
                val exerciseBean: ExerciseBean = dailyExercise.exerciseBeansList[index]
                val minuteIndex: Int =
                    AbsExerciseCount.transformToIndex(
                        exerciseBean.timestamp
                    )
                synchronized(LOCK) {
                    val bean = models[minuteIndex]
                    if (bean == null) {
                        models[minuteIndex] = exerciseBean
                    } else {
                        if (bean.step < exerciseBean.step) {
                            bean.step = exerciseBean.step
                        }
                        if (bean.distance < exerciseBean.distance) {
                            bean.distance = exerciseBean.distance
                        }
                        if (bean.calorie < exerciseBean.calorie) {
                            bean.calorie = exerciseBean.calorie
                        }
                    }
                }
            }
            LogUtils.d(TAG, dailyExercise.toString())
            if (JoviManager.isJoviSupported()) {
                // The hourly upload is rebuilt from every non-null slot in models. It therefore
                // carries the merged minute state, not only this watch record.
                val jovi = DailyExercise()
                val models = models
                for (bean in models) {
                    if (bean != null) {
                        jovi.exerciseBeansList.add(bean)
                        jovi.totalExerciseBean.add(bean)
                    }
                }
                LogUtils.d(TAG, "jovi:$jovi")
                val stepHourEntity = StepTransformUtils.exerciseBeanToStepHourEntity(jovi.covertToHour())
                LogUtils.d(TAG, "手表小时表提交 getWatchExercise list:$stepHourEntity")
                StepSDK.getStepSensorServiceHelper().updateTodayStepHours(stepHourEntity)
            }
        }
    }
}
