package com.vivo.health.course.network.model

import com.vivo.framework.bean.sport.FitnessDetailInfo
import com.vivo.framework.sportdevice.HeartRateBean
import java.io.Serializable
import java.util.concurrent.ConcurrentLinkedQueue

/**
 * A trained course: which course, when (timestamps in milliseconds), how long (seconds), the
 * calories, the feeling the user gave it, the server's id once reported (eId), and the actions done.
 * A fitness course also keeps its series, its recovery time, the aerobic and anaerobic effects and
 * the heart rates measured.
 */
class CourseRecord : Serializable {
    var courseId: String? = null
    var courseName: String? = null
    var courseImage: String? = null
    var duration: Long = 0L
    var calorie: Float = 0f
    var startTimestamp: Long = 0L
    var endTimestamp: Long = 0L
    var feelings: String = ""
    var eId: String? = null
    var actions: List<CourseActionBrief>? = null
    var actionCounts: Int = 0

    var seriesId: String? = null
    /** 1 a single course, 2 a course of a series. */
    var courseType: Int = 1
    var courseVersion: Int = 1
    var difficulty: Int? = null
    var trainedNum: Int = 0
    var thisCourse: FitnessDetailInfo? = null
    var sportRecoveryTime: Int = 0
    var aerobic: Double = 0.0
    var anaerobic: Double = 0.0
    var heartRatesQueue: ConcurrentLinkedQueue<HeartRateBean>? = null

    /** One action done: its name, how it is counted, the times it was done and the seconds it took. */
    class CourseActionBrief : Serializable {
        var actionName: String? = null
        var countingUnit: String? = null
        var practicalTimes: Int = 0
        var duration: Long = 0L
    }

    override fun toString(): String =
        "CourseRecord(courseId=$courseId, courseName=$courseName, duration=$duration, calorie=$calorie, " +
            "feelings=$feelings, eId=$eId, actionCounts=$actionCounts)"
}
