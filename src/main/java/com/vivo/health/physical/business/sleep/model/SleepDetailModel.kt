/*
 * Holds one day's sleep summary as a list row and builds it from the latest locally stored sleep
 * data. queryLatestSleep wraps the read in a Single and sums the durations of each stage's
 * segments. It takes the night's span from the bean's enter and exit times and attaches an
 * evaluation text picked from the score.
 */
package com.vivo.health.physical.business.sleep.model

import com.vivo.framework.bean.SleepDataBean
import com.vivo.framework.health.HealthDataHelper
import com.vivo.framework.utils.ResourcesUtils
import com.vivo.health.lib.resource.R
import io.reactivex.Single

/**
 * 睡眠历史详情，当天
 */
class SleepDetailModel(
        var startTime: Long = 0,//开始上床时间 毫秒
        var endTime: Long = 0,// 起床时间 毫秒
        var score: Int = 0, // 睡眠评分 0-100
        var totalTime: Long = 0,// 总共睡眠时间 毫秒
        var lightTime: Long = 0, // 浅睡时间 毫秒
        var deepTime: Long = 0, // 深睡时间 毫秒
        var awakeTime: Long = 0, // 醒来时间 毫秒
        var eyeMoveTime: Long = 0, // 快速眼动时间 毫秒
        var napTime: Long? = null, // 午休睡眠时间 毫秒
        var napStart: Long? = null, // 午休开始时间 毫秒
        var napEnd: Long? = null, // 午休结束时间 毫秒
        val sleepEvaluation: String? = null // 睡眠点评
) : BaseSleepItem() {

    companion object {
        /**
         * Nothing is read until subscription; when no data is stored, a default SleepDataBean is
         * mapped instead of emitting an error.
         */
        fun queryLatestSleep(): Single<SleepDetailModel> {
            return Single.fromCallable {
                HealthDataHelper.getLatestSleepData() ?: SleepDataBean()
            }.map {
                // Each stage time is the sum of exitTime minus enterTime over its segments, e.g.
                // segments 0–3000 and 5000–6000 give 4000. A null or empty list gives 0, and the
                // emptiness check is needed because reduce throws on an empty list.
                val lightTime =
                        if (it.lightSleepList?.isNotEmpty() == true) {
                            it.lightSleepList.map {
                                it.exitTime - it.enterTime
                            }.reduce { acc, l -> acc + l }
                        } else {
                            0
                        }
                val deepTime =
                        if (it.deepSleepList?.isNotEmpty() == true) {
                            it.deepSleepList.map {
                                it.exitTime - it.enterTime
                            }.reduce { acc, l -> acc + l }
                        } else {
                            0
                        }
                val awakeTime =
                        if (it.awakeSleepList?.isNotEmpty() == true) {
                            it.awakeSleepList.map {
                                it.exitTime - it.enterTime
                            }.reduce { acc, l -> acc + l }
                        } else {
                            0
                        }
                val eyeMoveTime =
                        if (it.remSleepList?.isNotEmpty() == true) {
                            it.remSleepList.map {
                                it.exitTime - it.enterTime
                            }.reduce { acc, l -> acc + l }
                        } else {
                            0
                        }
                // Missing enter or exit times fall back to 0. totalTime is the whole span, e.g.
                // enter 1000 and exit 8000 give 7000, not the sum of the stage times.
                val startTime = (it.enterTime ?: 0)
                val endTime = (it.exitTime ?: 0)
                val totalTime = endTime - startTime
                SleepDetailModel(
                        startTime = startTime,
                        endTime = endTime,
                        score = it.score,
                        totalTime = totalTime,
                        lightTime = lightTime,
                        deepTime = deepTime,
                        awakeTime = awakeTime,
                        eyeMoveTime = eyeMoveTime,
                        napTime = 0L,
                        napStart = 0L,
                        napEnd = 0L,
                        sleepEvaluation = getEvaluationDescription(it.score)
                )
            }
        }


        /**
         * Maps the score to text: 85 and above is high, 75–84 middle and 1–74 low; 0 and negatives
         * give an empty string, e.g. 80 gives the middle text.
         */
        internal fun getEvaluationDescription(score: Int): String {
            return when (score) {
                in 85..Int.MAX_VALUE ->
                    ResourcesUtils.getString(R.string.sleep_evaluation_high_description)
                in 75..84 ->
                    ResourcesUtils.getString(R.string.sleep_evaluation_middle_description)
                in 1..74 ->
                    ResourcesUtils.getString(R.string.sleep_evaluation_low_description)
                else -> ""
            }

        }
    }
}
