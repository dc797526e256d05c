package com.vivo.memorykit.bean

/**
 * Where a moment happened; outerId, type and name are required.
 */
data class LocationInfo(
    val outerId: String = "",
    val type: String = "",
    val name: String = "",
    val slotList: List<Slot>? = null
)
