package com.vivo.memorykit.bean

/**
 * When a moment happened: at least one of startTime, endTime or duration (milliseconds) is required.
 */
data class TimeInfo(
    val startTime: Long? = null,
    val endTime: Long? = null,
    val duration: Long? = null,
    val timeZone: String? = null,
    val timeSemanticLabel: String? = null,
    val slotList: List<Slot>? = null
)
