package com.vivo.framework.bean.sport

import java.io.Serializable

/**
 * One course of a fitness series: its id, cover picture, name, duration in seconds for women
 * (totalTime0) and for men (totalTime1), difficulty text and calories per kilogram of body weight.
 * seriesCourseState is the label the screen puts on it (trained, trained last), not server data.
 */
data class SeriesCourseInfo(
    var id: Long? = null,
    var cover: String? = null,
    var courseName: String? = null,
    var totalTime0: Int = 0,
    var totalTime1: Int = 0,
    var difficulty: String? = null,
    var calorie: Float? = null,
    var seriesCourseState: String? = null
) : Serializable
