package com.vivo.health.physical.business.sleep.view

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * Labels of the chart axes.
 */
object ChartViewDataAdapter {

    /** The short name of the weekday of timestamp, as a week chart labels its columns. */
    @JvmStatic
    fun week(timestamp: Long): String = SimpleDateFormat("EEE", Locale.getDefault()).format(Date(timestamp))
}
