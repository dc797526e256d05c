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

    /*
     * The same detail answers for one course as played (/fitness/detail): its name, how it is
     * played (videoType 2 a yoga course of whole videos), its videos and actions, the picture shown
     * while paused, calories per kilogram of body weight, difficulty and how often it was trained.
     */
    var courseName: String? = null
    var videoType: Int? = null
    var yogaVideoList: List<YogaVideo>? = null
    var actionList: List<FitnessActionInfo>? = null
    var pause: String? = null
    var calorie: Float? = null
    var difficulty: Int? = null
    var trainedNum: Int? = null

    /** One video of a yoga course: its address and its length in seconds. */
    data class YogaVideo(
        var videoUrl: String? = null,
        var duration: Float? = null
    ) : Serializable

    /**
     * A course of the series the user has trained, and when (milliseconds).
     */
    data class SeriesCourseProgress(
        var courseId: Long? = null,
        var latestTime: Long? = null
    ) : Serializable
}
