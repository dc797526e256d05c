package com.vivo.pay.base.feature.event

/**
 * The silent shift-in has fetched the cards of one module (101 door cards, 102 bus cards) from the
 * server: code 0 when the fetch worked, and how many cards now wait to be moved in.
 */
data class SilentCardFetchedEvent(
    val moduleType: Int,
    val code: Int,
    val cardCount: Int
)
