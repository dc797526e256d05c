/*
 * Turns climb records into chart items and axis labels for day, week and month charts, and pads
 * hourly or daily record lists with zero entries. Each build method appends to caller-supplied
 * tick lists: horizontal labels first, then a vertical pair made of a top label and "0". The top
 * value is the largest `up` in the input, or the -1 sentinel when none is above zero, and each
 * data point stores its rounded value divided by that maximum. The week and month builders first
 * seed one placeholder per day, keyed by its yyyyMMdd date, then overwrite those entries with real
 * records so that days without data still get a slot. Items are returned in the map's order.
 */
package com.vivo.health.physical.business.climb.adapter

import android.graphics.Color
import android.graphics.PointF
import android.graphics.Rect

import com.tencent.mmkv.MMKV
import com.vivo.framework.bean.ClimbDayBean
import com.vivo.framework.bean.ClimbDayInfo
import com.vivo.framework.bean.ClimbHourBean
import com.vivo.framework.bean.ClimbHourInfo
import com.vivo.framework.utils.DateFormatUtils
import com.vivo.framework.utils.ResourcesUtils
import com.vivo.health.physical.R
import com.vivo.health.physical.business.TimeHelper
import com.vivo.health.physical.business.dayInMonth
import com.vivo.health.physical.business.base.ClimbSingleModel
import com.vivo.health.physical.business.climb.model.ClimbDataItem
import com.vivo.health.physical.business.climb.util.format
import com.vivo.health.physical.business.climb.util.toHalfUp
import com.vivo.health.physical.business.sleep.view.ChartViewDataAdapter
import com.vivo.health.physical.util.DateUtils

import java.util.Date
import java.util.TreeMap

object ClimbDataAdapter {
    private val kvStore: MMKV = MMKV.defaultMMKV()

    fun buildHourChart(
        model: ClimbHourInfo?,
        horizontalTicks: MutableList<String>,
        verticalTicks: MutableList<String>
    ): List<ClimbDataItem> {
        // These five labels do not depend on the data, so the axis always spans one day in
        // six-hour steps.
        val day = ResourcesUtils.getString(R.string.alarm_time_hour)
        horizontalTicks.add("0" + day)
        horizontalTicks.add("6" + day)
        horizontalTicks.add("12" + day)
        horizontalTicks.add("18" + day)
        horizontalTicks.add("24" + day)

        // 纵坐标数据
        var totalScale = 0f
        // A null model or an empty list leaves totalScale at 0, and the next step turns that into
        // the -1 sentinel.
        model?.climbHourBeanList?.forEach {
            if (it.up > totalScale) totalScale = it.up
        }
        // -1 means no positive value, and the top tick then reads "-1". For example, ups of 3.2
        // and 7.6 give totalScale 7.6 and the top tick format(7.6).
        if (totalScale == 0f) totalScale = -1f
        verticalTicks.add(if (totalScale == -1f) "-1" else format(totalScale))
        verticalTicks.add("0")

        // 表格数据
        val list = ArrayList<ClimbDataItem>()
        model?.let {
            val startMinOfDay = DateUtils.startOfDay(model.startTime) // 本地 0 点时间点
            // Items follow the bean list in order and count, and no gaps are filled here. The y
            // value divides the rounded up by the unrounded maximum, while the stored max is
            // rounded.
            for (item in it.climbHourBeanList) {
                // x is the fraction of the day since local midnight, so 06:00 gives 0.25. y is the
                // rounded climb divided by totalScale.
                val realData = ClimbSingleModel(
                    item.timestamp,
                    PointF(
                        ((item.timestamp.toFloat() - startMinOfDay) / DateUtils.DAY),
                        (toHalfUp(item.up) / totalScale)
                    ),
                    toHalfUp(item.up),
                    0,
                    toHalfUp(totalScale)
                )
                list.add( // 每小时的数据
                    ClimbDataItem(
                        Rect(),
                        realData,
                        ResourcesUtils.getColor(R.color.color_FFFF9777),
                        ResourcesUtils.getColor(R.color.color_FFFF9777)
                    )
                )
            }
        }
        return list
    }

    // 按天补齐 startTime 到 endTime 之间缺失的数据
    fun fillDayData(startTime: Long, endTime: Long, detail: List<ClimbDayBean>?): List<ClimbDayBean> {
        val list = ArrayList<ClimbDayBean>()
        var time = startTime
        // The range is half-open. With start 0 and end 3*86400000 it yields entries at 0, 1 and 2
        // days, and end <= start yields an empty list.
        while (time < endTime) {
            // A match depends on ClimbDayBean equality with a probe that carries only the time. A
            // null detail gives -1, so every day gets a zero bean.
            val index = detail?.indexOf(ClimbDayBean(time)) ?: -1
            if (index >= 0) {
                list.add(detail?.get(index) ?: ClimbDayBean(time, 0.0f, 0.0f))
            } else {
                list.add(ClimbDayBean(time, 0.0f, 0.0f))
            }
            // The step is a fixed 24 hours, so a startTime that is not midnight keeps the same
            // offset on every entry.
            time += 86400000L
        }
        return list
    }

    // 按小时补齐 startTime 到 endTime 之间缺失的数据
    fun fillHourData(startTime: Long, endTime: Long, detail: List<ClimbHourBean>?): List<ClimbHourBean> {
        val list = ArrayList<ClimbHourBean>()
        var time = startTime
        // This works like fillDayData in hourly steps, so a 24-hour span gives 24 entries, whether
        // real or zero.
        while (time < endTime) {
            val index = detail?.indexOf(ClimbHourBean(time)) ?: -1
            if (index >= 0) {
                list.add(detail?.get(index) ?: ClimbHourBean(time, 0.0f, 0.0f, false))
            } else {
                list.add(ClimbHourBean(time, 0.0f, 0.0f, false))
            }
            time += 3600000L
        }
        return list
    }

    fun buildMonthChart(
            isFirstFillData: Boolean,
            model: ClimbDayInfo?,
            horizontalTicks: MutableList<String>,
            verticalTicks: MutableList<String>
    ): List<ClimbDataItem> {
        // A TreeMap keyed by yyyyMMdd sorts its strings in date order, so the output is
        // chronological even for records outside the seeded days.
        val dateToScale = TreeMap<String, ClimbDataItem>()
        // The count is 30 on the first fill or without a bean list. Otherwise it is the number of
        // days in the month containing startTime.
        val days = when {
            isFirstFillData -> 30 // 第一次进来取 30
            model != null && model.climbDayBeanList != null -> dayInMonth(Date(model.startTime) // 如果有 detail 数据，取当月天数
            )
            else -> 30 // 否则取 30 天
        }
        for (i in 0 until days) {
            // A null model seeds nothing and adds no horizontal ticks.
            if (model != null) {
                val ts = model.startTime + i * DateUtils.DAY // 从 model 开始天数

                val dateString = DateFormatUtils.formatMS2String(ts, "yyyyMMdd")
                // For 30 days this labels i = 0, 5, 10, 15, 20 and 25, six ticks in all. A 31-day
                // month also labels i = 30.
                if (i % 5 == 0) {
                    var monthFormat = "M/d"

                    horizontalTicks.add(DateFormatUtils.formatMS2String(ts, monthFormat)) // 每 5 天显示 1 次
                }
                // The placeholder has value 0 and max -1, so a day with no record still takes a
                // slot.
                dateToScale[dateString] = ClimbDataItem(
                        Rect(),
                        ClimbSingleModel(0L, PointF(), 0.0f, 0, -1.0f)
                )
            }
        }

        // 纵坐标数据
        var totalScale = 0f
        model?.climbDayBeanList?.forEach {
            if (it.up > totalScale) totalScale = it.up
        }
        if (totalScale == 0f) totalScale = -1f

        verticalTicks.add(if (totalScale == -1f) "-1" else format(totalScale))
        verticalTicks.add("0")

        // 表格数据
        val list = ArrayList<ClimbDataItem>()
        model?.let {
            it.climbDayBeanList?.forEach { item ->
                val dateString = DateFormatUtils.formatMS2String((item.timestamp), "yyyyMMdd")
                // The same date key replaces the placeholder. A record whose date was not seeded
                // adds an extra entry.
                dateToScale[dateString] = ClimbDataItem( // 每天的数据
                        Rect(),
                        ClimbSingleModel(
                                item.timestamp,
                                PointF(
                                        0.toFloat(),
                                        (toHalfUp(item.up) / totalScale)
                                ),
                                toHalfUp(item.up),
                                0,
                                toHalfUp(totalScale)
                        ),
                        ResourcesUtils.getColor(R.color.color_FFFF9777),
                        ResourcesUtils.getColor(R.color.color_FFFF9777)
                )
            }
        }
        for (item in dateToScale.values) {
            list.add(item)
        }
        return list
    }

    fun buildWeekChart(
            model: ClimbDayInfo,
            horizontalTicks: MutableList<String>,
            verticalTicks: MutableList<String>
    ): List<ClimbDataItem> {
        val startMinOfDay = model.startTime
        // This reverses whatever the caller already put in the list, and the seven weekday labels
        // are then appended after it.
        horizontalTicks.reverse()
        // A LinkedHashMap keeps the seeded order of the seven days. Overwriting a key keeps its
        // position, and new dates go to the end.
        val dateToStep = LinkedHashMap<String, ClimbDataItem>()

        for (i in 0 until 7) {
            // This seeds seven consecutive days from startTime, adding one weekday label and one
            // black placeholder for each.
            val ts = startMinOfDay + i * DateUtils.DAY
            val dateString = DateFormatUtils.formatMS2String(ts, "yyyyMMdd")

            horizontalTicks.add(ChartViewDataAdapter.week(ts)) // 每天显示 1 次
            dateToStep[dateString] = ClimbDataItem(
                    Rect(),
                    ClimbSingleModel(0L, PointF(), 0.0f, 0, -1.0f),
                    Color.BLACK
            )
        }

    // 纵坐标数据
    var totalScale = 0f
    // The maximum here follows the same rule as the hour and month charts, with -1 when no record
    // is above zero.
    model.climbDayBeanList.forEach {
        if (it.up > totalScale) totalScale = it.up
    }
    if (totalScale == 0f) totalScale = -1f
        val now = totalScale
        verticalTicks.add(if (now == -1f) "-1" else format(now))
        verticalTicks.add("0")

    // 表格数据
    val list = ArrayList<ClimbDataItem>()
        // model is non-null here, so this block always runs.
        model?.let {
            it.climbDayBeanList.forEach { item ->
                val dateString = DateFormatUtils.formatMS2String(item.timestamp, "yyyyMMdd")
                // Records replace the placeholder for their date. Dates outside the seven seeded
                // days are appended after them.
                dateToStep[dateString] = ClimbDataItem( // 每天的数据
                        Rect(),
                        ClimbSingleModel(
                                item.timestamp,
                                PointF(
                                        0.toFloat(),
                                        (toHalfUp(item.up) / totalScale)
                                ),
                                toHalfUp(item.up),
                                0,
                            toHalfUp(totalScale)
                        ),
                        ResourcesUtils.getColor(R.color.color_FFFF9777),
                        ResourcesUtils.getColor(R.color.color_FFFF9777)
                )
            }
        }
        for (scale in dateToStep.values) {
            list.add(scale)
        }
        return list
    }
}
