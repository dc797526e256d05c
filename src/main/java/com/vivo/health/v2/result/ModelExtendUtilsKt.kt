/*
 * Converts phone sport records and watch sport reports into one SportDataModel, and holds the
 * helpers that format the model's numbers for display. Each converter fills the summary fields
 * first. It then turns the point queues or GPS lists into TrackInfo entries with a status code (0
 * normal, 1 paused, 3 filled from an earlier point). Heart-rate, altitude and swolf samples become
 * GraphInfo series. Speeds are derived from distance and time or from watch pace values, and pace
 * strings are built from those speeds. The remaining helpers round numbers, test durations against
 * minute bounds, and format dates, clock times and paces.
 */
@file:JvmName("ModelExtendUtilsKt")

package com.vivo.health.v2.result

import android.text.TextUtils
import com.vivo.framework.bean.SportSource
import com.vivo.framework.bean.sport.ISportRecordBean
import com.vivo.framework.bean.sport.LocationPointBean
import com.vivo.framework.utils.DateFormatUtils
import com.vivo.framework.utils.LogUtils
import com.vivo.health.sport.R
import com.vivo.health.sport.compat.bean.GPSStatus
import com.vivo.health.sport.compat.bean.SportType
import com.vivo.health.v2.utils.SportUtil
import java.math.BigDecimal
import java.math.RoundingMode
import java.text.DecimalFormat
import kotlin.math.max
import kotlin.math.min

/**
 * Maps a phone-recorded record; averageSpeed is distance per second, e.g. 5000 over 1,500,000 ms
 * gives 5000/1500 ≈ 3.33.
 */
fun ISportRecordBean.toSportDataModel(): SportDataModel {
    return SportDataModel().apply {
        dataFlag = this@toSportDataModel.recordDataSource
        screenshotUrl = this@toSportDataModel.screenshotUrl
        sportType = this@toSportDataModel.sportType
        distance = this@toSportDataModel.totalDistance
        sportStartTime = this@toSportDataModel.startTime
        costTime = this@toSportDataModel.duration
        // The end time is derived as start plus duration rather than read from the record.
        sportEndTime = sportStartTime + costTime
        // Rounds calories half-up to a whole number through decimalPlace(0), so 12.5 becomes 13.
        calorie = this@toSportDataModel.totalCalorie.decimalPlace(0).toFloat()
        // A zero or negative duration yields speed 0 instead of dividing by zero.
        averageSpeed = if(this@toSportDataModel.duration<=0) 0f else this@toSportDataModel.totalDistance/(this@toSportDataModel.duration/1000f)
        totalStep = this@toSportDataModel.totalStep
        totalAlt = this@toSportDataModel.totalClimbHeight
        source = this@toSportDataModel.sportSource.value
        eId = this@toSportDataModel.uploadedServerEId
        synced = this@toSportDataModel.isSynced
        avgHeartRate = this@toSportDataModel.averageHeartRate.toInt()
        stepRate = if(costTime<=0) 0 else {
            SportUtil.computePace(costTime,totalStep)
        }
        // Each queued point yields one TrackInfo and one altitude point. The previous coordinates
        // start at 361, outside any valid latitude or longitude, so a fallback point seen before
        // any GPS fix carries that value.
        locationPointQueueBean?.queue?.let { queue ->
            var altInfo: SportDataModel.GraphInfo<Double> = SportDataModel.GraphInfo()
//            0   正常
//            1   执行暂停
//            3   数据异常 填充最后一个正常点
            var pointList: MutableList<SportDataModel.PointInfo<Double>> = mutableListOf()
            var trackList: MutableList<SportDataModel.TrackInfo> = mutableListOf()
            var preLatitude = 361.0
            var preLongitude = 361.0
            queue.forEach {
                val trackInfo = SportDataModel.TrackInfo()
                // A GPS fix stores its coordinates and also updates the last known position used
                // by later fallback points.
                it.gpsData?.let { gps ->
                    trackInfo.altitude = 999999.0
                    trackInfo.longitude = gps.longitude
                    trackInfo.latitude = gps.latitude
                    preLatitude = gps.latitude
                    preLongitude = gps.longitude
                }
                trackInfo.speed = it.speed
                trackInfo.totalDistance = it.totalDistance
                trackInfo.time = it.currentCpuTime
                trackInfo.calorie = it.calorie
                trackInfo.costTime = it.costTime
                // PAUSE gives status 1 and keeps whatever coordinates were set. MOVE with GPS data
                // and a LOW or NORMAL GPS status gives 0. Anything else gives 3 and takes the last
                // known position; for a point that has its own fix, that is its own coordinates
                // again.
                trackInfo.status = if(it.source ==
                                    LocationPointBean.Source.PAUSE){
                            1
                }else if(it.source==LocationPointBean.Source.MOVE
                                        &&it.gpsData!=null
                                    &&it.gpsStatus!=null
                                    &&(it.gpsStatus==GPSStatus.LOW|| it.gpsStatus== GPSStatus.NORMAL)) {
                            0
                } else{
                    trackInfo.longitude = preLongitude
                    trackInfo.latitude = preLatitude
                    3
                }
                // Folds each point's speed into the model's existing maxSpeed and minSpeed, so
                // their starting values decide the result for an empty queue.
                maxSpeed = max(maxSpeed,it.speed.toFloat())
                minSpeed = min(minSpeed,it.speed.toFloat())
                trackList.add(trackInfo)
                pointList.add(SportDataModel.PointInfo<Double>().apply {
                    // The altitude is null when the point has no GPS data; the time is absolute,
                    // start time plus the point's elapsed time.
                    rate = it.gpsData?.altitude
                    time = sportStartTime+it.costTime
                })
            }
            trackInfoList = trackList.toMutableList()
            altInfo.points = pointList.toMutableList()
            altChart = altInfo
        }
        // Only samples with a non-null rate reach the heart chart, and its gap is set to 0.
        heartRateQueue?.queue?.let {
            val infoList = mutableListOf<SportDataModel.PointInfo<Number>>()
            var chartInfo : SportDataModel.GraphInfo<Number> = SportDataModel.GraphInfo()
            it.forEach{heartRateItem->
                val info = SportDataModel.PointInfo<Number>()
                info.rate = heartRateItem.rate
                info.time = heartRateItem.measureTime
                if(info.rate!=null){
                    infoList.add(info)
                }
            }
            chartInfo.gap=0
            chartInfo.points = infoList.toMutableList()
            heartChart =chartInfo
        }
        // Pace strings are built last, after the point loop has settled maxSpeed and minSpeed.
        averagePace = averageSpeed.toSpace()
        maxPace = maxSpeed.toSpace()
        minPace = minSpeed.toSpace()
    }
}

/**
 * Maps a watch report. Inside the nested apply, this@model is the model and this@apply is the
 * report; the labels pick the right side where both have a same-named property.
 */
fun SportWatchData.toSportDataModel(): SportDataModel {
    return SportDataModel().apply model@{
        this@toSportDataModel.sportReport.apply {
            screenshotUrl = snapshot
            sportType = this.type
            this@model.distance = this@apply.distance.toFloat()
            sportStartTime = rtcStartTime
            costTime = this@apply.time
            sportEndTime = rtcEndTime
            this@model.calorie = this@apply.calorie.toFloat()
            // Watch speeds come from pace values, 100/pace for pool swimming and 1000/pace
            // otherwise, e.g. 300 gives ≈3.33.
            this@model.averageSpeed = this@apply.averageSpeed.watchPaceToSpeed(sportType)
            totalStep = this@apply.steps
            totalAlt = this@apply.mountainTotalHeight.toDouble()
            source = SportSource.WATCH.value
            this@model.maxSpeed = this@apply.maxAverageSpeed.watchPaceToSpeed(this.type)
            this@model.minSpeed = this@apply.minAverageSpeed.watchPaceToSpeed(this.type)
            eId = this@apply.eid
            // A record counts as synced when it has a non-empty eid.
            synced = !TextUtils.isEmpty(this@apply.eid)
            stepRate = averageStep
            avgHeartRate = averageRate
            this@model.averageSwolf = this@apply.averageSwolf
            // Aerobic and anaerobic values arrive in tenths, so 35 becomes 3.5.
            this@model.aerobic = this@apply.aerobic.toDouble()/10.0
            this@model.aerobicTime = this@apply.aerobicTime
            this@model.anaerobicTime = this@apply.anaerobicTime
            this@model.anaerobic = this@apply.anaerobic.toDouble()/10.0
            averageAlt = this@apply.averageElevation
            strokeRate = this@apply.averagePull
            pace = this@apply.averageStepLength/100
            swimmingPoolLength = this@apply.poolLength.toDouble()
            this@model.averagePace = this@apply.averageSpeed.watchPaceTrans(sportType)
            maxPace = this@apply.maxAverageSpeed.watchPaceTrans(sportType)
            minPace = this@apply.minAverageSpeed.watchPaceTrans(sportType)
            // The stroke name is filled only for pool swimming, where swimType 0–4 picks a string
            // and any other value falls back to the medley string. Other sports get an empty
            // string.
            swimmingPosture = if(this.type== SportType.TYPE_POOL_SWIMMING.typeServer){
                when (swimType) {
                    0 -> getString(R.string.sport_result_swimming_stroke_medley)
                    1 -> getString(R.string.sport_result_swimming_stroke_freestyle)
                    2 -> getString(R.string.sport_result_swimming_stroke_beast)
                    3 -> getString(R.string.sport_result_swimming_stroke_backstroke)
                    4 -> getString(R.string.sport_result_swimming_stroke_butterfly)
                    else -> getString(R.string.sport_result_swimming_stroke_medley)
                }
            }else{
                ""
            }
            strokeNum = pulls
            cycleNum = rounds
        }

        LogUtils.d("Watch info to dataModel is $this")

        // Watch GPS status 1 maps to 0 and 2 maps to 1; any other status maps to 3 and keeps its
        // own coordinates. Altitude is fixed at 0.0, and a paused first point keeps its own
        // position.
        gpsData?.let {gpsBeanList->
            val trackList = mutableListOf<SportDataModel.TrackInfo>()
            gpsBeanList.forEachIndexed { index,bean ->
                trackList.add(SportDataModel.TrackInfo().apply {
                    longitude = bean.longitude.toDouble()
                    latitude = bean.latitude.toDouble()
                    altitude = 0.0
                    time = bean.rtcTime
                    speed = bean.speed.watchGpsPaceToSpeed()
                    status = when(bean.status){
                        1->0
                        2->{
                            // paused point takes the previous point's position
                            longitude = if(index>0)gpsBeanList[index-1].longitude.toDouble() else longitude
                            latitude =if(index>0)gpsBeanList[index-1].latitude.toDouble() else latitude
                            1
                        }
                        else->3
                    }
                })
            }
            trackInfoList = trackList.toMutableList()
            LogUtils.d("SportRecordDetail", "map info is $trackList")
        }

        // An empty list leaves the charts untouched. Otherwise each entry adds one heart point and
        // one altitude point that share its rtcTime.
        graphData?.let {
            if(!it.isNullOrEmpty()){
                val heartList = mutableListOf<SportDataModel.PointInfo<Number>>()
                val altList = mutableListOf<SportDataModel.PointInfo<Double>>()

                it.forEach {bean->
                    heartList.add(SportDataModel.PointInfo<Number>().apply {
                        rate = bean.heartRate
                        time = bean.rtcTime
                    })
                    altList.add(SportDataModel.PointInfo<Double>().apply {
                        rate = bean.altitude.toDouble()
                        time = bean.rtcTime
                    })
                }

                val heartChart = SportDataModel.GraphInfo<Number>().apply {
                    points = heartList.toMutableList()
                }
                val altChart = SportDataModel.GraphInfo<Double>().apply {
                    points = altList.toMutableList()
                }
                this@model.heartChart=heartChart
                this@model.altChart=altChart

                LogUtils.d("SportRecordDetail", "heart info is $heartChart \n and altChart info is $altChart")
            }
        }

        // Runs after graphData, so a non-empty swimming list replaces the heart chart built above.
        swimmingGraphData?.let {
            if(!it.isNullOrEmpty()){
                val swolfList = mutableListOf<SportDataModel.PointInfo<Int>>()
                val heartList = mutableListOf<SportDataModel.PointInfo<Number>>()

                it.forEach {bean->
                    swolfList.add(SportDataModel.PointInfo<Int>().apply {
                        rate = bean.averageSwolf
                        time = bean.rtcTime
                    })
                    heartList.add(SportDataModel.PointInfo<Number>().apply {
                        rate = bean.heartRate
                        time = bean.rtcTime
                    })
                }

                val swolfChart = SportDataModel.GraphInfo<Int>().apply {
                    points = swolfList.toMutableList()
                }
                val heartChart = SportDataModel.GraphInfo<Number>().apply {
                    points = heartList.toMutableList()
                }
                this@model.swolfChart=swolfChart
                this@model.heartChart=heartChart

                LogUtils.d("SportRecordDetail", "heart info is $heartChart \n and swolf info is $swolfChart")
            }
        }

    }
}

/**
 * Copies position, speed and status into a map result and passes convertType through unchanged.
 */
private fun SportDataModel.TrackInfo.toResult(convertType:Int) =
    SportMapInfoResult(
        latitude,
        longitude,
        speed,
        status,
        convertType)

/**
 * Null entries are skipped, and the list is never null; empty input gives an empty list.
 */
fun List<SportDataModel.TrackInfo?>.toResultList(convertType: Int): List<SportMapInfoResult>? = arrayListOf<SportMapInfoResult>().apply {
    this@toResultList.forEach {
       if (it != null) {
           add(it.toResult(convertType))
       }
    }
}

/**
 * Defaults to two places, e.g. 3.14159 gives "3.14".
 */
fun<T:Number> T.decimalPlacesStr(place:Int = 2):String {
    val decimal = decimalPlace(place)
    return decimal.toString()
}

/**
 * Goes through the number's decimal text, so with HALF_UP 2.675 rounds to 2.68.
 */
fun<T:Number> T.decimalPlace(place:Int):BigDecimal {
    // NaN or infinite values have no decimal text BigDecimal accepts, so they throw
    // NumberFormatException.
    return BigDecimal(this.toString()).setScale(place,RoundingMode.HALF_UP)
}

/**
 * Returns -1 below start minutes, 0 within start..end minutes inclusive, and 1 above. An end large
 * enough that end*60000 would overflow counts as no upper limit, so the default end never returns
 * 1. Example: 90,000 ms with start 1 and end 2 gives 0.
 */
fun Long.compareMinDuration(start:Long = 0,end:Long = Long.MAX_VALUE): Int {
    return when {
        this < start*60*1000 -> -1
        this >= start*60*1000 && (end > Long.MAX_VALUE/(60*1000) || this <= end*60*1000) -> 0
        else -> 1
    }
}

/**
 * The timestamp is in milliseconds, and the default pattern comes from a string resource.
 */
fun Long.formatDate(format:String = getString(R.string.sport_record_date_time_detail_template)): String {
    return DateFormatUtils.formatMS2String(this,format)
}

/**
 * Turns a speed into the seconds per 1000 units, truncated, shown as minutes and seconds: 3.33
 * gives 300, which shows as "5'0''". Seconds are not zero-padded, and a speed of zero or less
 * shows " -- ".
 */
fun Float.toSpace(): String {
    return if (this <= 0) {
        " -- "
    } else {
        val pace = (1000/this).toInt()
        "${pace / 60}'${pace % 60}''"
    }
}

private fun<T:Number> formatTimeUnit(time:T):String{
    // Pads to at least two digits (5 becomes "05") and groups digits in threes for large values.
    return DecimalFormat("##,#00").format(time)
}

/**
 * Negative input shows all zeros, and hours are not wrapped at 24. Example: 3,725,000 ms is 3725
 * s, which gives "01:02:05".
 */
fun Long.timestampToTimeHHMMSS():String{
    return when {
        this<0 -> "00:00:00"
        else -> {
            val seconds = this/1000
            val minutes = seconds/60
            val hours = minutes/60
            "${formatTimeUnit(hours)}:${formatTimeUnit(minutes%60)}:${formatTimeUnit(seconds%60)}"
        }
    }
}

/**
 * Pool-swimming values are multiplied by 10 before formatting, so 12 shows "2'0''".
 */
fun Int.watchPaceTrans(sportType:Int):String{
    return (if(sportType == SportType.TYPE_POOL_SWIMMING.typeServer)  this*10 else this).formatPace()
}

/**
 * A zero pace returns 0 instead of dividing by zero.
 */
fun Int.watchPaceToSpeed(sportType:Int):Float {
    return when {
        this == 0 -> 0f
        sportType== SportType.TYPE_POOL_SWIMMING.typeServer ->100.0f/(this.toFloat())
        else-> 1000.0F/(this.toFloat())
    }
}

/**
 * Scales by 1.85/3.6, so 10 gives about 5.14.
 */
fun Float.watchGpsPaceToSpeed():Float{
    return this*1.85f/3.6f;
}

/**
 * Treats the value as seconds, so 330 gives "5'30''". Only negatives show " -- ", so zero prints
 * "0'0''", unlike toSpace.
 */
fun Int.formatPace(): String {
    return if (this < 0) {
        " -- "
    } else {
        "${this / 60}'${this % 60}''"
    }
}
