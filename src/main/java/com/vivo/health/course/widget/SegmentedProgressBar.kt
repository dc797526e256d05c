/*
 * Draws segmentCount equal segments separated by 2dp gaps, each with a track rectangle underneath.
 * Segments before currentSegment are filled completely, and the current one is filled by the
 * progress fraction. Every setter clamps its value and redraws.
 */
package com.vivo.health.course.widget

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.util.AttributeSet
import android.view.View
import androidx.core.content.ContextCompat
import com.vivo.health.course.R

/**
 * The progress through a course's actions: one segment per action ([segmentCount]), with a gap
 * between them; the segments done so far and the share [progress] (0 to 1) of the current one are
 * filled.
 */
class SegmentedProgressBar @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr) {

    private val gap = resources.displayMetrics.density * 2
    private val trackPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = ContextCompat.getColor(context, R.color.course_progress_track_after)
    }
    private val donePaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = ContextCompat.getColor(context, R.color.course_progress_after)
    }

    var segmentCount = 1
        set(value) {
            // At least 1, so the width division in onDraw never divides by zero.
            field = value.coerceAtLeast(1)
            invalidate()
        }

    /** The segment under way, from 0. */
    var currentSegment = 0
        set(value) {
            // May equal segmentCount, which fills every segment. It is clamped against the count
            // at the time of setting, so segmentCount should be set first.
            field = value.coerceIn(0, segmentCount)
            invalidate()
        }

    var progress = 0f
        set(value) {
            field = value.coerceIn(0f, 1f)
            invalidate()
        }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        // For example, width 200 with a 4px gap and 3 segments gives (200 − 8) / 3 = 64px each.
        val segmentWidth = (width - gap * (segmentCount - 1)) / segmentCount
        for (i in 0 until segmentCount) {
            val left = i * (segmentWidth + gap)
            canvas.drawRect(left, 0f, left + segmentWidth, height.toFloat(), trackPaint)
            val filled = when {
                i < currentSegment -> segmentWidth
                // For example, progress 0.5 fills 32px of a 64px segment.
                i == currentSegment -> segmentWidth * progress
                else -> 0f
            }
            // An empty fill is not drawn.
            if (filled > 0f) {
                canvas.drawRect(left, 0f, left + filled, height.toFloat(), donePaint)
            }
        }
    }
}
