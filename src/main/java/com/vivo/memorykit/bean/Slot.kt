package com.vivo.memorykit.bean

/**
 * One named value attached to a moment, person, card, time, location or note. All four fields must be
 * non-blank for the slot to be accepted.
 */
data class Slot(
    val key: String = "",
    val name: String = "",
    val type: String = "",
    val value: String = ""
)
