package com.vivo.health.course.ui.record

import com.google.gson.Gson
import com.vivo.framework.bean.sport.SportRecordByPhoneBean
import com.vivo.framework.sport.helper.CourseActionHelper
import com.vivo.framework.sport.helper.CourseFeelingsHelper
import com.vivo.health.course.R
import com.vivo.health.course.network.model.CourseDetail
import com.vivo.health.course.network.model.CourseRecord
import com.vivo.health.course.network.model.CourseReport
import com.vivo.health.utils.ResourceUtils
import java.math.BigDecimal
import java.math.RoundingMode
import java.util.Locale

/** The record of a course about to be trained: the course's id, name, picture and calories. */
fun CourseDetail.toCourseRecord(): CourseRecord = CourseRecord().also {
    it.courseId = courseId
    it.courseName = courseName
    it.courseImage = courseImage
    it.calorie = calorie
    it.actionCounts = actions?.size ?: 0
}

/** The report of a trained course, with its actions as JSON. */
fun CourseRecord.toCourseReport(): CourseReport = CourseReport(
    courseId = courseId.orEmpty(),
    startTime = startTimestamp,
    endTime = endTimestamp,
    duration = duration,
    calorie = calorie,
    feelings = feelings.ifEmpty { null },
    actionJson = actions?.let { Gson().toJson(it) },
    seriesId = seriesId
)

/**
 * The report of a course record kept on the phone (duration stored in milliseconds), with the
 * actions and feeling stored for it.
 */
fun SportRecordByPhoneBean.toCourseReport(): CourseReport {
    val recordId = id
    return CourseReport(
        courseId = courseId.orEmpty(),
        startTime = startTime,
        endTime = endTime,
        duration = duration / 1000L,
        calorie = totalCalorie,
        feelings = recordId?.let { CourseFeelingsHelper.queryCourseFeelings(it)?.feelings },
        actionJson = recordId?.let { CourseActionHelper.queryAction(it).actionJson }
    )
}

/**
 * The figures of the record as (value, name) pairs: the duration as "hh:mm:ss", the number of
 * actions and the calories.
 */
fun CourseRecord.toParamPairList(): List<Pair<String, String?>> {
    val hours = duration / 3600
    val minutes = duration % 3600 / 60
    val seconds = duration % 60
    return listOf(
        Pair(String.format(Locale.getDefault(), "%02d:%02d:%02d", hours, minutes, seconds), ResourceUtils.getString(R.string.sport_duration)),
        Pair(actionCounts.toString(), ResourceUtils.getString(R.string.course_detail_actioin)),
        Pair(calorie.decimalPlacesStr(0), ResourceUtils.getString(R.string.consumption_count))
    )
}

/** The actions done as (name, what was done) pairs: the times for counted actions, else the seconds. */
fun CourseRecord.toActionPairList(): List<Pair<String, String?>> = actions.orEmpty().map { action ->
    val done = if (action.countingUnit == "times") {
        ResourceUtils.getString(R.string.course_record_action_times_after, action.practicalTimes)
    } else {
        ResourceUtils.getString(R.string.course_record_action_seconds_after, action.duration)
    }
    Pair(action.actionName.orEmpty(), done)
}

/** The number rounded half up to places decimals, without trailing zeros: 12.35f.decimalPlacesStr(1) is "12.4". */
fun Number.decimalPlacesStr(places: Int): String {
    val value = toDouble()
    if (value.isNaN() || value.isInfinite()) {
        return "0"
    }
    val exact = if (this is Float) BigDecimal(toString()) else BigDecimal.valueOf(value)
    return exact.setScale(places, RoundingMode.HALF_UP).stripTrailingZeros().toPlainString()
}

@JvmName("decimalPlacesStrOf")
fun decimalPlacesStr(value: Number, places: Int): String = value.decimalPlacesStr(places)
