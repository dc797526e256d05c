package com.vivo.framework.utils

import android.icu.text.NumberFormat
import java.math.BigDecimal
import java.math.RoundingMode
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * Number helpers for display: rounding to a number of decimals (half up), locale digits and
 * timestamps for logs.
 */

@JvmName("scaleFloat")
fun Float.scale(decimals: Int): Float =
    BigDecimal(this.toString()).setScale(decimals, RoundingMode.HALF_UP).toFloat()

@JvmName("scaleDouble")
fun Double.scale(decimals: Int): Double =
    BigDecimal(this.toString()).setScale(decimals, RoundingMode.HALF_UP).toDouble()

fun scale(value: Float, decimals: Int): Float = value.scale(decimals)

fun scale(value: Double, decimals: Int): Double = value.scale(decimals)

/** The value rounded half up to a whole number. */
fun scaleInt(value: Float): Int = value.scale(0).toInt()

fun scaleInt(value: Double): Int = value.scale(0).toInt()

/** The number in the digits and grouping of the current locale. */
fun getIcuNumber(value: Number): String = NumberFormat.getInstance(Locale.getDefault()).format(value)

/** A timestamp as "yyyy-MM-dd HH:mm:ss.SSS", for logs. */
fun getFormatAsTimestamp(timestamp: Long): String =
    SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.US).format(Date(timestamp))
