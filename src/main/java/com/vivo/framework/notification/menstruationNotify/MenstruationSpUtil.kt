/*
 * Writes the times at which the menstruation reminders were scheduled into one private preferences
 * file, with one long value per kind of time. Each public save method passes its own key to save,
 * and a later call replaces the value stored under that key.
 */
package com.vivo.framework.notification.menstruationNotify

import android.content.Context

/**
 * When the menstruation reminders were last scheduled, kept so they can be set again after a
 * restart.
 */
object MenstruationSpUtil {
    private const val FILE = "menstruation_notify"
    private const val KEY_START_NOTIFY_TIME = "start_notify_time"
    private const val KEY_RECORD_TYPE_TWO_TIME = "record_type_two_time"
    private const val KEY_RECORD_TYPE_THREE_TIME = "record_type_three_time"

    /**
     * apply() updates the in-memory preferences at once and writes the file to disk in the
     * background, so a read right after this call already sees the new time.
     */
    private fun save(context: Context, key: String, time: Long) {
        context.getSharedPreferences(FILE, Context.MODE_PRIVATE).edit().putLong(key, time).apply()
    }

    fun saveStartNotifyTime(context: Context, time: Long) = save(context, KEY_START_NOTIFY_TIME, time)

    fun saveRecordTypeTwoTime(context: Context, time: Long) = save(context, KEY_RECORD_TYPE_TWO_TIME, time)

    fun saveRecordTypeThreeTime(context: Context, time: Long) = save(context, KEY_RECORD_TYPE_THREE_TIME, time)
}
