/*
 * Splits milliseconds into whole minutes and leftover seconds, dropping any fractions.
 */
package com.vivo.health.v2.utils

object TimeUtil {

    fun toMinutes(ms: Long): Long {
        return ms / 1000 / 60
    }

    fun secondsPart(ms: Long): Long {
        return ms / 1000 % 60
    }
}
