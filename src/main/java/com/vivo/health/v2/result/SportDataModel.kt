/*
 * Carries one workout's summary for JSON exchange through Gson. Each @SerializedName field maps to
 * the JSON key it names, while the @Transient fields (pace strings, the track list, the sync flag,
 * eId and dataFlag) hold client-side state that Gson leaves out. Nested PointInfo and GraphInfo
 * describe a chart series as a gap plus timed points. TrackInfo holds the position and progress
 * values of each track sample. Swimming and stroke fields sit beside the running fields in the
 * same flat object.
 */
package com.vivo.health.v2.result

import com.google.gson.annotations.SerializedName

public class SportDataModel {

    @Transient
    public var dataFlag = 0

    @Transient
    public var mapInfoList = ArrayList<SportMapInfoResult>() // 保存跑轨迹list
    @Transient
    public var averagePace = " -- " // 平均配速
    @Transient
    public var maxPace = " -- " //最快配速
    @Transient
    public var minPace = " -- " //最慢配速

    @Transient
    var synced = false // 是否完成同步

    var aerobicTime = 0

    var anaerobicTime = 0

    @Transient
    public var eId: String? = null

    @SerializedName("openId")
    var openId: String? = null

    @SerializedName("token")
    var token: String? = null

    /**
     * Gson can call the class's no-argument constructor, so keys missing from the JSON keep their
     * initializer defaults. A record that arrives without a type therefore keeps -1.
     */
    @SerializedName("type")
    var sportType = -1

    @SerializedName("distance")
    var distance = 0f

    @SerializedName("startTime")
    var sportStartTime = 0L

    @SerializedName("costTime")
    var costTime = 0L

    @SerializedName("endTime")
    var sportEndTime = 0L

    @SerializedName("calorie")
    var calorie = 0f

    @SerializedName("avgHeartRate")
    var avgHeartRate: Number = 0


    @SerializedName("averageSpeed")
    var averageSpeed = 0f

    @SerializedName("stepRate")
    var stepRate = 0

    @SerializedName("aerobic")
    var aerobic = 0.0

    @SerializedName("anaerobic")
    var anaerobic = 0.0


    @SerializedName("pace")
    var pace: Number = 0  // 平均配速

    @SerializedName("totalStep")
    var totalStep: Int = 0
    @SerializedName("totalAlt")
    var totalAlt: Double = 0.0
    @SerializedName("maxSpeed")
    var maxSpeed: Float = 0f

    @SerializedName("minSpeed")
    var minSpeed: Float = 0f

    //游泳
    @SerializedName("swimmingPosture")
    var swimmingPosture: String? = null
    @SerializedName("strokeRate")
    var strokeRate: Int = 0
    @SerializedName("strokeNum")
    var strokeNum: Int = 0
    @SerializedName("cycleNum")
    var cycleNum: Int = 0
    @SerializedName("swimmingPoolLength")
    var swimmingPoolLength: Double = 0.0

    @SerializedName("source")
    var source = 0

    @SerializedName("screenshotUrl")
    var screenshotUrl:String? = null

    //划水
    @SerializedName("averageSwolf")
    var averageSwolf: Number = 0
    @SerializedName("swolfChart")
    var swolfChart: GraphInfo<Int>? = null

    @SerializedName("altChart")
    var altChart: GraphInfo<Double>? = null

    @SerializedName("heartChart")
    var heartChart: GraphInfo<Number>? = null

    @SerializedName("averageAlt")
    var averageAlt: Number = 0
    @SerializedName("sphChart")
    var sphChart: GraphInfo<Float>? = null
    @SerializedName("trackInfos")
    var trackInfoList: List<TrackInfo>? = null

    /**
     * One chart sample: rate holds the value of type T and time its timestamp. rate stays null
     * when the JSON omits it.
     */
    public class PointInfo<T> {
        @SerializedName("rate")
        var rate: T? = null

        @SerializedName("time")
        var time: Long = 0

        override fun toString(): String {
            return "PointInfo(rate=$rate, time=$time)"
        }


    }

    /**
     * A chart series. points stays null when the JSON carries no points key, so callers must
     * handle null as well as an empty list.
     */
    public class GraphInfo<T> {
        @SerializedName("gap")
        var gap: Int = 0

        @SerializedName("points")
        var points: List<PointInfo<T>>? = null

        override fun toString(): String {
            return "GraphInfo(gap=$gap, pointInfo=$points)"
        }
    }

    public class TrackInfo {
        /**
         * 361.0 lies outside the valid latitude range (±90) and longitude range (±180), so a
         * coordinate that the JSON leaves out stays distinguishable from a real position.
         */
        @SerializedName("longitude")
        var longitude: Double = 361.0

        @SerializedName("latitude")
        var latitude: Double = 361.0

        @SerializedName("altitude")
        var altitude: Double = 361.0

        @SerializedName("speed")
        var speed: Float = 0f

        @SerializedName("total_distance")
        var totalDistance: Float = 0f

        @SerializedName("time")
        var time: Long = 0

        @SerializedName("calorie")
        var calorie: Float = 0f

        @SerializedName("status")
        var status: Int = 0

        @SerializedName("costTime")
        var costTime: Long = 0


        override fun toString(): String {
            return "TrackInfo(longitude=$longitude, latitude=$latitude, altitude=$altitude, speed=$speed, totalDistance=$totalDistance, time=$time, calorie=$calorie, status=$status, costTime=$costTime)"
        }
    }

    /**
     * Prints transient and serialized fields alike, and nested charts and the track list appear
     * through their own toString.
     */
    override fun toString(): String {
        return "SportDataModel(dataFlag=$dataFlag, mapInfoList=$mapInfoList, averagePace='$averagePace', maxPace='$maxPace', minPace='$minPace', synced=$synced, aerobicTime=$aerobicTime, anaerobicTime=$anaerobicTime, eId=$eId, openId=$openId, token=$token, sportType=$sportType, distance=$distance, sportStartTime=$sportStartTime, costTime=$costTime, sportEndTime=$sportEndTime, calorie=$calorie, avgHeartRate=$avgHeartRate, averageSpeed=$averageSpeed, stepRate=$stepRate, aerobic=$aerobic, anaerobic=$anaerobic, pace=$pace, totalStep=$totalStep, totalAlt=$totalAlt, maxSpeed=$maxSpeed, minSpeed=$minSpeed, swimmingPosture=$swimmingPosture, strokeRate=$strokeRate, strokeNum=$strokeNum, cycleNum=$cycleNum, swimmingPoolLength=$swimmingPoolLength, source=$source, screenshotUrl=$screenshotUrl, averageSwolf=$averageSwolf, swolfChart=$swolfChart, altChart=$altChart, heartChart=$heartChart, averageAlt=$averageAlt, sphChart=$sphChart, trackInfoList=$trackInfoList)"
    }


}
