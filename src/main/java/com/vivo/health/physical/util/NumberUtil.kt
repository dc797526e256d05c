/*
 * Rounds a Double to two places, half up, and returns 0.0 if the conversion throws.
 */
package com.vivo.health.physical.util

import java.math.BigDecimal

fun Double.twoDecimal(): Double {
    var twoDecimal = 0.0
    try {
        twoDecimal = BigDecimal.valueOf(this).setScale(2, BigDecimal.ROUND_HALF_UP).toDouble()
    } catch (exception: Exception) {
    }
    return twoDecimal
}
