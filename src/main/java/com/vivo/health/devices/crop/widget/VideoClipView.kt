/*
 * Draws a translucent mask over the whole view with a hole for the crop area. computeClipRect
 * sizes the hole to at most 80% of each side and centres it. onDraw and getClipRoundWH both use
 * computeClipRect, so the reported size matches what is drawn. setClipWH switches the shape and
 * redraws.
 */
package com.vivo.health.devices.crop.widget

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Path
import android.graphics.RectF
import android.util.AttributeSet
import android.view.View
import com.vivo.health.devices.watch.dial.generic.utils.DialShapeType

/**
 * Cropping mask over a video: everything is dimmed except a centred clip in the dial's shape (a
 * circle, or a rectangle with the watch screen's proportions 415 x 466).
 */
class VideoClipView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr) {

    /**
     * A circle until setClipWH is called.
     */
    private var shapeType = DialShapeType.CIRCLE
    private val dimPaint = Paint().apply { color = Color.parseColor("#99000000") }
    private val path = Path()
    /**
     * Reused by computeClipRect, so a returned rect changes on the next call.
     */
    private val clipRect = RectF()

    fun setClipWH(shapeType: DialShapeType) {
        this.shapeType = shapeType
        invalidate()
    }

    /** Width and height of the clip in view pixels. */
    fun getClipRoundWH(): Pair<Int, Int> {
        // Before layout the width and height are 0, so this gives (0, 0).
        val rect = computeClipRect()
        return Pair(rect.width().toInt(), rect.height().toInt())
    }

    private fun computeClipRect(): RectF {
        val maxWidth = width * 0.8f
        val maxHeight = height * 0.8f
        var clipWidth: Float
        var clipHeight: Float
        if (shapeType == DialShapeType.CIRCLE) {
            // A circle takes the smaller limit: 640 in a 1000 × 800 view.
            clipWidth = minOf(maxWidth, maxHeight)
            clipHeight = clipWidth
        } else {
            // In a 1000 × 800 view the width 800 gives a height of about 898. That is over the 640
            // limit, so the height becomes 640 and the width 640 × 415 / 466 ≈ 570.
            clipWidth = maxWidth
            clipHeight = clipWidth * 466f / 415f
            if (clipHeight > maxHeight) {
                clipHeight = maxHeight
                clipWidth = clipHeight * 415f / 466f
            }
        }
        val left = (width - clipWidth) / 2f
        val top = (height - clipHeight) / 2f
        clipRect.set(left, top, left + clipWidth, top + clipHeight)
        return clipRect
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        val rect = computeClipRect()
        path.reset()
        // Even-odd filling leaves the inner shape unpainted, so only the surround is dimmed.
        path.fillType = Path.FillType.EVEN_ODD
        path.addRect(0f, 0f, width.toFloat(), height.toFloat(), Path.Direction.CW)
        if (shapeType == DialShapeType.CIRCLE) {
            path.addOval(rect, Path.Direction.CW)
        } else {
            path.addRect(rect, Path.Direction.CW)
        }
        canvas.drawPath(path, dimPaint)
    }
}
