package com.vivo.framework.bean

/**
 * One sport record as the sport query skill reports it: start time (milliseconds), sport type, the
 * distance and pace already formatted with their units, the duration as text and the calories.
 */
data class SingleSportTypeData(
    val timestamp: Long,
    var sportType: String,
    val distance: String,
    val distanceUnit: String,
    val time: String,
    val calories: Int,
    val pace: String,
    val paceUnit: String
)
