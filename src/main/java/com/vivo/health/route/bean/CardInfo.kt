package com.vivo.health.route.bean

import androidx.annotation.Keep

/**
 * A route plan card reported as seen on the plan list page: the joined plan's id (0 for a card of
 * the list) and the plan's name. Equal cards are reported once.
 */
@Keep
data class CardInfo(
    val id: Int,
    val name: String?
)
