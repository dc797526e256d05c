/*
 * Draws count dots in one row, sized from the screen density, with the dot at current in
 * selectedColor and the rest in normalColor. setCount changes the view's size; setCurrent only
 * repaints.
 */
package com.vivo.health.devices.watch.dial.view.banner.indicator

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import android.view.View

/** Dots under a banner, the current page's dot highlighted. */
class CircleIndicator @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : View(context, attrs) {

    private val paint = Paint(Paint.ANTI_ALIAS_FLAG)
    private val density = resources.displayMetrics.density
    private val radius = 3f * density
    private val space = 6f * density
    private var count = 0
    private var current = 0

    var normalColor: Int = Color.parseColor("#4DFFFFFF")
    var selectedColor: Int = Color.WHITE

    /**
     * The width depends on count, so a new layout pass is needed as well as a repaint.
     */
    fun setCount(count: Int) {
        this.count = count
        requestLayout()
        invalidate()
    }

    fun setCurrent(position: Int) {
        current = position
        invalidate()
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // The parent's specs are ignored. At density 2, radius is 6 px and space is 12 px, so 3
        // dots measure 3*12 + 2*12 = 60 px by 12 px, and 0 dots give width 0.
        val width = if (count == 0) 0 else (count * radius * 2 + (count - 1) * space).toInt()
        setMeasuredDimension(width, (radius * 2).toInt())
    }

    override fun onDraw(canvas: Canvas) {
        for (i in 0 until count) {
            paint.color = if (i == current) selectedColor else normalColor
            // Centres fit the measured width: at density 2 they fall at x = 6, 30 and 54.
            canvas.drawCircle(radius + i * (radius * 2 + space), radius, radius, paint)
        }
    }
}
