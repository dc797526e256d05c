package com.vivo.health.physical.view.drawable

import android.graphics.Canvas
import android.graphics.Color
import android.graphics.ColorFilter
import android.graphics.DashPathEffect
import android.graphics.Paint
import android.graphics.PixelFormat
import android.graphics.drawable.Drawable

/**
 * The grid behind a bar chart: [horizontalLineCount] solid lines across it (the scale: with 1 only
 * the bottom line, with 2 the top and the bottom, more evenly between), and [verticalLinePositions]
 * dashed lines down it, at shares (0 to 1) of its width.
 */
abstract class GridBackgroundDrawable(private var horizontalLineCount: Int) : Drawable() {

    private val linePaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = Color.parseColor("#1A000000")
        strokeWidth = 2f
        style = Paint.Style.STROKE
    }
    private val dashPaint = Paint(linePaint).apply {
        pathEffect = DashPathEffect(floatArrayOf(6f, 6f), 0f)
    }

    /** Where the dashed lines are, as shares of the width. */
    protected abstract fun verticalLinePositions(): List<Float>

    /** Sets the number of solid lines across the chart. */
    fun setVerticalCount(count: Int) {
        horizontalLineCount = count.coerceAtLeast(1)
        invalidateSelf()
    }

    override fun draw(canvas: Canvas) {
        val b = bounds
        if (b.isEmpty) return
        val count = horizontalLineCount.coerceAtLeast(1)
        for (i in 0 until count) {
            val y = if (count == 1) b.bottom.toFloat() else b.bottom - b.height() * i / (count - 1f)
            canvas.drawLine(b.left.toFloat(), y, b.right.toFloat(), y, linePaint)
        }
        for (share in verticalLinePositions()) {
            val x = b.left + b.width() * share
            canvas.drawLine(x, b.top.toFloat(), x, b.bottom.toFloat(), dashPaint)
        }
    }

    override fun setAlpha(alpha: Int) {
        linePaint.alpha = alpha
        dashPaint.alpha = alpha
        invalidateSelf()
    }

    override fun setColorFilter(colorFilter: ColorFilter?) {
        linePaint.colorFilter = colorFilter
        dashPaint.colorFilter = colorFilter
        invalidateSelf()
    }

    @Deprecated("Deprecated in Java")
    override fun getOpacity(): Int = PixelFormat.TRANSLUCENT
}
