/*
 * Draws a stroked, anti-aliased ellipse inside the drawable's bounds. The oval is recomputed on
 * each bounds change and reused by draw, and alpha, colour filter and tint all act on the one
 * shared Paint.
 */
package com.vivo.health.drawable

import android.graphics.Canvas
import android.graphics.ColorFilter
import android.graphics.Paint
import android.graphics.PixelFormat
import android.graphics.Rect
import android.graphics.RectF
import android.graphics.drawable.Drawable

/**
 * The track under a circular progress: a full ring of the given colour and stroke width, drawn
 * inside the bounds. A tint replaces the colour.
 */
class OvalDrawable(private val paintColor: Int, private val paintStrokeWidth: Float) : Drawable() {
    private val paint = Paint()
    private val ovalBounds = RectF()

    init {
        paint.style = Paint.Style.STROKE
        paint.strokeWidth = paintStrokeWidth
        paint.color = paintColor
        paint.isAntiAlias = true
    }

    override fun draw(canvas: Canvas) {
        canvas.drawOval(ovalBounds, paint)
    }

    override fun setAlpha(alpha: Int) {
        paint.alpha = alpha
    }

    override fun setColorFilter(colorFilter: ColorFilter?) {
        paint.colorFilter = colorFilter
    }

    override fun getOpacity(): Int = PixelFormat.TRANSLUCENT

    override fun onBoundsChange(bounds: Rect) {
        super.onBoundsChange(bounds)
        ovalBounds.set(bounds)
        // The stroke is centred on the path, so insetting by half its width keeps it inside the
        // bounds: a 100 px box with a 10 px stroke gives an oval from 5 to 95.
        ovalBounds.inset(paintStrokeWidth / 2, paintStrokeWidth / 2)
    }

    override fun setTint(tintColor: Int) {
        paint.color = tintColor
        invalidateSelf()
    }
}
