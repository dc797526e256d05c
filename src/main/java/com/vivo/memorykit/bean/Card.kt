package com.vivo.memorykit.bean

/**
 * A card held by a person (an id card, a membership card...). outerId and type are required.
 */
data class Card(
    val outerId: String = "",
    val type: String = "",
    val slotList: List<Slot>? = null
)
