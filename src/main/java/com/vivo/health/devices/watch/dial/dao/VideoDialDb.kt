@file:JvmName("VideoDialDb")

package com.vivo.health.devices.watch.dial.dao

import android.content.Context
import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteOpenHelper
import com.vivo.framework.CommonInit

/**
 * The videos kept for video dials on this phone, one row per video: the device (as its encrypted
 * id), the dial and the creation time that also names the video's files.
 */
data class VideoDialRecord(
    val id: Long,
    val deviceId: String,
    val dialId: Long,
    val createTime: Long
)

private class VideoDialDbHelper(context: Context) : SQLiteOpenHelper(context, "video_dial.db", null, 1) {
    override fun onCreate(db: SQLiteDatabase) {
        db.execSQL(
            "CREATE TABLE video_dial (_id INTEGER PRIMARY KEY AUTOINCREMENT, device_id TEXT NOT NULL, " +
                "dial_id INTEGER NOT NULL, create_time INTEGER NOT NULL)"
        )
    }

    override fun onUpgrade(db: SQLiteDatabase, oldVersion: Int, newVersion: Int) {}
}

private val dbHelper by lazy { VideoDialDbHelper(CommonInit.application) }

/** The device's videos, oldest first. */
fun queryLocalAllVideos(deviceId: String): List<VideoDialRecord> {
    val result = ArrayList<VideoDialRecord>()
    dbHelper.readableDatabase.query(
        "video_dial",
        arrayOf("_id", "device_id", "dial_id", "create_time"),
        "device_id = ?",
        arrayOf(deviceId),
        null,
        null,
        "create_time ASC"
    ).use { cursor ->
        while (cursor.moveToNext()) {
            result.add(VideoDialRecord(cursor.getLong(0), cursor.getString(1), cursor.getLong(2), cursor.getLong(3)))
        }
    }
    return result
}

/** Deletes these rows; returns how many went. */
fun List<VideoDialRecord>.delete(): Int {
    if (isEmpty()) {
        return 0
    }
    val db = dbHelper.writableDatabase
    var deleted = 0
    db.beginTransaction()
    try {
        forEach { deleted += db.delete("video_dial", "_id = ?", arrayOf(it.id.toString())) }
        db.setTransactionSuccessful()
    } finally {
        db.endTransaction()
    }
    return deleted
}
