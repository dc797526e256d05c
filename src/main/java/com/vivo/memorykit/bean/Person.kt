package com.vivo.memorykit.bean

/**
 * A person the caller knows about; outerId is the caller's own id for it and is required.
 */
data class Person(
    val outerId: String = "",
    val name: String? = null,
    val relation: String? = null,
    val description: String? = null,
    val slotList: List<Slot>? = null,
    val cardList: List<Card>? = null
)
