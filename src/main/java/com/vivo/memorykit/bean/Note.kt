package com.vivo.memorykit.bean

/**
 * A free note; outerId is required, the persons it names are referred to by their outerIds.
 */
data class Note(
    val outerId: String = "",
    val description: String? = null,
    val slotList: List<Slot>? = null,
    val personOuterIdList: List<String>? = null,
    val questionList: List<String>? = null
)
