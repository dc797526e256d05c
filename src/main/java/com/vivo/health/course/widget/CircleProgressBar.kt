/*
 * Draws a ring: a full circle as the track, then a round-capped arc from the top, clockwise,
 * sweeping progress/max of 360°. Setting progress clamps it and redraws. max is a plain field, so
 * changing it takes effect only at the next draw and does not re-clamp progress.
 */
package com.vivo.health.course.widget

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.RectF
import android.util.AttributeSet
import android.view.View
import androidx.core.content.ContextCompat
import com.vivo.health.course.R
import kotlin.math.min

/**
 * A round progress of the player (the pause button's hold time, the rest count-down): a track and,
 * from the top clockwise, an arc of [progress] out of [max].
 */
class CircleProgressBar @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr) {

    /**
     * The stroke is 3dp. It is also subtracted from the radius so the stroke stays inside the
     * view: at density 3, a 100px view gets radius 41, and the stroke reaches to 45.5.
     */
    private val stroke = resources.displayMetrics.density * 3
    private val trackPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        style = Paint.Style.STROKE
        strokeWidth = stroke
        color = ContextCompat.getColor(context, R.color.course_progress_track_after)
    }
    private val progressPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        style = Paint.Style.STROKE
        strokeWidth = stroke
        strokeCap = Paint.Cap.ROUND
        color = ContextCompat.getColor(context, R.color.course_progress_after)
    }
    private val oval = RectF()

    var max = 100

    var progress = 0
        set(value) {
            // Clamped to the max at the time of setting: with max 100, setting 150 stores 100.
            field = value.coerceIn(0, max)
            invalidate()
        }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        val radius = min(width, height) / 2f - stroke
        oval.set(width / 2f - radius, height / 2f - radius, width / 2f + radius, height / 2f + radius)
        canvas.drawOval(oval, trackPaint)
        // Skipped when max is 0 or less, which keeps the sweep from dividing by zero.
        if (max > 0) {
            // -90° is the top. For example, progress 25 of 100 sweeps 90°, to the right-hand side.
            canvas.drawArc(oval, -90f, 360f * progress / max, false, progressPaint)
        }
    }
}
