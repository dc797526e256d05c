package com.vivo.health.main.home.overview.model

/**
 * The trend of one activity metric for the sport coach: its type (0 steps, 1 MHI, 2 stand,
 * 3 calories, 4 distance) and its daily averages over the last 90 and 365 days, null while there
 * is not enough data to tell.
 */
data class TendDataBean(
    val type: Int,
    val average90: Double?,
    val average365: Double?
)
