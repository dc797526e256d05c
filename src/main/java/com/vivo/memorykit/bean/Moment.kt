package com.vivo.memorykit.bean

/**
 * An event in the user's life, with its times, places, people and free slots; outerId is required.
 */
data class Moment(
    val outerId: String = "",
    val momentType: String? = null,
    val description: String? = null,
    val timeInfoList: List<TimeInfo>? = null,
    val locationInfoList: List<LocationInfo>? = null,
    val slotList: List<Slot>? = null,
    val personList: List<Person>? = null,
    val questionList: List<String>? = null
)
