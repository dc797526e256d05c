/*
 * Turns daily, weekly and monthly exercise statistics into chart-ready ExerciseDataItem lists and
 * axis labels for steps, distance and calories. Each builder appends labels to the tick lists the
 * caller passes in and finds the largest value in the period. It then maps each detail entry to an
 * ExerciseSingleModel wrapped with a color. Week and month builders first create one placeholder
 * per calendar day, keyed by yyyyMMdd, so days without data still yield a column; real entries
 * then overwrite those placeholders. The integer stored under KV_PAGE_TYPE in kvStore picks the
 * metric for the day builder and the label format for some of the others.
 */
package com.vivo.health.physical.business.newexercise.view

import android.graphics.Color
import android.graphics.PointF
import android.graphics.Rect
import com.tencent.mmkv.MMKV
import com.vivo.framework.utils.DateFormatUtils
import com.vivo.framework.utils.LogUtils
import com.vivo.framework.utils.ResourcesUtils
import com.vivo.health.physical.R
import com.vivo.health.physical.business.base.ExerciseSingleModel
import com.vivo.health.physical.business.dayInMonth
import com.vivo.health.physical.business.newexercise.model.ExerciseDataItem
import com.vivo.health.physical.business.sleep.view.ChartViewDataAdapter
import com.vivo.health.physical.network.entity.BasePoint
import com.vivo.health.physical.network.entity.BasePointExercise
import com.vivo.health.physical.network.entity.DailyExerciseModel
import com.vivo.health.physical.network.entity.DateCalorieModel
import com.vivo.health.physical.network.entity.DateDistanceModel
import com.vivo.health.physical.network.entity.DateStepCountModel
import com.vivo.health.physical.network.entity.Exercise
import com.vivo.health.physical.util.DateUtils
import com.vivo.health.sport.compat.SportFormatUtil
import java.util.Date
import java.util.TreeMap

/**
 * Holds no state besides kvStore; every builder returns a fresh list and changes only the tick
 * lists it is given.
 */
object ExerciseDataAdapter {

    @JvmField
    var kvStore: MMKV = MMKV.defaultMMKV()

    /**
     * Builds one item per detail entry of a single day; with a null model the ticks are still
     * written and an empty list comes back. Page type 1 plots stepCount, 2 plots distance and 3
     * plots calorie; any other value, including the 0 that MMKV returns for a missing key, takes
     * the else branches.
     */
    fun buildDayItems(
        model: DailyExerciseModel?,
        horizontalTicks: MutableList<String>,
        verticalTicks: MutableList<String>
    ): List<ExerciseDataItem> {
        // Five fixed hour labels at 0, 6, 12, 18 and 24, each followed by the localized hour
        // suffix.
        val time = ResourcesUtils.getString(R.string.alarm_time_hour)
        horizontalTicks.add("0$time")
        horizontalTicks.add("6$time")
        horizontalTicks.add("12$time")
        horizontalTicks.add("18$time")
        horizontalTicks.add("24$time")

        // Scans for the largest value of the metric the page type picks; it becomes the top
        // vertical tick and is carried in every item.
        var maxValue = 0f
        model?.detail?.let {
            it.forEach {
                if (kvStore.decodeInt("KV_PAGE_TYPE") == 1) {
                    if (maxValue < it.stepCount) {
                        // stepCount is converted to Float for the running max; distance and
                        // calorie are stored as they are.
                        maxValue = it.stepCount.toFloat()
                    }
                } else if (kvStore.decodeInt("KV_PAGE_TYPE") == 2) {
                    if (maxValue < it.distance) {
                        maxValue = it.distance
                    }
                } else if (kvStore.decodeInt("KV_PAGE_TYPE") == 3) {
                    if (maxValue < it.calorie) {
                        maxValue = it.calorie
                    }
                }
            }
        }
        //没有数据就设个默认值
        if (maxValue == 0f) {
            // -1 marks an empty period, so the top label reads "-1" for steps or "-1.0" for
            // distance, and the items carry -1 as their max.
            maxValue = -1f
        }
        // Vertical ticks are the top label followed by "0". Steps are truncated to an integer
        // (1234.0 gives "1234"), calories go through SportFormatUtil, and distance and any other
        // type use Float.toString, e.g. 3.5 gives "3.5".
        if (kvStore.decodeInt("KV_PAGE_TYPE") == 1) {
            verticalTicks.add(maxValue.toInt().toString())
        } else if (kvStore.decodeInt("KV_PAGE_TYPE") == 3) {
            val calorie = SportFormatUtil.formatCalorie(maxValue.toDouble())
            verticalTicks.add(calorie)
        } else {
            verticalTicks.add(maxValue.toString())
        }
        verticalTicks.add("0")

        val data = mutableListOf<ExerciseDataItem>()
        model?.let {
            // x is the fraction of DateUtils.DAY that has passed since the zero point derived from
            // startTime. An entry half a DAY after that point gets x = 0.5, which lines up with
            // the middle of the five hour labels.
            val zeroPointTimeStamp = DateUtils.getZeroPointTime(it.startTime)
            it.detail.forEach {
                val xpos =
                    (it.timestamp - zeroPointTimeStamp) / (DateUtils.DAY.toFloat())
                // Here the y coordinate is the raw value divided by 100 rather than by maxValue,
                // e.g. 250 steps gives y = 2.5. An unknown page type builds a zero-value item with
                // max -1.
                val item = when {
                    kvStore.decodeInt("KV_PAGE_TYPE") == 1 -> {
                        ExerciseSingleModel(
                            it.timestamp,
                            PointF(xpos, it.stepCount / 100f), it.stepCount.toFloat(), 0, maxValue
                        )
                    }
                    kvStore.decodeInt("KV_PAGE_TYPE") == 2 -> {
                        ExerciseSingleModel(
                            it.timestamp,
                            PointF(xpos, it.distance / 100f), it.distance, 0, maxValue
                        )
                    }
                    kvStore.decodeInt("KV_PAGE_TYPE") == 3 -> {
                        ExerciseSingleModel(
                            it.timestamp,
                            PointF(xpos, it.calorie / 100f), it.calorie, 0, maxValue
                        )
                    }
                    else -> {
                        ExerciseSingleModel(
                            it.timestamp, PointF(xpos, it.calorie / 100f), 0f, 0, -1f
                        )
                    }
                }
                // Color follows the page type: 3 and 2 each have their own resource, and
                // everything else, steps included, uses text_color_blue. The same color goes into
                // both color arguments.
                if (kvStore.decodeInt("KV_PAGE_TYPE") == 3) {
                    data += ExerciseDataItem(
                        Rect(), item, ResourcesUtils.getColor(R.color.color_FFFFC555),
                        ResourcesUtils.getColor(R.color.color_FFFFC555)
                    )
                } else if (kvStore.decodeInt("KV_PAGE_TYPE") == 2) {
                    data += ExerciseDataItem(
                        Rect(), item, ResourcesUtils.getColor(R.color.color_FF8AD98E),
                        ResourcesUtils.getColor(R.color.color_FF8AD98E)
                    )
                } else {
                    data += ExerciseDataItem(
                        Rect(), item, ResourcesUtils.getColor(R.color.text_color_blue),
                        ResourcesUtils.getColor(R.color.text_color_blue)
                    )
                }
            }
        }
        return data
    }

    /**
     * Builds a month of calorie columns in date order. Each detail entry gets y = value /
     * maxValue, so 150 against a max of 300 gives 0.5, while its x stays 0.
     */
    fun buildMonthCalorieItems(
        isFirstFillData: Boolean,
        model: DateCalorieModel,
        horizontalTicks: MutableList<String>,
        verticalTicks: MutableList<String>
    ): List<ExerciseDataItem> {
        val startTime = model.startTime
        //月数据Map，key为yyyyMMdd
        val map = TreeMap<String, ExerciseDataItem>()
        // 30 days on the first fill; otherwise the length of the month that contains endTime.
        var count = if (isFirstFillData) 30 else dayInMonth(Date(model.endTime))
        for (i in 0 until count) {
            val time = startTime + i * DateUtils.DAY
            val str = DateFormatUtils.formatMS2String(time, "yyyyMMdd")
            // One label every fifth day: i = 0, 5, 10, 15, 20 and 25 for 30 days, plus i = 30 in a
            // 31-day month.
            if (i % 5 == 0) {
                horizontalTicks.add(DateFormatUtils.formatMS2String(time, "M/d"))
            }
            // Placeholder with max -1, so every day of the range yields a column; a real entry for
            // the same day replaces it.
            map[str] = ExerciseDataItem(Rect(), ExerciseSingleModel(0L, PointF(), 0f, 0, -1f))
        }

        var maxValue = 0f
        model?.detail?.let {
            it.forEach {
                if (maxValue < it.value) {
                    maxValue = it.value
                }
            }
        }
        //没有数据就设个默认值
        if (maxValue == 0f) {
            maxValue = -1f
        }
        // The calorie max always goes through SportFormatUtil, including the -1 used for an empty
        // month.
        val calorie = SportFormatUtil.formatCalorie(maxValue.toDouble())
        verticalTicks.add(calorie)
        verticalTicks.add("0")

        model?.detail?.let {
            it.forEach {
                // Entries are keyed by their own day, so when two entries share a day only the
                // later one in the list survives.
                val str = DateFormatUtils.formatMS2String(it.timestamp, "yyyyMMdd")
                val item = ExerciseSingleModel(
                    it.timestamp, PointF(0f, (it.value / maxValue)),
                    it.value, 0, maxValue
                )
                map[str] = ExerciseDataItem(
                    Rect(), item, ResourcesUtils.getColor(R.color.color_FFFFC555),
                    ResourcesUtils.getColor(R.color.color_FFFFC555)
                )
            }
        }
        val result = mutableListOf<ExerciseDataItem>()
        map.values.forEach {
            result += it
        }
        return result
    }

    /**
     * Same month layout as the calorie builder, applied to step counts; only the top label format
     * and the color differ.
     */
    fun buildMonthStepItems(
        isFirstFillData: Boolean,
        model: DateStepCountModel,
        horizontalTicks: MutableList<String>,
        verticalTicks: MutableList<String>
    ): List<ExerciseDataItem> {
        val startTime = model.startTime
        //月数据Map，key为yyyyMMdd
        val map = TreeMap<String, ExerciseDataItem>()
        var count = if (isFirstFillData) 30 else dayInMonth(Date(model.endTime))
        for (i in 0 until count) {
            val time = startTime + i * DateUtils.DAY
            val str = DateFormatUtils.formatMS2String(time, "yyyyMMdd")
            if (i % 5 == 0) {
                horizontalTicks.add(DateFormatUtils.formatMS2String(time, "M/d"))
            }
            map[str] = ExerciseDataItem(Rect(), ExerciseSingleModel(0L, PointF(), 0f, 0, -1f))
        }

        var maxValue = 0f
        model?.detail?.forEach {
            if (maxValue < it.value) {
                maxValue = it.value
            }
        }

        //没有数据就设个默认值
        if (maxValue == 0f) {
            maxValue = -1f
        }
        // The step label is truncated to an integer only when the page type is 1; otherwise it
        // prints as a float such as "1234.0".
        if (kvStore.decodeInt("KV_PAGE_TYPE") == 1) {
            verticalTicks.add(maxValue.toInt().toString())
        } else {
            verticalTicks.add(maxValue.toString())
        }
        verticalTicks.add("0")

        model?.detail?.let {
            it.forEach {
                val str = DateFormatUtils.formatMS2String(it.timestamp, "yyyyMMdd")
                val item = ExerciseSingleModel(
                    it.timestamp, PointF(0f, (it.value / maxValue)),
                    it.value, 0, maxValue
                )
                // Month step columns always use text_color_blue, whatever the page type.
                map[str] = ExerciseDataItem(
                    Rect(), item, ResourcesUtils.getColor(R.color.text_color_blue),
                    ResourcesUtils.getColor(R.color.text_color_blue)
                )
            }
        }
        val result = mutableListOf<ExerciseDataItem>()
        map.values.forEach {
            result += it
        }
        return result
    }

    /**
     * Same month layout for distance; the top label is always Float.toString of the max, e.g.
     * "-1.0" when the month is empty.
     */
    fun buildMonthDistanceItems(
        isFirstFillData: Boolean,
        model: DateDistanceModel,
        horizontalTicks: MutableList<String>,
        verticalTicks: MutableList<String>
    ): List<ExerciseDataItem> {
        val startTime = model.startTime
        //月数据Map，key为yyyyMMdd
        val map = TreeMap<String, ExerciseDataItem>()
        var count = if (isFirstFillData) 30 else dayInMonth(Date(model.endTime))
        for (i in 0 until count) {
            val time = startTime + i * DateUtils.DAY
            val str = DateFormatUtils.formatMS2String(time, "yyyyMMdd")
            if (i % 5 == 0) {
                horizontalTicks.add(DateFormatUtils.formatMS2String(time, "M/d"))
            }
            map[str] = ExerciseDataItem(Rect(), ExerciseSingleModel(0L, PointF(), 0f, 0, -1f))
        }

        var maxValue = 0f
        model?.detail?.let {
            it.forEach {
                if (maxValue < it.value) {
                    maxValue = it.value
                }
            }
        }
        //没有数据就设个默认值
        if (maxValue == 0f) {
            maxValue = -1f
        }
        verticalTicks.add(maxValue.toString())
        verticalTicks.add("0")

        model?.detail?.let {
            it.forEach {
                val str = DateFormatUtils.formatMS2String(it.timestamp, "yyyyMMdd")
                val item = ExerciseSingleModel(
                    it.timestamp, PointF(0f, (it.value / maxValue)),
                    it.value, 0, maxValue
                )
                map[str] = ExerciseDataItem(
                    Rect(), item, ResourcesUtils.getColor(R.color.color_FF8AD98E),
                    ResourcesUtils.getColor(R.color.color_FF8AD98E)
                )
            }
        }
        val result = mutableListOf<ExerciseDataItem>()
        map.values.forEach {
            result += it
        }
        return result
    }


    /**
     * Builds seven daily step columns from startTime onward and labels each day with
     * ChartViewDataAdapter.week for its timestamp.
     */
    fun buildWeekStepItems(
        model: DateStepCountModel, horizontalTicks: MutableList<String>,
        verticalTicks: MutableList<String>
    ): List<ExerciseDataItem> {
        val startTime = model.startTime
        horizontalTicks.reverse()
        //周数据Map，key为yyyyMMdd
        val map = LinkedHashMap<String, ExerciseDataItem>()
        var count = 7
        for (i in 0 until count) {
            val time = startTime + i * DateUtils.DAY
            val str: String = DateFormatUtils.formatMS2String(time, "yyyyMMdd")
            horizontalTicks.add(ChartViewDataAdapter.week(time))
            // Week placeholders carry Color.BLACK and max -1 until a real entry for that day
            // replaces them.
            map[str] = ExerciseDataItem(
                Rect(),
                ExerciseSingleModel(0L, PointF(), 0f, 0, -1f),
                Color.BLACK
            )
        }
        var maxValue = 0f
        model?.detail?.forEach {
            if (maxValue < it.value) {
                maxValue = it.value
            }
        }

        //没有数据就设个默认值
        if (maxValue == 0f) {
            maxValue = -1f
        }
        // As in the month step builder, the integer label applies only when the page type is 1.
        if (kvStore.decodeInt("KV_PAGE_TYPE") == 1) {
            verticalTicks.add(maxValue.toInt().toString())
        } else {
            verticalTicks.add(maxValue.toString())
        }
        verticalTicks.add("0")
        val data = mutableListOf<ExerciseDataItem>()
        model?.detail?.forEach {
            val str = DateFormatUtils.formatMS2String(it.timestamp, "yyyyMMdd")
            // y = value / maxValue puts the busiest day at 1; 8000 steps against a max of 10000
            // gives 0.8.
            val item = ExerciseSingleModel(
                it.timestamp, PointF(0f, (it.value / maxValue)),
                it.value, 0, maxValue
            )
            map[str] = ExerciseDataItem(
                Rect(), item, ResourcesUtils.getColor(R.color.text_color_blue),
                ResourcesUtils.getColor(R.color.text_color_blue)
            )
        }
        map.values.forEach {
            data += it
        }
        return data
    }


    /**
     * Weekly calorie variant: the same seven-day layout, with the max label formatted by
     * SportFormatUtil and columns in color_FFFFC555.
     */
    fun buildWeekCalorieItems(
        model: DateCalorieModel, horizontalTicks: MutableList<String>,
        verticalTicks: MutableList<String>
    ): List<ExerciseDataItem> {
        val startTime = model.startTime
        horizontalTicks.reverse()
        //周数据Map，key为yyyyMMdd
        val map = LinkedHashMap<String, ExerciseDataItem>()
        var count = 7
        for (i in 0 until count) {
            val time = startTime + i * DateUtils.DAY
            val str = DateFormatUtils.formatMS2String(time, "yyyyMMdd")
            horizontalTicks.add(ChartViewDataAdapter.week(time))
            map[str] = ExerciseDataItem(
                Rect(),
                ExerciseSingleModel(0L, PointF(), 0f, 0, -1f),
                Color.BLACK
            )
        }
        var maxValue = 0f
        model?.detail?.forEach {
            if (maxValue < it.value) {
                maxValue = it.value
            }
        }

        //没有数据就设个默认值
        if (maxValue == 0f) {
            maxValue = -1f
        }
        // The calorie max is formatted the same way as in the month builder, so an empty week
        // shows SportFormatUtil's rendering of -1.
        val calorie = SportFormatUtil.formatCalorie(maxValue.toDouble())
        verticalTicks.add(calorie)
        verticalTicks.add("0")
        val data = mutableListOf<ExerciseDataItem>()
        model?.detail?.forEach {
            val str = DateFormatUtils.formatMS2String(it.timestamp, "yyyyMMdd")
            val item = ExerciseSingleModel(
                it.timestamp, PointF(0f, (it.value / maxValue)),
                it.value, 0, maxValue
            )
            map[str] = ExerciseDataItem(
                Rect(), item, ResourcesUtils.getColor(R.color.color_FFFFC555),
                ResourcesUtils.getColor(R.color.color_FFFFC555)
            )
        }

        LogUtils.d("ChartViewDataAdapter columnSet", data.toString())
        map.values.forEach {
            data += it
        }
        return data
    }


    /**
     * Weekly distance variant: the max label is Float.toString, and real columns use
     * color_FF8AD98E while placeholders stay black.
     */
    fun buildWeekDistanceItems(
        model: DateDistanceModel, horizontalTicks: MutableList<String>,
        verticalTicks: MutableList<String>
    ): List<ExerciseDataItem> {
        val startTime = model.startTime
        horizontalTicks.reverse()
        //周数据Map，key为yyyyMMdd
        val map = LinkedHashMap<String, ExerciseDataItem>()
        var count = 7
        for (i in 0 until count) {
            val time = startTime + i * DateUtils.DAY
            val str = DateFormatUtils.formatMS2String(time, "yyyyMMdd")
            horizontalTicks.add(ChartViewDataAdapter.week(time))
            map[str] = ExerciseDataItem(
                Rect(),
                ExerciseSingleModel(0L, PointF(), 0f, 0, -1f),
                Color.BLACK
            )
        }
        var maxValue = 0f
        model?.detail?.forEach {
            if (maxValue < it.value) {
                maxValue = it.value
            }
        }

        //没有数据就设个默认值
        if (maxValue == 0f) {
            maxValue = -1f
        }
        verticalTicks.add(maxValue.toString())
        verticalTicks.add("0")
        val data = mutableListOf<ExerciseDataItem>()
        model?.detail?.forEach {
            val str = DateFormatUtils.formatMS2String(it.timestamp, "yyyyMMdd")
            val item = ExerciseSingleModel(
                it.timestamp, PointF(0f, (it.value / maxValue)), it.value, 0,
                maxValue
            )
            // A distance entry on a day already in the map overwrites that day's placeholder in
            // place, so it keeps its position in the week.
            map[str] = ExerciseDataItem(
                Rect(), item, ResourcesUtils.getColor(R.color.color_FF8AD98E),
                ResourcesUtils.getColor(R.color.color_FF8AD98E)
            )
        }
        map.values.forEach {
            data += it
        }
        return data
    }
}
