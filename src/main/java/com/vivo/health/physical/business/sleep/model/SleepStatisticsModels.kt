package com.vivo.health.physical.business.sleep.model

import com.vivo.framework.bean.request.TimeRange
import com.vivo.health.physical.business.heartrate.data.SleepPeriodData

/** A stretch of sleep (or of one stage of it), in milliseconds. */
data class SleepDurationInfo(
    var startTime: Long = 0L,
    var endTime: Long = 0L
)

/** A snore the phone heard in the night; normal is false for one that counts as a risk. */
data class SleepSnoreInfo(
    var enterTime: Long = 0L,
    var exitTime: Long = 0L,
    var normal: Boolean = true
)

/** What the phone itself recorded of a night: its snores and its breathing quality level. */
data class SleepPhoneInfo(
    var snoreList: List<SleepSnoreInfo>? = null,
    var breathingQualityLevel: Int = -1
)

/** The breathing figures the second and third watch generations give for a night. */
data class SleepGeneration2Info(
    var breathBreakingPerHour: Int = -1
)

/**
 * One sleep record of a day: a nap (napList) or a night (sleepInfoList), its stage durations,
 * score and where it came from (watchGeneration -1 is the phone), in milliseconds. The heart rate
 * and blood oxygen of the night are filled in later.
 */
data class SleepDailyData(
    var timestamp: Long = 0L,
    var enterTime: Long = 0L,
    var exitTime: Long = 0L,
    var deviceId: String? = null,
    var watchGeneration: Int = 0,
    var score: Int = 0,
    var napList: List<SleepDurationInfo>? = null,
    var napTotal: Long = 0L,
    var sleepInfoList: List<SleepDurationInfo>? = null,
    var nightSleepTotal: Long = 0L,
    var charViewTotalDuration: Long = 0L,
    var fallAsleepDuration: Long = 0L,
    var deepSleepDuration: Long = 0L,
    var lightSleepDuration: Long = 0L,
    var awakeDuration: Long = 0L,
    var rapidEyeMovementDuration: Long = 0L,
    var phone: SleepPhoneInfo = SleepPhoneInfo(),
    var generation2: SleepGeneration2Info = SleepGeneration2Info(),
    var heartRatePeriod: SleepPeriodData? = null,
    var oxygenPeriod: SleepPeriodData? = null
)

/** The sleep records of one day. */
data class SleepDailyDataWrapper(
    var timestamp: Long = 0L,
    var sleepDailyList: List<SleepDailyData> = emptyList()
)

/**
 * One column of a sleep chart: a day's (or month's) best score, its durations by stage, naps,
 * time to fall asleep, snores, blood oxygen and heart rate range.
 */
data class SleepChartItem(
    val score: Int,
    val timestamp: Long,
    val charViewTotalDuration: Long,
    val deepSleepDuration: Long,
    val lightSleepDuration: Long,
    val awakeDuration: Long,
    val rapidEyeMovementDuration: Long,
    val napTotal: Long,
    val fallAsleepDuration: Long,
    val nightCharViewDuration: Long,
    val normalSnoreDuration: Long,
    val riskSnoreDuration: Long = 0L,
    val averageOxygen: Float = 0f,
    val heartRateMax: Int = 0,
    val heartRateMin: Int = 0
) {
    /** Whether the column has any sleep to draw. */
    fun isValidated(): Boolean =
        timestamp > 0 && (charViewTotalDuration > 0 || napTotal > 0 ||
            deepSleepDuration + lightSleepDuration + awakeDuration + rapidEyeMovementDuration > 0)
}

/** The averages of a period's sleep, per night or per day as each figure needs. */
data class SleepAverageInfo(
    val score: Int,
    val nightSleepDuration: Long,
    val deepSleepDuration: Long,
    val lightSleepDuration: Long,
    val awakeDuration: Long,
    val rapidEyeMovementDuration: Long,
    val napDuration: Long,
    val sleepDuration: Long,
    val charViewDuration: Long,
    val fallAsleepDuration: Long,
    val normalSnoreDuration: Long,
    val riskSnoreDuration: Long,
    val oxygen: Float = 0f,
    val heartRateMax: Int = 0,
    val heartRateMin: Int = 0
)

/** How many days of a period had each breathing quality level, worst (3) first. */
data class SleepApneaAnalysisInfo(
    val level3Count: Int,
    val level2Count: Int,
    val level1Count: Int,
    val level0Count: Int
)

/** A period's sleep: its chart columns, averages, breathing levels and longest column. */
data class SleepStatisticsData(
    val chartItems: List<SleepChartItem>,
    val averageInfo: SleepAverageInfo,
    val apneaAnalysisInfo: SleepApneaAnalysisInfo,
    val charViewMax: Long,
    val startTime: Long,
    val endTime: Long
)

/** A night as the server keeps it. */
data class SleepOriginalDailyData(
    var id: String? = null,
    var deviceId: String? = null,
    var total: SleepDurationInfo = SleepDurationInfo(),
    var score: Int = 0,
    var insight: String? = null,
    var feedback: String? = null,
    var enterBodyEnergy: Int = 0,
    var exitBodyEnergy: Int = 0,
    var lightSleep: List<SleepDurationInfo>? = null,
    var deepSleep: List<SleepDurationInfo>? = null,
    var rapidEyeMovement: List<SleepDurationInfo>? = null,
    var awake: List<SleepDurationInfo>? = null,
    var snore: List<TimeRange>? = null,
    var breathBreaking: List<TimeRange>? = null,
    var sleepBreathingQuality: Int = 0,
    var deepSleepContinuity: Int = 0,
    var sleepBreathingTimes: Int = 0,
    var watchGeneration: Int = 0,
    var breathBreakingRiskLevel: Int = 0,
    var breathBreakingPerHour: Int = 0,
    var snoreDuration: Long = 0L,
    var watchModel: String? = null,
    var watchOTAVersion: String? = null,
    var lowAccuracy: Int = 0,
    var productId: Int = 0
)
