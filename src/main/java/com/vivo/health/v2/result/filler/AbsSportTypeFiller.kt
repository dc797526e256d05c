/*
 * Builds the data shown on a finished sport session's result screen: a headline with distance and
 * start time, optional line charts for heart rate, SWOLF, altitude and pace, and map track data.
 * Subclasses choose which charts appear by returning a bitmask from getGraphFlags. fillChartInfo
 * tests each bit and appends the built charts to the caller's list in a fixed order. While it
 * runs, pace samples and map points collect in this instance's lists and min/max fields, which the
 * pace and map builders then read. Each chart builder returns null when
 * costTime.compareMinDuration(1) is negative.
 */
package com.vivo.health.v2.result.filler

import android.graphics.Color
import android.util.Pair
import com.amap.api.maps.model.LatLng
import com.vivo.framework.widgets.sportchart.SportChartAdapter
import com.vivo.health.sport.R
import com.vivo.health.v2.result.SportDataModel
import com.vivo.health.v2.result.SportMapInfoResult
import com.vivo.health.v2.result.SportMapItem
import com.vivo.health.v2.result.compareMinDuration
import com.vivo.health.v2.result.decimalPlacesStr
import com.vivo.health.v2.result.formatDate
import com.vivo.health.v2.result.getString
import com.vivo.health.v2.result.toSpace
import kotlin.math.max
import kotlin.math.min

/**
 * 用于填充不同类型运动需要展示的信息, 包括上方的表格信息，下方的折线图信息，运动分享的信息
 */
abstract class AbsSportTypeFiller(protected val sportDataModel: SportDataModel) {
    protected val dataModel: SportDataModel
        get() = sportDataModel
    /**
     * Pairs of (totalDistance, speed), added in track order by addPaceSample; buildPaceChart hands
     * this list itself to the chart as its data.
     */
    private val paceMp = ArrayList<Pair<Float, Float>>()
    /**
     * Filled only by addMapPoint, and only with points that pass its coordinate filter.
     */
    private val mapItems = ArrayList<SportMapItem>()
    private val mapPoints = ArrayList<LatLng>()
    /**
     * Filled only by buildMapInfo, with the four corners of the box spanned by the accepted
     * points.
     */
    private val bounds = ArrayList<LatLng>()
    /**
     * These start at the opposite extremes so the first accepted point sets both max and min.
     * Until a point is accepted they hold the sentinels, so buildMapInfo only writes corners when
     * mapItems is non-empty.
     */
    private var maxLongitude = -Double.MAX_VALUE
    private var maxLatitude = -Double.MAX_VALUE
    private var minLongitude = Double.MAX_VALUE
    private var minLatitude = Double.MAX_VALUE

    /**
     * 填充运动主界面的信息
     */
    open fun buildMainInfo(): SportMainInfo {
        // 总距离
        val distanceKilo = (sportDataModel.distance / 1000.0).decimalPlacesStr(2)
        // Distance is stored in metres; 5234 m becomes 5.234 before being formatted to two
        // decimals.
        val distanceUnit = getString(R.string.sport_distance_kilometre)
        val time = sportDataModel.sportStartTime.formatDate() // 运动开始时间/时间戳
        return SportMainInfo(
            distanceKilo,
            distanceUnit,
            time,
            true
        )
    }

    /**
     * Charts go into graphInfoList in a fixed order: heart rate, SWOLF, altitude, then pace. Map
     * data goes into sportMapInfo, not the list.
     */
    fun fillChartInfo(graphInfoList: ArrayList<SportGraphInfo<*, *>>, sportMapInfo: SportMapInfo) {

        // A subclass returning GRAPH_HEART_RATE or GRAPH_PACE (0x09) gets only the heart rate and
        // pace charts.
        val graphFlags = getGraphFlags()

        if (hasFlag(graphFlags, GRAPH_HEART_RATE)) {
            buildHeartRateChart()?.let {
                graphInfoList.add(it)
            }
        }

        if (hasFlag(graphFlags, GRAPH_SWOLF)) {
            buildSwolfChart()?.let {
                graphInfoList.add(it)
            }
        }

        if (hasFlag(graphFlags, GRAPH_ALTITUDE)) {
            buildAltitudeChart()?.let {
                graphInfoList.add(it)
            }
        }

        if (hasFlag(graphFlags, GRAPH_PACE)) {
            // If trackInfoList is null, no pace chart is built even when the flag is set. Null
            // entries in the list are skipped.
            sportDataModel.trackInfoList?.let { list ->
                for (info in list) {
                    info?.let {
                        if (hasFlag(graphFlags, GRAPH_PACE)) {
                            addPaceSample(it)
                        }
                    }
                }
                // Must run after the loop, because buildPaceChart reads the paceMp samples
                // gathered there.
                buildPaceChart()?.let {
                    graphInfoList.add(it)
                }
            }
        }

        // 地图数据
        if (hasFlag(graphFlags, GRAPH_MAP)) {
            // Points must be added before buildMapInfo, which derives the bounds from the min/max
            // fields these calls update.
            for (mapInfo in sportDataModel.mapInfoList) {
                addMapPoint(mapInfo)
            }
            buildMapInfo()?.let {
                // Inside apply the unqualified names resolve to sportMapInfo's lists, so the
                // results are copied into the caller's object. The filler's private lists are not
                // written here.
                sportMapInfo.apply {
                    mapItems.addAll(it.mapItems)
                    mapPoints.addAll(it.mapPoints)
                    bounds.addAll(it.bounds)
                }
            }
            // This line sits inside the flag branch, so valid is set to true whenever GRAPH_MAP is
            // present, whatever buildMapInfo returned.
            sportMapInfo.valid = hasFlag(graphFlags, GRAPH_MAP)
        }
    }

    /**
     * 填充运动信息
     */
    abstract fun buildSummaryItems(): List<Pair<String, String>>

    /**
     * 填充心率折线图
     */
    protected open fun buildHeartRateChart(): SportGraphInfo<Long, Int>? {
        // 运动时长小于1分钟不会有心率折线图
        if (sportDataModel.costTime.compareMinDuration(1) < 0) {
            return null
        }

        // A missing heartChart or points list yields no chart. Null points are skipped, and a null
        // rate is plotted as 0.
        return sportDataModel.heartChart?.points?.let {
            SportGraphInfo(
                GRAPH_HEART_RATE,
                getString(R.string.heart_speed),
                Color.parseColor("#FFEB7979"),
                ArrayList<Pair<Long, Int>>(it.size).apply {
                    for (point in it) {
                        point?.let {
                            add(Pair(it.time, it.rate?.toInt() ?: 0))
                        }
                    }
                },
                if (sportDataModel.costTime.compareMinDuration(1, 4) == 0)
                    object : SportChartAdapter.HorizontalTitleDescConverter {
                        override fun format(time: Long): String {
                            return time.formatDate("HH:mm:ss")
                        }
                    }
                else
                    object : SportChartAdapter.HorizontalTitleDescConverter {
                        override fun format(time: Long): String {
                            return time.formatDate("HH:mm")
                        }
                    },
                object : SportChartAdapter.VerticalTitleDescConverter<Int> {
                    // Heart rate values are labelled as plain integers.
                    override fun format(value: Int): String {
                        return value.toString()
                    }
                },
                getString(
                    R.string.sport_result_average_heart_rate,
                    sportDataModel.avgHeartRate.toInt().toString()
                )
            )
        }
    }

    /**
     * 填充SWOLF折线图
     */
    protected open fun buildSwolfChart(): SportGraphInfo<Long, Int>? {
        // 运动时长小于1分钟不会有这个折线图
        if (sportDataModel.costTime.compareMinDuration(1) < 0) {
            return null
        }

        // A missing swolfChart or points list yields null. The time axis and label rules match the
        // heart rate chart.
        return sportDataModel.swolfChart?.points?.let {
            SportGraphInfo(
                3,
                getString(R.string.sport_result_swimming_average_swolf),
                Color.parseColor("#FF56CCC3"),
                ArrayList<Pair<Long, Int>>(it.size).apply {
                    for (point in it) {
                        point?.let {
                            // A null SWOLF rate is plotted as 0.
                            add(Pair(it.time, it.rate ?: 0))
                        }
                    }
                },
                if (sportDataModel.costTime.compareMinDuration(1, 4) == 0)
                    object : SportChartAdapter.HorizontalTitleDescConverter {
                        override fun format(time: Long): String {
                            return time.formatDate("HH:mm:ss")
                        }
                    }
                else
                    object : SportChartAdapter.HorizontalTitleDescConverter {
                        override fun format(time: Long): String {
                            return time.formatDate("HH:mm")
                        }
                    },
                object : SportChartAdapter.VerticalTitleDescConverter<Int> {
                    override fun format(value: Int): String {
                        return value.toString()
                    }
                },
                getString(
                    R.string.sport_result_swimming_swolf_counts,
                    sportDataModel.averageSwolf.toInt()
                )
            )
        }
    }

    /**
     * 构建海拔折线图
     */
    protected open fun buildAltitudeChart(): SportGraphInfo<Long, Double>? {
        // 运动时长小于1分钟不会有海拔图
        if (sportDataModel.costTime.compareMinDuration(1) < 0) {
            return null
        }

        // A null altChart or null points list also yields null.
        return sportDataModel.altChart?.points?.let {
            //对于部分无海拔的运动数据，不显示海拔模块
            if (it.isEmpty()) return null
            SportGraphInfo(
                GRAPH_ALTITUDE,
                getString(R.string.sport_total_climbing_height),
                Color.parseColor("#FF899CDA"),
                ArrayList<Pair<Long, Double>>().apply {
                    it.forEach { point ->
                        point?.let {
                            // A null altitude value is plotted as 0.0.
                            add(Pair(it.time, it.rate ?: 0.toDouble()))
                        }
                    }
                },
                if (sportDataModel.costTime.compareMinDuration(1, 4) == 0)
                    object : SportChartAdapter.HorizontalTitleDescConverter {
                        override fun format(time: Long): String {
                            return time.formatDate("HH:mm:ss")
                        }
                    }
                else
                    object : SportChartAdapter.HorizontalTitleDescConverter {
                        override fun format(time: Long): String {
                            return time.formatDate("HH:mm")
                        }
                    },
                object : SportChartAdapter.VerticalTitleDescConverter<Double> {
                    override fun format(value: Double): String {
                        return value.decimalPlacesStr()
                    }
                },
                sportDataModel.totalAlt.decimalPlacesStr() + " " +
                        getString(R.string.sport_distance_meter)
            )
        }
    }

    /**
     * Distance becomes the x value and speed the y value of each pace point.
     */
    private fun addPaceSample(trackInfo: SportDataModel.TrackInfo) {
        paceMp.add(Pair(trackInfo.totalDistance, trackInfo.speed))
    }

    /**
     * 构建配速数据折线图
     */
    @Suppress("UNCHECKED_CAST")
    protected open fun buildPaceChart(): SportGraphInfo<Float, Float>? {
        // 运动时长小于1分钟不会有配速数据图
        if (sportDataModel.costTime.compareMinDuration(1) < 0) {
            return null
        }

        // An empty sample list gives no pace chart, even when GRAPH_PACE is set.
        if (!paceMp.isEmpty()) {
            return SportGraphInfo(
                4,
                getString(R.string.sport_per_mile_pace),
                Color.parseColor("#FFF39E63"),
                paceMp,//用来绘制配速折线图
                object : SportChartAdapter.HorizontalTitleDescConverter {
                    // The x value is a distance in metres, so 2500 is shown as 2.5 before
                    // formatting, followed by the kilometre unit.
                    override fun format(totalDistance: Long): String {
                        return (totalDistance / 1000.0).decimalPlacesStr(
                            2
                        ) + getString(R.string.sport_distance_kilometre)
                    }
                },
                object : SportChartAdapter.VerticalTitleDescConverter<Float> {
                    override fun format(speed: Float): String {
                        // Speed is turned into a pace string by toSpace, with surrounding
                        // whitespace removed.
                        return speed.toSpace().trim()
                    }
                }
            ) as SportGraphInfo<Float, Float>
        }
        return null
    }

    private fun addMapPoint(mapInfo: SportMapInfoResult) {
        // A point is kept only when both latitude and longitude are more than 1e-6 below 361. A
        // coordinate of exactly 361 is dropped; 30.5 is kept.
        if (361 - mapInfo.latitude > 1E-6 && 361 - mapInfo.longitude > 1E-6) {
            val latLng = LatLng(mapInfo.latitude, mapInfo.longitude)

            // Running extremes are kept over accepted points only, so rejected points never widen
            // the bounds.
            maxLongitude = max(maxLongitude, mapInfo.longitude)
            maxLatitude = max(maxLatitude, mapInfo.latitude)

            minLongitude = min(minLongitude, mapInfo.longitude)
            minLatitude = min(minLatitude, mapInfo.latitude)

            mapPoints.add(latLng)
            // Each item carries the point's speed and status plus the session's sport type,
            // alongside the plain LatLng in mapPoints.
            mapItems.add(
                SportMapItem(
                    latLng, mapInfo.speed,
                    mapInfo.status,
                    sportDataModel.sportType
                )
            )
        }
    }

    /**
     * 构建地图数据
     */
    protected open fun buildMapInfo(): SportMapInfo? {
        // The flag is checked again here, so an override or direct call without GRAPH_MAP returns
        // null.
        if (hasFlag(getGraphFlags(), GRAPH_MAP)) {
            if (mapItems.isNotEmpty()) {
                // Points at (30,120) and (31,121) give the corners (31,121), (31,120), (30,121)
                // and (30,120).
                bounds.add(LatLng(maxLatitude, maxLongitude))
                bounds.add(LatLng(maxLatitude, minLongitude))
                bounds.add(LatLng(minLatitude, maxLongitude))
                bounds.add(LatLng(minLatitude, minLongitude))
            }
            // Returns the filler's own lists; fillChartInfo copies their contents into the
            // caller's object.
            return SportMapInfo(
                true,
                mapItems, mapPoints,
                bounds,
            )
        }
        return null
    }

    /**
     * Kotlin's infix and binds tighter than ==, so this reads as (value and flag) == flag. It is
     * true only when every bit of flag is set in value.
     */
    private fun hasFlag(value: Int, flag: Int): Boolean {
        return value and flag == flag
    }

    /**
     * Subclasses return an OR of the GRAPH_ constants below to pick the charts and map they show.
     */
    protected abstract fun getGraphFlags(): Int

    open fun getDefaultOffset(): Int = 0

    /**
     * 构建分享信息
     */
    abstract fun buildShareInfo(): SportShareInfo

    companion object {
        /**
         * Each constant is a distinct bit, so any OR of them can be tested per chart with hasFlag.
         */
        const val GRAPH_HEART_RATE = 0x01
        const val GRAPH_ALTITUDE = 0x02
        const val GRAPH_SWOLF = 0x04
        const val GRAPH_PACE = 0x08
        const val GRAPH_MAP = 0x10

    }
}
