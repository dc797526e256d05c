package com.vivo.health.route.logic

import java.math.BigDecimal
import java.math.RoundingMode

/**
 * A distance in metres as kilometres with at most one decimal, without a trailing zero: 12345f
 * gives "12.3", 20000f gives "20".
 */
fun Float.meterToKilometer(): String {
    if (isNaN() || isInfinite()) {
        return "0"
    }
    return BigDecimal(this.toDouble() / 1000.0)
        .setScale(1, RoundingMode.HALF_UP)
        .stripTrailingZeros()
        .toPlainString()
}
