package com.vivo.health.v2.result.model

/**
 * One figure of a sport record's details: which figure it is (its data type), its value as shown
 * and its unit.
 */
data class SportDataDetailItem(
    val dataType: Int,
    val value: String,
    val unit: String
)
