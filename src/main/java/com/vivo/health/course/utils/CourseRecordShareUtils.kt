package com.vivo.health.course.utils

import android.app.Activity
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Typeface
import com.vivo.health.course.R
import com.vivo.health.course.network.model.CourseRecord
import com.vivo.health.course.ui.record.decimalPlacesStr
import com.vivo.health.utils.log.LogUtils
import io.reactivex.Single
import io.reactivex.schedulers.Schedulers
import java.io.File
import java.io.FileOutputStream
import java.util.Locale

/**
 * Makes the picture shared for a trained course: a card with the course's name, its duration, the
 * calories and the number of actions, written as a PNG.
 */
object CourseRecordShareUtils {
    private const val TAG = "CourseRecordShareUtils"
    private const val WIDTH = 1080
    private const val HEIGHT = 720

    /**
     * Draws the card of record into the file at path off the main thread; result gets whether the
     * file was written (false for no record).
     */
    fun generateShareCard(activity: Activity, record: CourseRecord?, path: String, result: (Boolean) -> Unit) {
        if (record == null) {
            result(false)
            return
        }
        val lines = listOf(
            record.courseName.orEmpty(),
            activity.getString(
                R.string.course_share_duration_after,
                String.format(Locale.getDefault(), "%02d:%02d", record.duration / 60, record.duration % 60)
            ),
            activity.getString(R.string.course_share_calorie_after, record.calorie.decimalPlacesStr(0)),
            activity.getString(R.string.course_share_actions_after, record.actionCounts)
        )
        Single.fromCallable { draw(lines, path) }
            .subscribeOn(Schedulers.io())
            .subscribe({ result(it) }, {
                LogUtils.e(TAG, "generateShareCard failed", it)
                result(false)
            })
    }

    private fun draw(lines: List<String>, path: String): Boolean {
        val bitmap = Bitmap.createBitmap(WIDTH, HEIGHT, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(bitmap)
        canvas.drawColor(Color.WHITE)
        val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply { color = Color.BLACK }
        var y = 160f
        lines.forEachIndexed { index, line ->
            paint.textSize = if (index == 0) 72f else 48f
            paint.typeface = if (index == 0) Typeface.DEFAULT_BOLD else Typeface.DEFAULT
            canvas.drawText(line, 80f, y, paint)
            y += if (index == 0) 160f else 110f
        }
        val file = File(path)
        file.parentFile?.mkdirs()
        return try {
            FileOutputStream(file).use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        } finally {
            bitmap.recycle()
        }
    }
}
