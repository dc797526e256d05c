/*
 * Extension functions on epoch-millisecond Longs that format durations with localized unit
 * strings, read local calendar fields, snap a time to local midnight, or test for the first minute
 * of an hour. The string results read their unit and weekday text from CommonInit.application
 * resources. JvmName fixes the Java-facing class name as TimeHelperKt.
 */
@file:JvmName("TimeHelperKt")

package com.vivo.health.physical.business

import java.math.BigDecimal
import java.util.Calendar
import com.vivo.framework.CommonInit
import com.vivo.health.lib.resource.R

fun Long.toMinutes() : String {
    val millis = BigDecimal.valueOf(this)
    // Rounds half up to whole minutes, so 90,000 ms gives 2 and 89,999 ms gives 1.
    val minutes = millis.divide(BigDecimal(1000L * 60), 0, BigDecimal.ROUND_HALF_UP)
    return "$minutes${CommonInit.application.resources.getString(R.string.health_minute_unit)}"
}

fun Long.toHoursMinutes() : String {
    val millis = this
    // Integer division truncates: 5,430,000 ms gives 1 hour and then 30 minutes, and leftover
    // seconds are dropped.
    val hours = millis / (1000 * 60 * 60)
    val minutes = (millis - hours * (1000 * 60 * 60)) / (1000 * 60)
    // The hour part is left out under one hour, so 3,540,000 ms shows only 59 minutes.
    return if (hours == 0L)
        "$minutes${CommonInit.application.resources.getString(R.string.health_minute_unit)}"
      else
        "$hours${CommonInit.application.resources.getString(R.string.health_hour_unit)}$minutes${CommonInit.application.resources.getString(R.string.health_minute_unit)}"
}

/**
 * Returns 0 to 23 in the device's default time zone.
 */
fun Long.toHourOfDay() : Int {
    val calendar = Calendar.getInstance().apply {
        timeInMillis = this@toHourOfDay
    }
    return calendar.get(Calendar.HOUR_OF_DAY)
}

/**
 * Zeroes every field below the day in the default zone, giving the first millisecond of that local
 * day.
 */
fun Long.toStartOfDate() : Long {
    val calendar = Calendar.getInstance().apply {
        timeInMillis = this@toStartOfDate
        set(Calendar.HOUR_OF_DAY, 0)
        set(Calendar.MINUTE, 0)
        set(Calendar.SECOND, 0)
        set(Calendar.MILLISECOND, 0)
    }
    return calendar.timeInMillis
}

fun Long.toDayOfWeek() : String {
    val calendar = Calendar.getInstance().apply {
        timeInMillis = this@toDayOfWeek
    }
    // Sunday is reached through the else branch.
    return when (calendar.get(Calendar.DAY_OF_WEEK)) {
        Calendar.MONDAY -> CommonInit.application.resources.getString(R.string.monday)
        Calendar.TUESDAY -> CommonInit.application.resources.getString(R.string.tuesday)
        Calendar.WEDNESDAY -> CommonInit.application.resources.getString(R.string.wednesday)
        Calendar.THURSDAY -> CommonInit.application.resources.getString(R.string.thursday)
        Calendar.FRIDAY -> CommonInit.application.resources.getString(R.string.friday)
        Calendar.SATURDAY -> CommonInit.application.resources.getString(R.string.saturday)
        else -> CommonInit.application.resources.getString(R.string.sunday)
    }
}

/**
 * 3,659,999 ms gives true and 3,660,000 ms gives false; the modulo uses raw epoch time with no
 * zone applied.
 */
fun Long.isOnTheHour() : Boolean = (this % (1000L * 60 * 60)) < (1000L * 60) // within the first minute of the hour
