package com.vivo.health.course.ui.record

import com.vivo.framework.track.TrackerUtil
import com.vivo.health.lib.router.share.PlatformType

/**
 * Usage events of the course record page. Each event is built with the values it carries and sent
 * with [report] (a single event) or [reportTrace] (a trace event).
 */
class CourseEventReport private constructor(private val eventId: String) {

    private val params = HashMap<String, String>()

    fun courseId(courseId: String?) = apply { put("course_id", courseId) }

    fun calorie(calorie: Float) = apply { put("calorie", calorie.toString()) }

    fun duration(seconds: Long) = apply { put("duration", seconds.toString()) }

    fun feelings(feelings: String?) = apply { put("feelings", feelings) }

    /** Where on the page the tap was: 1 the share button, 2 the course entry. */
    fun location(location: Int) = apply { put("location", location.toString()) }

    fun type(type: Int) = apply { put("type", type.toString()) }

    fun platform(platform: PlatformType) = apply { put("platform", platform.name) }

    fun report() {
        TrackerUtil.onSingleEvent(eventId, HashMap(params))
    }

    fun reportTrace() {
        TrackerUtil.onTraceEvent(eventId, HashMap(params))
    }

    private fun put(key: String, value: String?) {
        if (value != null) {
            params[key] = value
        }
    }

    companion object {
        private const val EVENT_COURSE_FINISH = "A89|306|3|10"
        private const val EVENT_COURSE_BUTTON_CLICK = "A89|306|2|10"

        /** The page of a trained course has its data; pageType 2 the result page, 1 a saved record. */
        fun courseFinish(pageType: Int) = CourseEventReport(EVENT_COURSE_FINISH).apply {
            put("page_type", pageType.toString())
        }

        fun courseButtonClick(pageType: Int) = CourseEventReport(EVENT_COURSE_BUTTON_CLICK).apply {
            put("page_type", pageType.toString())
        }

        fun feelingsShown(eventId: String) = CourseEventReport(eventId)

        fun shareImgClicked(eventId: String) = CourseEventReport(eventId)
    }
}
