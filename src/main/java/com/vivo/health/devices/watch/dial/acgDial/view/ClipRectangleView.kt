/*
 * Each call works out the clear rectangle again from the view's current size. Drawing then lays
 * the dim layer as one even-odd path, which leaves that rectangle uncovered, and outlines the
 * rectangle. getClipRect can also be called from outside to read the same rectangle; it returns
 * one shared Rect that each call overwrites.
 */
package com.vivo.health.devices.watch.dial.acgDial.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Path
import android.graphics.Rect
import android.graphics.RectF
import android.util.AttributeSet
import android.view.View

/**
 * Cropping mask over a picture or video: everything is dimmed except a centred rectangle with the
 * watch screen's proportions (415 x 466), framed by a thin white line.
 */
class ClipRectangleView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr) {

    private val dimPaint = Paint().apply { color = Color.parseColor("#99000000") }
    private val framePaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = Color.WHITE
        style = Paint.Style.STROKE
        strokeWidth = 2f * resources.displayMetrics.density
    }
    private val clipRect = Rect()
    private val path = Path()

    /** The clear rectangle in view pixels. */
    fun getClipRect(): Rect {
        // The rectangle takes 80% of the width unless that makes it too tall. For a 1000 x 2000
        // view it is 800 x 898 at (100, 550). For a 2000 x 1000 view the height is capped at 800,
        // the width becomes 712, and it sits at (643, 100).
        val maxWidth = width * 0.8f
        val maxHeight = height * 0.8f
        var clipWidth = maxWidth
        var clipHeight = clipWidth * 466f / 415f
        if (clipHeight > maxHeight) {
            clipHeight = maxHeight
            clipWidth = clipHeight * 415f / 466f
        }
        // Truncating to Int can lose up to a pixel on each side. Before layout both sizes are
        // zero, and so is the rectangle.
        val left = ((width - clipWidth) / 2f).toInt()
        val top = ((height - clipHeight) / 2f).toInt()
        clipRect.set(left, top, left + clipWidth.toInt(), top + clipHeight.toInt())
        return clipRect
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        val rect = getClipRect()
        path.reset()
        // With EVEN_ODD the area inside both rectangles counts twice and is left unfilled, which
        // cuts the hole; the default winding rule would fill it.
        path.fillType = Path.FillType.EVEN_ODD
        path.addRect(0f, 0f, width.toFloat(), height.toFloat(), Path.Direction.CW)
        path.addRect(RectF(rect), Path.Direction.CW)
        canvas.drawPath(path, dimPaint)
        canvas.drawRect(rect, framePaint)
    }
}
