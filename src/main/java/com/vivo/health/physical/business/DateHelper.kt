/*
 * Holds a shared yyyy-MM-dd formatter that uses the default locale.
 */
package com.vivo.health.physical.business

import java.text.SimpleDateFormat
import java.util.Locale

object DateHelper {
    val dateFormat = SimpleDateFormat("yyyy-MM-dd", Locale.getDefault())
    /**
     * Evaluated once on first read and never recomputed afterward.
     */
    private val todayDate : String by lazy {
        dateFormat.format(System.currentTimeMillis())
    }
}
