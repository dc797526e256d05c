/*
 * Draws one block per colour, in zone order, of equal width with 2dp gaps between them. The index
 * set by setCurrentIndex marks one block, which is drawn full height and opaque. The other blocks
 * are inset a quarter of the height at top and bottom and drawn at alpha 77 of 255.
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

/**
 * The heart rate zone bar of the player: one coloured block per zone (warm-up to extreme), the
 * current zone drawn taller and the others faded; with no current zone every block is faded.
 */
class ExerciseIndicatorBar @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr) {

    private val colors = intArrayOf(
        ContextCompat.getColor(context, R.color.course_zone_warm_up_after),
        ContextCompat.getColor(context, R.color.course_zone_fat_burning_after),
        ContextCompat.getColor(context, R.color.course_zone_aerobic_after),
        ContextCompat.getColor(context, R.color.course_zone_anaerobic_after),
        ContextCompat.getColor(context, R.color.course_zone_extreme_after)
    )
    private val paint = Paint(Paint.ANTI_ALIAS_FLAG)
    private val gap = resources.displayMetrics.density * 2
    private val block = RectF()
    private var currentIndex = NONE

    fun setCurrentIndex(index: Int) {
        // Any index outside 0–4, such as -1 or 5, clears the mark.
        currentIndex = if (index in colors.indices) index else NONE
        // The description is the 1-based zone number: index 2 gives "3". It is null when no zone
        // is marked.
        contentDescription = if (currentIndex == NONE) null else (currentIndex + 1).toString()
        invalidate()
    }

    fun clearIndex() {
        setCurrentIndex(NONE)
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        // For example, width 300 at density 2 gives a 4px gap and (300 − 16) / 5 = 56.8px blocks.
        val blockWidth = (width - gap * (colors.size - 1)) / colors.size
        val inset = height / 4f
        for (i in colors.indices) {
            val left = i * (blockWidth + gap)
            val current = i == currentIndex
            // The corner radius equals the inset, which is half the height of an unmarked block,
            // so those blocks are drawn as pills.
            block.set(left, if (current) 0f else inset, left + blockWidth, if (current) height.toFloat() else height - inset)
            paint.color = colors[i]
            // Set after the colour because setting the colour also resets the paint's alpha.
            paint.alpha = if (current) 255 else 77
            canvas.drawRoundRect(block, inset, inset, paint)
        }
    }

    companion object {
        const val NONE = -1
    }
}
