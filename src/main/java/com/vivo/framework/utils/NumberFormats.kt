package com.vivo.framework.utils

import java.math.BigDecimal
import java.math.RoundingMode

/**
 * text as an Int, or defaultValue when it is null or no whole number.
 */
fun safeParseInt(text: String?, defaultValue: Int): Int = text?.trim()?.toIntOrNull() ?: defaultValue

/**
 * value rounded half-up to place decimals, e.g. 30.0 with 0 places gives "30".
 */
fun decimalPlacesStr(value: Number, place: Int): String =
    BigDecimal(value.toString()).setScale(place, RoundingMode.HALF_UP).toString()
