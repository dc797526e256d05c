/*
 * Both setters only store the value and call invalidate. On the next pass, onDraw recomputes the
 * cover scale and centring from the current view and bitmap sizes, then clips to the outline from
 * dialShapePath. paint, drawMatrix and box are reused on every draw.
 */
package com.vivo.health.devices.watch.dial.generic.widget

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Matrix
import android.graphics.Paint
import android.graphics.RectF
import android.util.AttributeSet
import android.view.View
import com.vivo.health.devices.watch.dial.generic.utils.DialShapeType

/**
 * Draws a dial background picture cropped to the watch screen's shape, scaled to cover the view.
 */
class DialGenericDialView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr) {

    private val paint = Paint(Paint.ANTI_ALIAS_FLAG or Paint.FILTER_BITMAP_FLAG)
    private val drawMatrix = Matrix()
    private val box = RectF()
    private var bgBitmap: Bitmap? = null

    var shape: DialShapeType = DialShapeType.CIRCLE
        set(value) {
            field = value
            invalidate()
        }

    fun setBgBitmap(bitmap: Bitmap?) {
        bgBitmap = bitmap
        invalidate()
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        val bitmap = bgBitmap ?: return
        // A recycled bitmap cannot be drawn, and a view with no width or height has nothing to
        // show.
        if (bitmap.isRecycled || width == 0 || height == 0) {
            return
        }
        box.set(0f, 0f, width.toFloat(), height.toFloat())
        // The larger ratio makes the bitmap cover both sides. For a 400x400 view and an 800x600
        // bitmap, scale is max(0.5, 0.667) = 0.667, giving 533x400, and the translation below
        // shifts x by (400 - 533) / 2 = -66.7 so the overflow is cut evenly.
        val scale = maxOf(width.toFloat() / bitmap.width, height.toFloat() / bitmap.height)
        drawMatrix.setScale(scale, scale)
        drawMatrix.postTranslate((width - bitmap.width * scale) / 2f, (height - bitmap.height * scale) / 2f)
        // Saving and restoring keeps the clip from affecting anything drawn on this canvas
        // afterwards.
        val save = canvas.save()
        canvas.clipPath(dialShapePath(shape, box))
        canvas.drawBitmap(bitmap, drawMatrix, paint)
        canvas.restoreToCount(save)
    }
}
