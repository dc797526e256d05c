package com.vivo.health.physical.business.climb.util

import java.math.BigDecimal
import java.math.RoundingMode

/** The value rounded half up to one decimal: 12.35f gives 12.4f. */
fun toHalfUp(value: Float): Float = value.toHalfUp(1)

/** The value rounded half up to scale decimals. */
fun Float.toHalfUp(scale: Int): Float {
    if (isNaN() || isInfinite()) {
        return 0f
    }
    return BigDecimal(toDouble()).setScale(scale, RoundingMode.HALF_UP).toFloat()
}

/** A height in metres as shown: one decimal, without a trailing zero (12.0f gives "12"). */
fun format(value: Float): String {
    if (value.isNaN() || value.isInfinite()) {
        return "0"
    }
    return BigDecimal(value.toDouble()).setScale(1, RoundingMode.HALF_UP).stripTrailingZeros().toPlainString()
}

@JvmName("formatValue")
fun Float.format(): String = format(this)
