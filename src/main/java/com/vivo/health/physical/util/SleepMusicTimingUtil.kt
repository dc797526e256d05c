package com.vivo.health.physical.util

import android.content.Context

/**
 * The auto-off timer of the sleep music: the row chosen in the timer dialog (0 is 15 minutes, each
 * further row 15 more), when the timer started and how far it has run.
 */
object SleepMusicTimingUtil {
    private const val PREFS = "sleep_music_timing"
    private const val KEY_POSITION = "selected_position"
    private const val KEY_START = "timing_start"
    private const val KEY_DURATION = "timing_duration"
    private const val KEY_PROGRESS = "timing_progress"
    private const val STEP_MILLIS = 15 * 60 * 1000L

    private fun prefs(context: Context) = context.applicationContext.getSharedPreferences(PREFS, Context.MODE_PRIVATE)

    /** The length of the row position of the dialog in milliseconds. */
    private fun durationOf(position: Int): Long = (position + 1) * STEP_MILLIS

    /** Starts the timer for the row position from now. */
    fun startTiming(context: Context, position: Int) {
        prefs(context).edit()
            .putLong(KEY_START, System.currentTimeMillis())
            .putLong(KEY_DURATION, durationOf(position))
            .apply()
    }

    fun saveSelectedPosition(context: Context, position: Int) {
        prefs(context).edit().putInt(KEY_POSITION, position).apply()
    }

    fun getSelectedPosition(context: Context): Int = prefs(context).getInt(KEY_POSITION, 0)

    /** How far the timer has run, in milliseconds. */
    fun saveTimingProgress(context: Context, progress: Int) {
        prefs(context).edit().putInt(KEY_PROGRESS, progress).apply()
    }
}
