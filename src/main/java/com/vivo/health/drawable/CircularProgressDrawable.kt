/*
 * Draws a round-capped stroked arc whose length follows the drawable level. onLevelChange turns
 * the level into a fraction, onBoundsChange sets the arc's rectangle, and draw sweeps clockwise
 * from the top. Alpha, color filter and tint all go to the single Paint.
 */
package com.vivo.health.drawable

import android.graphics.Canvas
import android.graphics.ColorFilter
import android.graphics.Paint
import android.graphics.PixelFormat
import android.graphics.Rect
import android.graphics.RectF
import android.graphics.drawable.Drawable

class CircularProgressDrawable(private val paintColor: Int, private val paintStrokeWidth: Float) :
    Drawable() {
    private val paint = Paint()
    private var progress: Float = 0f
    private var arcBounds: RectF = RectF()

    init {
        paint.style = Paint.Style.STROKE
        paint.strokeWidth = paintStrokeWidth
        paint.color = paintColor
        paint.isAntiAlias = true
        paint.strokeCap = Paint.Cap.ROUND
    }

    override fun draw(canvas: Canvas) {
        // Nothing is drawn at progress 0, so level 0 leaves this layer empty.
        if (progress > 0) {
            val sweepAngle = progress * 360
            // 270° is the same angle as -90°, the top of the oval, because Canvas angles start at
            // 3 o'clock.
            val startAngle = -90f + 360f
            canvas.drawArc(
                arcBounds,
                startAngle,
                sweepAngle,
                false,
                paint
            )
        }
    }

    override fun getChangingConfigurations(): Int {
        return super.getChangingConfigurations()
    }

    override fun setAlpha(alpha: Int) {
        paint.alpha = alpha
    }

    override fun setColorFilter(colorFilter: ColorFilter?) {
        paint.colorFilter = colorFilter
    }

    override fun getOpacity(): Int {
        return PixelFormat.TRANSLUCENT
    }

    override fun onBoundsChange(bounds: Rect?) {
        super.onBoundsChange(bounds)
        // The inset of half the stroke width keeps the whole stroke inside the bounds.
        arcBounds.set(bounds!!)
        // Account for stroke width inside paint
        arcBounds.inset(paintStrokeWidth / 2, paintStrokeWidth / 2)
    }

    override fun setTint(tintColor: Int) {
        paint.color = tintColor
    }

    override fun onLevelChange(level: Int): Boolean {
        super.onLevelChange(level)
        // Drawable levels run from 0 to 10000, so level 2500 gives 0.25 and a 90° sweep.
        progress = level / 10000f
        invalidateSelf()
        return true
    }
}
