package com.vivo.framework.bean.sport

import java.io.Serializable

/**
 * Detail of a fitness series: its id, name, description and top picture, total duration in seconds
 * for women (totalTime0) and for men (totalTime1), how often it was trained, its courses, the
 * courses the user completed, the course the user trained last (currentCourse) and whether the user
 * keeps it as a favourite (favorite 1).
 */
data class FitnessDetailInfo(
    var id: String? = null,
    var seriesName: String? = null,
    var seriesDescription: String? = null,
    var topGraph: String? = null,
    var totalTime0: Int? = null,
    var totalTime1: Int? = null,
    var trainedTotal: Long? = null,
    var courseList: List<SeriesCourseInfo>? = null,
    var completedCourses: List<SeriesCourseProgress>? = null,
    var currentCourse: SeriesCourseProgress? = null,
    var favorite: Int? = null
) : Serializable {

    fun isFavorite(): Int? = favorite

    /**
     * A course of the series the user has trained, and when (milliseconds).
     */
    data class SeriesCourseProgress(
        var courseId: Long? = null,
        var latestTime: Long? = null
    ) : Serializable
}
