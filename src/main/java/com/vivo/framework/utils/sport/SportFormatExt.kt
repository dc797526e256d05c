package com.vivo.framework.utils.sport

import kotlin.math.roundToInt

/**
 * A pace in seconds as minutes and seconds, for example 65 as 1'05''.
 */
fun Number.formatSecond(): String {
    val total = toDouble().roundToInt().coerceAtLeast(0)
    return "${total / 60}'${String.format("%02d", total % 60)}''"
}
