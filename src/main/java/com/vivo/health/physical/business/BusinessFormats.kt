package com.vivo.health.physical.business

import android.content.Context
import android.text.format.DateUtils
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale

/** The number of days of the month of date. */
fun dayInMonth(date: Date): Int = Calendar.getInstance().apply { time = date }.getActualMaximum(Calendar.DAY_OF_MONTH)

/** The day in the month (1 to 31) of this timestamp. */
fun Long.formatDayOfMonth(): Int = Calendar.getInstance().apply { timeInMillis = this@formatDayOfMonth }.get(Calendar.DAY_OF_MONTH)

/** The timestamp as date and time, "yyyy-MM-dd HH:mm:ss", for logs. */
fun Long.format(): String = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault()).format(Date(this))

/**
 * The timestamp as the system writes a recent time: only the time for today, "yesterday" and the
 * time for yesterday, the date without the year this year, the full date before.
 */
fun Long.getDynamicDateString(context: Context): String {
    val now = Calendar.getInstance()
    val then = Calendar.getInstance().apply { timeInMillis = this@getDynamicDateString }
    return when {
        DateUtils.isToday(this) ->
            DateUtils.formatDateTime(context, this, DateUtils.FORMAT_SHOW_TIME)
        DateUtils.isToday(this + DateUtils.DAY_IN_MILLIS) ->
            DateUtils.getRelativeTimeSpanString(this, System.currentTimeMillis(), DateUtils.DAY_IN_MILLIS).toString() +
                " " + DateUtils.formatDateTime(context, this, DateUtils.FORMAT_SHOW_TIME)
        then.get(Calendar.YEAR) == now.get(Calendar.YEAR) ->
            DateUtils.formatDateTime(context, this, DateUtils.FORMAT_SHOW_DATE or DateUtils.FORMAT_NO_YEAR or DateUtils.FORMAT_SHOW_TIME)
        else ->
            DateUtils.formatDateTime(context, this, DateUtils.FORMAT_SHOW_DATE or DateUtils.FORMAT_SHOW_YEAR)
    }
}
