/*
 * Turns sleep records into the shapes the sleep screens use. It groups raw daily beans by day
 * timestamp, rolls per-record SleepDailyData into per-day SleepChartItem rows, and produces
 * period-wide averages and breathing-quality counts. It also maps server sleep records into
 * WatchSleepBean objects. getSleepStatisticsDataFromDailyBeans groups beans with
 * getOrCreateDailyBeanList and converts each group through convertToSleepDailyList, then runs much
 * the same accumulation that getSleepStatisticsDataFromDailyList runs on already-converted
 * wrappers. Both rank breathing quality with getGenerationLevel, and the list version can write
 * heart-rate and oxygen periods onto the records it is given.
 */
package com.vivo.health.physical.business.sleep.model

import android.text.TextUtils
import android.arch.lifecycle.MutableLiveData
import com.vivo.framework.bean.SleepDailyBean
import com.vivo.framework.bean.SnoreTimeRegin
import com.vivo.framework.bean.TimeRegin
import com.vivo.framework.bean.WatchSleepBean
import com.vivo.framework.bean.request.TimeRange
import com.vivo.framework.health.HealthDBHelper
import com.vivo.framework.utils.LogUtils
import com.vivo.framework.utils.Utils
import com.vivo.health.physical.business.heartrate.data.SleepPeriodData
import com.vivo.health.physical.business.sleep.model.compat.SleepDataCompatImpl
import java.math.BigDecimal
import java.math.RoundingMode
import java.util.concurrent.ConcurrentHashMap

/**
 * Keeps no fields of its own, so its methods work only on their arguments and may be called in any
 * order.
 */
object SleepDataAdapter {

    /*
    * 按时间戳分组，不存在时新建列表
    * */
    fun getOrCreateDailyBeanList(
        timestamp: Long,
        sleepMap: HashMap<Long, ArrayList<SleepDailyBean>>
    ) :ArrayList<SleepDailyBean>{
        // Returns the list already stored under timestamp, or inserts a new empty list first.
        // Callers add to the returned list, which changes the map in place. The !! below holds as
        // long as no key maps to a null value.
        var beanList: ArrayList<SleepDailyBean>? =
            null
        beanList = if (sleepMap.containsKey(timestamp)) {
            sleepMap[timestamp]
        } else {
            val list =
                ArrayList<SleepDailyBean>()
            sleepMap[timestamp] = list
            list
        }
        return beanList!!
    }

    fun isLowAccuracy(lowAccuracy: Int): Boolean {
        // True only when the value is exactly 1. A value of 0, 2 or any negative number gives
        // false.
        return lowAccuracy != 0 && lowAccuracy == 1
    }

    fun toSnoreTimeRegins(snores: List<TimeRange>?): List<SnoreTimeRegin> {
        // Null or empty input yields a new empty list, never null. Each range keeps its start, end
        // and audio path in input order. The server mapping also feeds breath-breaking ranges
        // through here.
        val sleepSnoreTimeRegins: MutableList<SnoreTimeRegin> =
            ArrayList()
        if (!snores.isNullOrEmpty()) {
            for (sleepSnore in snores) {
                val snoreTimeRegin = SnoreTimeRegin()
                snoreTimeRegin.enterTime = sleepSnore.startTime
                snoreTimeRegin.exitTime = sleepSnore.endTime
                snoreTimeRegin.path = sleepSnore.audioPath
                sleepSnoreTimeRegins.add(snoreTimeRegin)
            }
        }
        return sleepSnoreTimeRegins
    }

    fun toTimeRegins(sleep: List<SleepDurationInfo>?): List<TimeRegin> {
        // Copies only the start and end of each duration, in input order. Null or empty input
        // gives a new empty list.
        val timeRegins: MutableList<TimeRegin> = ArrayList()
        if (!sleep.isNullOrEmpty()) {
            for (sleepDuration in sleep) {
                val timeRegin = TimeRegin()
                timeRegin.enterTime = sleepDuration.startTime
                timeRegin.exitTime = sleepDuration.endTime
                timeRegins.add(timeRegin)
            }
        }
        return timeRegins
    }

    fun getGenerationLevel(sleepDailyData: SleepDailyData): Int {
        // Level starts at -1 and stays there for generations other than 2, 3 and -1. It also stays
        // -1 for a negative per-hour count, since no bucket matches below 0.
        var level = -1
        if (sleepDailyData.watchGeneration == 2 || sleepDailyData.watchGeneration == 3) {
            // Buckets the breath-breaking-per-hour count: 0–4 → 0, 5–15 → 1, 16–30 → 2, and 31 and
            // up → 3. For example, 12 falls in the 5..15 branch, giving level 1.
            val mean: Int = sleepDailyData.generation2.breathBreakingPerHour
            if (mean in 0..4) {
                level = 0
            } else if (5 <= mean && mean < 16) {
                level = 1
            } else if (16 <= mean && mean < 31) {
                level = 2
            } else if (31 <= mean && mean <= Int.MAX_VALUE) {
                level = 3
            }
        } else if (sleepDailyData.watchGeneration == -1) {
            // Generation -1 records take the phone's own breathing quality level unchanged,
            // whatever its range.
            level = sleepDailyData.phone.breathingQualityLevel
        }
        return level
    }

    /*
    * 列表数据
    * */
    fun getSleepDailyDataFromList(
        list: List<SleepDailyBean>,
        startTime: Long,
        endTime: Long,
        deviceId: String? = null
    ): SleepDailyData {
       // Delegates to SleepDataCompatImpl, passing deviceId through, which is null when the caller
       // leaves it out.
       return SleepDataCompatImpl.getSleepDailyData(list,startTime,endTime, deviceId)
    }

    /*
    * 数组数据
    * */
    fun convertToSleepDailyList(
        list: List<SleepDailyBean>,
        startTime: Long,
        endTime: Long,
    ): List<SleepDailyData> {
        // Delegates to SleepDataCompatImpl. The statistics-from-beans method calls this once per
        // day group, using that day's bounds.
        return SleepDataCompatImpl.getSleepDailyDataList(list,startTime,endTime)
    }

    /*
    * 汇总每日睡眠数据为统计数据
    * */
    fun getSleepStatisticsDataFromDailyList(
        list: List<SleepDailyDataWrapper>,
        startTime: Long,
        endTime: Long,
        sleepHeartDataMap: MutableLiveData<ConcurrentHashMap<Long, SleepPeriodData>>? = null,
        sleepOxygenDataMap: MutableLiveData<ConcurrentHashMap<Long, SleepPeriodData>>? = null
    ): SleepStatisticsData {
        // Two levels of sums run side by side. The item* variables reset for each wrapper, which
        // is one chart day, while the outer totals span the whole list. Counters named *ListSize
        // count days or records that had that kind of data, and they later become divisors for the
        // averages.
        var averageInfo: SleepAverageInfo
        val apneaAnalysisInfo: SleepApneaAnalysisInfo
        val allData: MutableList<SleepChartItem> =
            ArrayList()
        val heartHVList: MutableList<Int> = ArrayList()
        val heartSList: MutableList<Int> = ArrayList()
        // Largest per-day charView total, naps included, returned with the statistics.
        var charViewMax = 0L
        var napListSize = 0 //有小睡的天数
        var nightSleepListSize = 0 //夜间睡眠数
        var scoreTotal = 0  //分数总和
        var scoreSize = 0 //有分数的记录数
        var sleepListSize = 0 //有睡眠的天数
        // Days whose night records gave a positive charView total. This is the divisor for the
        // deep, light and charView averages below.
        var charViewListSize = 0
        var snoreListSize = 0 //有打鼾的天数
        var fallAsleepListSize = 0 //入睡时长列表数
        var deepSleepTotal = 0L //深睡总时长
        var lightSleepTotal = 0L //浅睡总时长
        var awakeTotal = 0L //醒来总时长
        var rapidEyeMovementTotal = 0L //快速眼动总时长
        var napTotal = 0L //小睡总时长
        var charViewTotal = 0L
        var fallAsleepTotal = 0L //入睡总时长
        var sleepTotal = 0L //睡眠总时长（含小睡）
        var nightSleepTotal = 0L
        // Days whose worst breathing level was 0, 1, 2 or 3. Days with no level (-1) fall into
        // none of them.
        var sleepBreathingQualityOnceLevel0 = 0
        var sleepBreathingQualityOnceLevel1 = 0
        var sleepBreathingQualityOnceLevel2 = 0
        var sleepBreathingQualityOnceLevel3 = 0
        var normalSnoreTotal = 0L //正常打鼾总时长
        var riskSnoreTotal = 0L //异常打鼾总时长
        // Sum and count of per-record oxygen averages above 0, across all days.
        var oxygenSizeTotal = 0f
        var oxygenSizeList = 0
        for (data in list) {
            // Per-day peak values (maxValue) and low values (minValue). The outer heartHVList and
            // heartSList collect the same values for the whole period.
            val hrJList: MutableList<Int> = ArrayList()
            val hrHList: MutableList<Int> = ArrayList()
            // Highest getGenerationLevel seen among this day's night records, or -1 until one is
            // found.
            var sleepBreathingQualityItem = -1
            var itemCharViewTotal = 0L
            var oxygenSizeItem = 0
            var oxygenTotalItem = 0f
            // Ends as the timestamp of the last record in the day's list, whether that record is a
            // nap or a night.
            var itemTimestamp = 0L
            var itemSleepTotal = 0L
            var itemDeepSleepTotal = 0L
            var itemLightSleepTotal = 0L
            var itemAwakeTotal = 0L
            var itemRapidEyeMovementTotal = 0L
            var itemNapTotal = 0L
            var itemFallAsleepTotal = 0L
            var itemNightCharViewTotal = 0L
            var itemScoreTotal = 0
            var itemNormalSnoreTotal = 0L
            var itemRiskSnoreTotal = 0L
            // hasFallAsleep and isSnore mark the day once, so fallAsleepListSize and snoreListSize
            // count days, not records.
            var hasFallAsleep = false
            var isSnore = false
            //获取睡眠数据
            for (daily in data.sleepDailyList) {
                // Because of the else-if, a record with naps counts only toward nap and total
                // sleep, even if it also has sleep info. It adds nothing to score, stages or night
                // counts.
                if (!daily.napList.isNullOrEmpty()) { //有小睡时间
                    itemNapTotal += daily.napTotal
                    itemCharViewTotal += daily.charViewTotalDuration
                    itemSleepTotal += daily.napTotal
                } else if (!daily.sleepInfoList.isNullOrEmpty()) { //有睡眠时间
                    // Phone-recorded nights (generation -1) count as having fall-asleep and snore
                    // data even when their durations or snore list are empty.
                    if (daily.watchGeneration == -1) {
                        hasFallAsleep = true
                        isSnore = true
                    }
                    //记录最大分数数据
                    if (daily.score > 0) {
                        // The chart shows the day's highest score, while the period average uses
                        // every positive score. For example, records of 80 and 60 give a chart
                        // value of 80 and add 140 over 2 to the average.
                        itemScoreTotal = Math.max(itemScoreTotal, daily.score)
                        scoreTotal += daily.score
                        scoreSize += 1
                    }
                    // Counts night records, not days, so two nights in one wrapper add 2.
                    nightSleepListSize += 1
                    itemCharViewTotal += daily.charViewTotalDuration
                    itemNightCharViewTotal += daily.charViewTotalDuration
                    charViewTotal += daily.charViewTotalDuration
                    //记录入睡时长
                    if (daily.fallAsleepDuration > 0) {
                        itemFallAsleepTotal += daily.fallAsleepDuration
                        fallAsleepTotal += daily.fallAsleepDuration
                        hasFallAsleep = true
                    }
                    itemSleepTotal += daily.nightSleepTotal
                    nightSleepTotal += daily.nightSleepTotal //夜晚睡眠时长
                    deepSleepTotal += daily.deepSleepDuration //深度睡眠时长
                    itemDeepSleepTotal += daily.deepSleepDuration
                    lightSleepTotal += daily.lightSleepDuration //浅度睡眠时长
                    itemLightSleepTotal += daily.lightSleepDuration
                    awakeTotal += daily.awakeDuration //醒来时长
                    itemAwakeTotal += daily.awakeDuration
                    rapidEyeMovementTotal += daily.rapidEyeMovementDuration //快速眼动时长
                    itemRapidEyeMovementTotal += daily.rapidEyeMovementDuration
                    // Keeps the worst (highest) level for the day; for example, records at levels
                    // 1 and 3 leave 3.
                    val level = getGenerationLevel(daily)
                    if (sleepBreathingQualityItem < level) {
                        sleepBreathingQualityItem = level
                    }
                    // Each snore span adds exit minus enter to the normal or risk total according
                    // to its normal flag. For example, spans of 600 and 300 with normal true and
                    // false add 600 to normal and 300 to risk.
                    if (!daily.phone.snoreList.isNullOrEmpty()) {
                        for (sleepPhoneReLiveData in daily.phone.snoreList){
                            if(sleepPhoneReLiveData.normal){
                                itemNormalSnoreTotal+=sleepPhoneReLiveData.exitTime-sleepPhoneReLiveData.enterTime
                            }else{
                                itemRiskSnoreTotal+=sleepPhoneReLiveData.exitTime-sleepPhoneReLiveData.enterTime
                            }
                        }
                        isSnore = true
                    }
                }
                itemTimestamp = daily.timestamp
                // When a map holder is given, the record's heart-rate period is replaced by the
                // entry keyed on its enterTime. A missing key or a null map value sets it to null.
                // This writes to the caller's records.
                if (sleepHeartDataMap != null) {
                    daily.heartRatePeriod = sleepHeartDataMap.value?.get(daily.enterTime)
                }
                // Same replacement for the oxygen period, keyed on enterTime.
                if (sleepOxygenDataMap != null) {
                    daily.oxygenPeriod = sleepOxygenDataMap.value?.get(daily.enterTime)
                }
                // Only positive max and min values are kept, so a zero reading doesn't pull the
                // day's low to 0.
                daily.heartRatePeriod?.let { period ->
                    if (period.maxValue > 0) {
                        hrJList.add(period.maxValue)
                        heartHVList.add(period.maxValue)
                    }
                    if (period.minValue > 0) {
                        hrHList.add(period.minValue)
                        heartSList.add(period.minValue)
                    }
                }
                daily.oxygenPeriod?.let { period ->
                    if (period.averageValue > 0f) {
                        oxygenSizeItem += 1
                        oxygenSizeList += 1
                        oxygenTotalItem += period.averageValue
                        oxygenSizeTotal += period.averageValue
                    }
                }
            }
            //有小睡时长
            if (itemNapTotal > 0) {
                napListSize += 1
                napTotal += itemNapTotal
            }
            // A day counts toward the sleep average only if its naps plus night sleep total more
            // than 0.
            if (itemSleepTotal > 0) {
                sleepListSize += 1
                sleepTotal += itemSleepTotal
            }
            // Only days with night charView time join the divisor used for the deep, light and
            // charView averages.
            if (itemNightCharViewTotal > 0) {
                charViewListSize += 1
            }
            if (hasFallAsleep) {
                fallAsleepListSize += 1
            }
            if (isSnore) {
                snoreListSize += 1
            }
            // Uses the day's total charView, naps included.
            charViewMax = Math.max(charViewMax, itemCharViewTotal)
            // Builds a BigDecimal from the float's string form and divides at scale 0 with
            // HALF_UP. For example, 95.5 and 96.0 sum to 191.5 over 2, which is 95.75 and rounds
            // to 96.
            val averageOxygenItem = if (oxygenSizeItem > 0) {
                BigDecimal(oxygenTotalItem.toString())
                    .divide(BigDecimal.valueOf(oxygenSizeItem.toLong()), 0, RoundingMode.HALF_UP)
                    .toFloat()
            } else {
                0f
            }
            // The day's low is its smallest minValue and its high is its largest maxValue. Both
            // are 0 when the day had no such values.
            val averageHeartHItem: Int = if (hrHList.isNotEmpty()) {
                hrHList.minOrNull()!!
            } else {
                0
            }
            val averageHeartVItem: Int = if (hrJList.isNotEmpty()) {
                hrJList.maxOrNull()!!
            } else {
                0
            }
            val item = SleepChartItem(
                itemScoreTotal,
                itemTimestamp,
                itemCharViewTotal,
                itemDeepSleepTotal,
                itemLightSleepTotal,
                itemAwakeTotal,
                itemRapidEyeMovementTotal,
                itemNapTotal,
                itemFallAsleepTotal,
                itemNightCharViewTotal,
                itemNormalSnoreTotal,
                itemRiskSnoreTotal,
                averageOxygenItem, averageHeartVItem, averageHeartHItem
            )
            LogUtils.d(
                "SleepDataAdapter",
                "getSleepStatisticsDataFromDailyList: $item"
            )
            // Items failing isValidated are left out of the chart list but still count in every
            // total above.
            if (item.isValidated()) {
                allData.add(item)
            }
            // Days whose level stayed -1 are counted in no bucket.
            when (sleepBreathingQualityItem) {
                0 -> {
                    sleepBreathingQualityOnceLevel0 += 1
                }
                1 -> {
                    sleepBreathingQualityOnceLevel1 += 1
                }
                2 -> {
                    sleepBreathingQualityOnceLevel2 += 1
                }
                3 -> {
                    sleepBreathingQualityOnceLevel3 += 1
                }
            }
            normalSnoreTotal += itemNormalSnoreTotal
            riskSnoreTotal += itemRiskSnoreTotal
        }
        // Zero counts become 1 so the divisions below never divide by zero. The matching totals
        // are then 0, so those averages come out 0.
        if (napListSize == 0) {
            napListSize = 1
        }
        if (nightSleepListSize == 0) {
            nightSleepListSize = 1
        }
        // Scores join scoreTotal only when above 0, so a zero total means no scored records, and
        // the divisor is set to 1.
        if (scoreTotal == 0) {
            scoreSize = 1
        }
        if (sleepListSize == 0) {
            sleepListSize = 1
        }
        if (charViewListSize == 0) {
            charViewListSize = 1
        }
        if (snoreListSize == 0) {
            snoreListSize = 1
        }
        if (fallAsleepListSize == 0) {
            fallAsleepListSize = 1
        }
        if (oxygenSizeList == 0) {
            oxygenSizeList = 1
        }
        // Period-wide lowest minValue and highest maxValue, or 0 when no such values were
        // collected.
        val heartSMin = if (heartSList.isNotEmpty()) {
            heartSList.minOrNull()!!
        } else {
            0
        }
        val heartHMax: Int = if (heartHVList.isNotEmpty()) {
            heartHVList.maxOrNull()!!
        } else {
            0
        }
        // divide(divisor, mode) keeps the dividend's scale, which is 0 for valueOf on whole
        // numbers, so each average is rounded half-up to a whole number. For example, 7 over 2
        // gives 3.5, then 4. Deep, light and charView divide by charViewListSize, while night,
        // awake and REM divide by nightSleepListSize.
        averageInfo = SleepAverageInfo(
            BigDecimal.valueOf(scoreTotal.toLong())
                .divide(BigDecimal.valueOf(scoreSize.toLong()), RoundingMode.HALF_UP)
                .toInt(),
            BigDecimal.valueOf(nightSleepTotal)
                .divide(BigDecimal.valueOf(nightSleepListSize.toLong()), RoundingMode.HALF_UP)
                .toLong(), //夜晚睡眠平均时长
            BigDecimal.valueOf(deepSleepTotal)
                .divide(BigDecimal.valueOf(charViewListSize.toLong()), RoundingMode.HALF_UP)
                .toLong(),  //深度睡眠平均时长
            BigDecimal.valueOf(lightSleepTotal)
                .divide(BigDecimal.valueOf(charViewListSize.toLong()), RoundingMode.HALF_UP)
                .toLong(),
            BigDecimal.valueOf(awakeTotal)
                .divide(BigDecimal.valueOf(nightSleepListSize.toLong()), RoundingMode.HALF_UP)
                .toLong(),
            BigDecimal.valueOf(rapidEyeMovementTotal)
                .divide(BigDecimal.valueOf(nightSleepListSize.toLong()), RoundingMode.HALF_UP)
                .toLong(),
            BigDecimal.valueOf(napTotal)
                .divide(BigDecimal.valueOf(napListSize.toLong()), RoundingMode.HALF_UP).toLong(),
            BigDecimal.valueOf(sleepTotal)
                .divide(BigDecimal.valueOf(sleepListSize.toLong()), RoundingMode.HALF_UP)
                .toLong(),
            BigDecimal.valueOf(charViewTotal)
                .divide(BigDecimal.valueOf(charViewListSize.toLong()), RoundingMode.HALF_UP)
                .toLong(),
            BigDecimal.valueOf(fallAsleepTotal)
                .divide(BigDecimal.valueOf(fallAsleepListSize.toLong()), RoundingMode.HALF_UP)
                .toLong(),
            BigDecimal.valueOf(normalSnoreTotal)
                .divide(BigDecimal.valueOf(snoreListSize.toLong()), RoundingMode.HALF_UP)
                .toLong(),
            BigDecimal.valueOf(riskSnoreTotal)
                .divide(BigDecimal.valueOf(snoreListSize.toLong()), RoundingMode.HALF_UP)
                .toLong(),
            BigDecimal(oxygenSizeTotal.toString()).divide(
                BigDecimal.valueOf(oxygenSizeList.toLong()),
                0,
                RoundingMode.HALF_UP
            ).toFloat(),
            heartHMax, heartSMin
        )
        LogUtils.d("SleepDataAdapter", "getSleepStatisticsDataFromDailyList: $averageInfo")
        // The constructor takes the counts from level 3 down to level 0.
        apneaAnalysisInfo = SleepApneaAnalysisInfo(
            sleepBreathingQualityOnceLevel3,
            sleepBreathingQualityOnceLevel2,
            sleepBreathingQualityOnceLevel1,
            sleepBreathingQualityOnceLevel0
        )
        return SleepStatisticsData(
            allData,
            averageInfo,
            apneaAnalysisInfo,
            charViewMax,
            startTime * 1,
            endTime * 1
        )
    }

    /*
    * 批量解析数据
    * */
    fun getSleepStatisticsDataFromDailyBeans(
        list: List<SleepDailyBean>,
        startTime: Long,
        endTime: Long
    ): SleepStatisticsData {
        // Takes raw beans instead of converted wrappers. It filters them to timestamps within
        // startTime..endTime inclusive and groups them by timestamp before accumulating.
        var averageInfo: SleepAverageInfo
        val apneaAnalysisInfo: SleepApneaAnalysisInfo
        // HashMap iteration order is unspecified, so chart items in allData are not guaranteed to
        // be in timestamp order.
        val dailyMap = HashMap<Long, ArrayList<SleepDailyBean>>()
        for (bean in list) {
            if (bean.timestamp in startTime..endTime) {
                val beans = getOrCreateDailyBeanList(bean.timestamp, dailyMap)
                beans.add(bean)
            }
        }
        var nightSleepListSize = 0 //夜间睡眠数
        var nightSleepTotal = 0L
        var deepSleepTotal = 0L //深睡总时长
        var lightSleepTotal = 0L //浅睡总时长
        var awakeTotal = 0L //醒来总时长
        var rapidEyeMovementTotal = 0L //快速眼动总时长
        var napListSize = 0 //有小睡的天数
        var napTotal = 0L //小睡总时长
        var sleepListSize = 0 //有睡眠的天数
        var sleepTotal = 0L //睡眠总时长（含小睡）
        var charViewTotal = 0L
        var charViewMax = 0L
        var scoreTotal = 0  //分数总和
        var scoreSize = 0 //有分数的记录数
        var fallAsleepListSize = 0 //入睡时长列表数
        var fallAsleepTotal = 0L //入睡总时长
        var snoreListSize = 0 //有打鼾的记录数
        var normalSnoreTotal = 0L //正常打鼾总时长
        var riskSnoreTotal = 0L //异常打鼾总时长

        var sleepBreathingQualityOnceLevel0 = 0
        var sleepBreathingQualityOnceLevel1 = 0
        var sleepBreathingQualityOnceLevel2 = 0
        var sleepBreathingQualityOnceLevel3 = 0
        val allData: MutableList<SleepChartItem> = ArrayList()
        for (entry in dailyMap.entries) {
            // Each group is converted using the bounds HealthDBHelper.SleepTimeRange derives from
            // the group's timestamp, not the method's startTime and endTime.
            val timeRange = HealthDBHelper.SleepTimeRange(entry.key)
            val dailyList: List<SleepDailyData> =
                convertToSleepDailyList(
                    entry.value, timeRange.startTime, timeRange.endTime
                )
            var itemCharViewTotal = 0L
            var sleepBreathingQualityItem = -1
            var itemScoreTotal = 0
            var itemSleepTotal = 0L
            var itemTimestamp = 0L
            var itemDeepSleepTotal = 0L
            var itemLightSleepTotal = 0L
            var itemAwakeTotal = 0L
            var itemRapidEyeMovementTotal = 0L
            var itemNapTotal = 0L
            var itemNightCharViewTotal = 0L
            var itemFallAsleepTotal = 0L
            var itemNormalSnoreTotal = 0L
            var itemRiskSnoreTotal = 0L
            for (daily in dailyList) {
                // Same nap-first split as the list version: a record with naps is not treated as a
                // night record.
                if (!daily.napList.isNullOrEmpty()) { //有小睡时间
                    itemNapTotal += daily.napTotal
                    itemCharViewTotal += daily.charViewTotalDuration
                    itemSleepTotal += daily.napTotal
                } else if (!daily.sleepInfoList.isNullOrEmpty()) { //有睡眠时间
                    //记录最大分数数据
                    if (daily.score > 0) {
                        itemScoreTotal = Math.max(itemScoreTotal, daily.score)
                        scoreTotal += daily.score
                        scoreSize += 1
                    }
                    nightSleepListSize += 1
                    itemCharViewTotal += daily.charViewTotalDuration
                    itemNightCharViewTotal += daily.charViewTotalDuration
                    charViewTotal += daily.charViewTotalDuration
                    //记录入睡时长
                    if (daily.fallAsleepDuration > 0) {
                        itemFallAsleepTotal += daily.fallAsleepDuration
                        fallAsleepTotal += daily.fallAsleepDuration
                        // Here fallAsleepListSize counts records with a positive fall-asleep
                        // duration, not days.
                        fallAsleepListSize += 1
                    }
                    itemSleepTotal += daily.nightSleepTotal
                    nightSleepTotal += daily.nightSleepTotal //夜晚睡眠时长
                    deepSleepTotal += daily.deepSleepDuration //深度睡眠时长
                    itemDeepSleepTotal += daily.deepSleepDuration
                    lightSleepTotal += daily.lightSleepDuration //浅度睡眠时长
                    itemLightSleepTotal += daily.lightSleepDuration
                    awakeTotal += daily.awakeDuration //醒来时长
                    itemAwakeTotal += daily.awakeDuration
                    rapidEyeMovementTotal += daily.rapidEyeMovementDuration //快速眼动时长
                    itemRapidEyeMovementTotal += daily.rapidEyeMovementDuration
                    val level = getGenerationLevel(daily)
                    if (sleepBreathingQualityItem < level) {
                        sleepBreathingQualityItem = level
                    }
                    if (!daily.phone.snoreList.isNullOrEmpty()) {
                        // Counts each record with a non-empty snore list, so one day can add more
                        // than once.
                        snoreListSize += 1
                        for (sleepPhoneReLiveData in daily.phone.snoreList){
                            if(sleepPhoneReLiveData.normal){
                                itemNormalSnoreTotal+=sleepPhoneReLiveData.exitTime-sleepPhoneReLiveData.enterTime
                            }else{
                                itemRiskSnoreTotal+=sleepPhoneReLiveData.exitTime-sleepPhoneReLiveData.enterTime
                            }
                        }
                    }
                }
                itemTimestamp = daily.timestamp
            }
            //有小睡时长
            if (itemNapTotal > 0) {
                napListSize += 1
                napTotal += itemNapTotal
            }
            if (itemSleepTotal > 0) {
                sleepListSize += 1
                sleepTotal += itemSleepTotal
            }
            charViewMax = Math.max(charViewMax, itemCharViewTotal)

            // Only the first eight values carry data. The three after the nap total are passed as
            // 0L, and no oxygen or heart values are passed.
            val item = SleepChartItem(
                itemScoreTotal,
                itemTimestamp,
                itemCharViewTotal,
                itemDeepSleepTotal,
                itemLightSleepTotal,
                itemAwakeTotal,
                itemRapidEyeMovementTotal,
                itemNapTotal,
                0L, 0L, 0L
            )
            if (item.isValidated()) {
                allData.add(item)
            }

            normalSnoreTotal += itemNormalSnoreTotal
            riskSnoreTotal += itemRiskSnoreTotal
            //统计呼吸质量等级
            when (sleepBreathingQualityItem) {
                0 -> {
                    sleepBreathingQualityOnceLevel0 += 1
                }
                1 -> {
                    sleepBreathingQualityOnceLevel1 += 1
                }
                2 -> {
                    sleepBreathingQualityOnceLevel2 += 1
                }
                3 -> {
                    sleepBreathingQualityOnceLevel3 += 1
                }
            }
        }
        // Same zero-to-one guards as the list version. There is no charView or oxygen counter
        // here, so those averages rely on nightSleepListSize.
        if (napListSize == 0) {
            napListSize = 1
        }
        if (nightSleepListSize == 0) {
            nightSleepListSize = 1
        }
        if (snoreListSize == 0) {
            snoreListSize = 1
        }
        if (scoreTotal == 0) {
            scoreSize = 1
        }
        if (sleepListSize == 0) {
            sleepListSize = 1
        }
        if (fallAsleepListSize == 0) {
            fallAsleepListSize = 1
        }
        // Every stage average and the charView average divide by the count of night records. The
        // constructor gets no oxygen or heart values.
        averageInfo = SleepAverageInfo(
            BigDecimal.valueOf(scoreTotal.toLong())
                .divide(BigDecimal.valueOf(scoreSize.toLong()), RoundingMode.HALF_UP)
                .toInt(),
            BigDecimal.valueOf(nightSleepTotal)
                .divide(BigDecimal.valueOf(nightSleepListSize.toLong()), RoundingMode.HALF_UP)
                .toLong(), //夜晚睡眠平均时长
            BigDecimal.valueOf(deepSleepTotal)
                .divide(BigDecimal.valueOf(nightSleepListSize.toLong()), RoundingMode.HALF_UP)
                .toLong(),  //深度睡眠平均时长
            BigDecimal.valueOf(lightSleepTotal)
                .divide(BigDecimal.valueOf(nightSleepListSize.toLong()), RoundingMode.HALF_UP)
                .toLong(),
            BigDecimal.valueOf(awakeTotal)
                .divide(BigDecimal.valueOf(nightSleepListSize.toLong()), RoundingMode.HALF_UP)
                .toLong(),
            BigDecimal.valueOf(rapidEyeMovementTotal)
                .divide(BigDecimal.valueOf(nightSleepListSize.toLong()), RoundingMode.HALF_UP)
                .toLong(),
            BigDecimal.valueOf(napTotal)
                .divide(BigDecimal.valueOf(napListSize.toLong()), RoundingMode.HALF_UP).toLong(),
            BigDecimal.valueOf(sleepTotal)
                .divide(BigDecimal.valueOf(sleepListSize.toLong()), RoundingMode.HALF_UP)
                .toLong(),
            BigDecimal.valueOf(charViewTotal)
                .divide(BigDecimal.valueOf(nightSleepListSize.toLong()), RoundingMode.HALF_UP)
                .toLong(),
            BigDecimal.valueOf(fallAsleepTotal)
                .divide(BigDecimal.valueOf(fallAsleepListSize.toLong()), RoundingMode.HALF_UP)
                .toLong(),
            BigDecimal.valueOf(normalSnoreTotal)
                .divide(BigDecimal.valueOf(snoreListSize.toLong()), RoundingMode.HALF_UP)
                .toLong(),
            BigDecimal.valueOf(riskSnoreTotal)
                .divide(BigDecimal.valueOf(snoreListSize.toLong()), RoundingMode.HALF_UP)
                .toLong()
        )
        // Counts are passed from level 3 down to level 0, matching the list version.
        apneaAnalysisInfo = SleepApneaAnalysisInfo(
            sleepBreathingQualityOnceLevel3,
            sleepBreathingQualityOnceLevel2, sleepBreathingQualityOnceLevel1,
            sleepBreathingQualityOnceLevel0
        )
        return SleepStatisticsData(
            allData,
            averageInfo,
            apneaAnalysisInfo,
            charViewMax,
            startTime * 1,
            endTime * 1
        )
    }

    /*
  * 获取服务器数据
  * */
    fun getWatchSleepListFromServer(dataList: List<SleepOriginalDailyData>?, uploadList: List<WatchSleepBean>? = null): MutableList<WatchSleepBean> {
        // Null or empty input returns a new empty list, without logging.
        if (dataList.isNullOrEmpty()) {
            return ArrayList()
        }
        // Output keeps dataList order, minus any skipped records.
        val beans: MutableList<WatchSleepBean> =
            ArrayList(dataList.size)
        LogUtils.d("SleepViewModel", "getWatchSleepListFromServer: ${dataList.size}")
        var isRepeat = false
        // When uploadList has entries, a server record is skipped if any bean in uploadList has a
        // uuid equal to its id. The whole uploadList is scanned even after a match.
        if (!Utils.isEmpty(uploadList)) {
            for (watchSleepBean in dataList) {
                if (!Utils.isEmpty(uploadList)) {
                    // Reset for each record, so one match skips only that record.
                    isRepeat = false
                    for (sleepUpdateBean in uploadList!!) {
                        if (TextUtils.equals(sleepUpdateBean.uuid, watchSleepBean.id)) {
                            LogUtils.d("SleepDataAdapter", "not upload uuid:" + sleepUpdateBean.uuid)
                            isRepeat = true
                        }
                    }
                    if (isRepeat) {
                        continue
                    }
                }
                // A null stage list gives a count of 0 and a null region list, not an empty one.
                // An empty stage list gives a count of 0 and an empty region list.
                val lightSleepListSize =
                    watchSleepBean.lightSleep?.size ?: 0
                val lightSleepTimeRegins =
                    watchSleepBean.lightSleep?.let { toTimeRegins(it) }
                val deepSleepListSize =
                    watchSleepBean.deepSleep?.size ?: 0
                val deepSleepTimeRegins =
                    watchSleepBean.deepSleep?.let { toTimeRegins(it) }
                val rapidEyeMovementListSize =
                    watchSleepBean.rapidEyeMovement?.size ?: 0
                val rapidEyeMovementTimeRegins =
                    watchSleepBean.rapidEyeMovement?.let { toTimeRegins(it) }
                val awakeListSize =
                    watchSleepBean.awake?.size ?: 0
                val awakeTimeRegins =
                    watchSleepBean.awake?.let { toTimeRegins(it) }
                // Snore and breath-breaking spans both become SnoreTimeRegin, keeping their audio
                // path.
                val snoreTimeRegins =
                    watchSleepBean.snore?.let { toSnoreTimeRegins(it) }
                val breathBreakingTimeRegins =
                    watchSleepBean.breathBreaking?.let { toSnoreTimeRegins(it) }


                // Takes the total span's start and end as the record bounds, passes true as a
                // fixed flag, and turns lowAccuracy into a boolean with isLowAccuracy.
                beans.add(
                    WatchSleepBean(
                        watchSleepBean.id,
                        watchSleepBean.deviceId,
                        watchSleepBean.total.startTime,
                        watchSleepBean.total.endTime,
                        watchSleepBean.score,
                        watchSleepBean.insight,
                        watchSleepBean.feedback,
                        watchSleepBean.enterBodyEnergy,
                        watchSleepBean.exitBodyEnergy,
                        lightSleepListSize,
                        lightSleepTimeRegins,
                        deepSleepListSize,
                        deepSleepTimeRegins,
                        rapidEyeMovementListSize,
                        rapidEyeMovementTimeRegins,
                        awakeListSize,
                        awakeTimeRegins,
                        watchSleepBean.sleepBreathingQuality,
                        watchSleepBean.deepSleepContinuity,
                        watchSleepBean.sleepBreathingTimes,
                        watchSleepBean.watchGeneration, true,
                        snoreTimeRegins,
                        breathBreakingTimeRegins,
                        watchSleepBean.breathBreakingRiskLevel,
                        watchSleepBean.breathBreakingPerHour,
                        watchSleepBean.snoreDuration,
                        watchSleepBean.watchModel, watchSleepBean.watchOTAVersion,
                        isLowAccuracy(watchSleepBean.lowAccuracy),watchSleepBean.productId
                    )
                )
            }
        } else {
            // With no uploadList, every server record is mapped, using the same field mapping as
            // the branch above.
            for (sleepMonitor in dataList) {
                val lightSleepListSize =
                    sleepMonitor.lightSleep?.size ?: 0
                val lightSleepTimeRegins =
                    sleepMonitor.lightSleep?.let { toTimeRegins(it) }
                val deepSleepListSize =
                    sleepMonitor.deepSleep?.size ?: 0
                val deepSleepTimeRegins =
                    sleepMonitor.deepSleep?.let { toTimeRegins(it) }
                val rapidEyeMovementListSize =
                    sleepMonitor.rapidEyeMovement?.size ?: 0
                val rapidEyeMovementTimeRegins =
                    sleepMonitor.rapidEyeMovement?.let { toTimeRegins(it) }
                val awakeListSize =
                    sleepMonitor.awake?.size ?: 0
                val awakeTimeRegins =
                    sleepMonitor.awake?.let { toTimeRegins(it) }
                val snoreTimeRegins =
                    sleepMonitor.snore?.let { toSnoreTimeRegins(it) }
                val breathBreakingTimeRegins =
                    sleepMonitor.breathBreaking?.let { toSnoreTimeRegins(it) }
                beans.add(
                    WatchSleepBean(
                        sleepMonitor.id,
                        sleepMonitor.deviceId,
                        sleepMonitor.total.startTime,
                        sleepMonitor.total.endTime,
                        sleepMonitor.score,
                        sleepMonitor.insight,
                        sleepMonitor.feedback,
                        sleepMonitor.enterBodyEnergy,
                        sleepMonitor.exitBodyEnergy,
                        lightSleepListSize,
                        lightSleepTimeRegins,
                        deepSleepListSize,
                        deepSleepTimeRegins,
                        rapidEyeMovementListSize,
                        rapidEyeMovementTimeRegins,
                        awakeListSize,
                        awakeTimeRegins,
                        sleepMonitor.sleepBreathingQuality,
                        sleepMonitor.deepSleepContinuity,
                        sleepMonitor.sleepBreathingTimes,
                        sleepMonitor.watchGeneration, true, snoreTimeRegins,
                        breathBreakingTimeRegins,
                        sleepMonitor.breathBreakingRiskLevel,
                        sleepMonitor.breathBreakingPerHour,
                        sleepMonitor.snoreDuration,
                        sleepMonitor.watchModel, sleepMonitor.watchOTAVersion,
                        isLowAccuracy(sleepMonitor.lowAccuracy),sleepMonitor.productId
                    )
                )
            }
        }
        return beans
    }

}
