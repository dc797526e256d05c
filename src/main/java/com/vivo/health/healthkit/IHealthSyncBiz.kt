/*
 * Declares the contract for writing health measurements (heart rate, pressure, steps, calories,
 * sleep, distance and sport records) into HealthKit, plus range-based sync and upload and a sleep
 * query. Most per-metric sync methods take a nullable list and report through an
 * IHealthKitCallBack. Sport records take no callback at all, and the pressure callback may be
 * null.
 */
package com.vivo.health.healthkit

import com.vivo.framework.bean.SleepDailyBean
import com.vivo.framework.bean.WatchHeartRate
import com.vivo.framework.bean.sport.SportRecordByPhoneBean
import com.vivo.framework.bean.sport.SportRecordByWatchBean
import com.vivo.health.lib.router.physical.HealthKitCalorieInfo
import com.vivo.health.lib.router.physical.HealthKitDistanceInfo
import com.vivo.health.lib.router.physical.HealthKitHeartRateInfo
import com.vivo.health.lib.router.physical.HealthKitPressureInfo
import com.vivo.health.lib.router.physical.HealthKitStepInfo
import com.vivo.health.lib.router.physical.IHealthKitCallBack
import com.vivo.health.lib.router.physical.SourceInfo
import com.vivo.health.v2.result.SportDataModel

interface IHealthSyncBiz {

    /**
     * Takes both raw watch readings and an optional prepared HealthKit list, so implementations
     * must handle the second list being null while the first is non-null by type.
     */
    fun syncHeartRate(
        sourceInfo: SourceInfo?,
        dataList: List<WatchHeartRate>,
        healthKitHeartRateInfoList: List<HealthKitHeartRateInfo>?,
        callBack: IHealthKitCallBack
    )

    fun syncPressure(
        sourceInfo: SourceInfo?,
        healthKitPressureInfoList: List<HealthKitPressureInfo>?,
        callBack: IHealthKitCallBack?
    )

    fun syncSteps(stepInfoList: List<HealthKitStepInfo>?, callBack: IHealthKitCallBack)

    /**
     * Shares its flag pair, isWatch and isNotNotified, with syncDistance, so the two methods can
     * be driven the same way.
     */
    fun syncCalories(
        calorieInfoList: List<HealthKitCalorieInfo>?,
        isWatch: Boolean,
        isNotNotified: Boolean,
        callBack: IHealthKitCallBack
    )

    fun syncSleep(sleepInfoList: List<SleepDailyBean>?, callBack: IHealthKitCallBack)

    fun syncDistance(
        distanceInfoList: List<HealthKitDistanceInfo>?,
        isWatch: Boolean,
        isNotNotified: Boolean,
        callBack: IHealthKitCallBack
    )

    fun syncSportRecords(
        list: List<SportDataModel>,
        isWatch: Boolean,
        isFirst: Boolean,
        phoneRecord: List<SportRecordByPhoneBean>?,
        watchRecord: List<SportRecordByWatchBean>?
    )

    /**
     * Returns Any, so callers must cast the result to whatever type the implementation actually
     * produces.
     */
    fun querySleepData(enterTime: Long, exitTime: Long, sleepState: Int): Any

    fun syncHealthDataByRange(
        startTime: Long,
        endTime: Long,
        isFullUpload: Boolean
    )

    fun uploadHealthDataByRange(
        startTime: Long,
        endTime: Long,
        isFullUpload: Boolean
    )
}
