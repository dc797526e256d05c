package com.vivo.health.course.utils

import com.vivo.framework.track.TrackerUtil

/**
 * Usage events of the fitness series and player pages.
 */
object CourseDataTrack {
    private const val EVENT_SERIES_PAGE_EXPOSURE = "A89|10780|1|7"
    private const val EVENT_SERIES_PAGE_CLICK = "A89|10780|2|10"
    private const val EVENT_FITNESS_PAGE_EXPOSURE = "A89|10781|1|7"
    private const val EVENT_FITNESS_PAGE_CLICK = "A89|10781|2|10"
    private const val EVENT_PLAYER_PAGE_CLICK = "A89|10783|2|10"

    /** The series page was shown; from tells where it was opened from. */
    fun trackFitnessSeriesPageExposure(seriesName: String, from: String) {
        TrackerUtil.onTraceEvent(EVENT_SERIES_PAGE_EXPOSURE, mapOf("series_name" to seriesName, "from" to from))
    }

    fun trackFitnessSeriesPageClick(seriesName: String, from: String) {
        TrackerUtil.onSingleEvent(EVENT_SERIES_PAGE_CLICK, mapOf("series_name" to seriesName, "from" to from))
    }

    /** A fitness page (page) was shown for the course courseId. */
    fun trackFitnessPageExposure(page: Int, courseId: String, from: String) {
        TrackerUtil.onTraceEvent(
            EVENT_FITNESS_PAGE_EXPOSURE,
            mapOf("page" to page.toString(), "course_id" to courseId, "from" to from)
        )
    }

    /** A button (btnName) of a fitness page was tapped, with the course and series it concerns. */
    fun trackFitnessPage(
        btnName: Int,
        courseId: String,
        from: String,
        courseName: String,
        difficulty: String,
        duration: String,
        seriesName: String,
        type: String,
        isSportLinkage: Boolean
    ) {
        TrackerUtil.onSingleEvent(
            EVENT_FITNESS_PAGE_CLICK,
            mapOf(
                "btn_name" to btnName.toString(),
                "course_id" to courseId,
                "from" to from,
                "course_name" to courseName,
                "difficulty" to difficulty,
                "duration" to duration,
                "series_name" to seriesName,
                "type" to type,
                "linkage" to if (isSportLinkage) "1" else "0"
            )
        )
    }

    /** A control of the player (btnName) was tapped. */
    fun trackYogaFitnessPlayerPageClick(btnName: Int, courseId: String) {
        TrackerUtil.onSingleEvent(EVENT_PLAYER_PAGE_CLICK, mapOf("btn_name" to btnName.toString(), "course_id" to courseId))
    }
}
