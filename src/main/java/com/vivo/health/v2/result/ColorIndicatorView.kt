/*
 * Draws a horizontal bar of five colour segments with min and max labels below it, plus a downward
 * triangle and tip text above it marking currentValue. onDraw runs drawSegments, drawValues and
 * drawPointer in that order, all sharing one Paint whose colour and text size each step sets
 * before use. Segment width is fixed at 20dp, or, when auto is set, is split from the measured
 * width minus padding and dividers on first draw.
 */
package com.vivo.health.v2.result

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Path
import android.graphics.RectF
import android.view.View

/**
 * 颜色条指示器
 */
@SuppressLint("ViewConstructor")
class ColorIndicatorView(
    context: Context,
    private val currentValue: Float = 0f,
    private val tip: String = "",
    private val auto: Boolean = false
) : View(context) {

    private var minValue = 0f
    /**
     * Running x offset, in bar coordinates, advanced by drawSegment and drawDivider; onDraw resets
     * it to 0 so the next draw starts at the left again.
     */
    private var drawX = 0f

    private val segmentColors = arrayListOf(
        Color.parseColor("#FF2469D7"), Color.parseColor("#FF73BD53"),
        Color.parseColor("#FFF4D138"), Color.parseColor("#FFED8B31"),
        Color.parseColor("#FFEE4652")
    )
    private val dividerColor = Color.WHITE

    // 每个细分颜色部分的长度
    private val lengthForEachPart by lazy {
        if (auto) {
            (measuredWidth - paddingLeft - paddingRight - dividerWidth * (segmentColors.size - 1)) / segmentColors.size
        } else {
            dpToPx(20)
        }
    }

    private val barHeight = dpToPx(4)
    private val dividerWidth = dpToPx(1)
    private val arrowSize = dpToPx(8)
    private val topOffset = dpToPx(30)

    private val maxValue = 5f
    private val paint = Paint(Paint.ANTI_ALIAS_FLAG)

    /**
     * Rounded-rect clip over the whole bar width, giving the segment strip rounded ends; it reads
     * lengthForEachPart, so it is fixed at first draw too.
     */
    private val clipPath: Path by lazy {
        val path = Path()
        val rectF =
            RectF(
                0f,
                0f,
                lengthForEachPart * segmentColors.size + dividerWidth * (segmentColors.size - 1),
                barHeight
            )
        val rx = dpToPx(24)
        val ry = dpToPx(24)
        path.addRoundRect(rectF, rx, ry, Path.Direction.CW)
        path.close()
        path
    }

    private val tipTextSize = dpToPx(8)

    private val tipColor = Color.parseColor("#ff888888")

    private val valueTextSize = dpToPx(10)

    private val valueColor = Color.parseColor("#ff777777")

    override fun onDraw(canvas: Canvas?) {
        super.onDraw(canvas)
        canvas ?: return
        drawSegments(canvas)
        drawValues(canvas)
        drawPointer(canvas)
        drawX = 0f
    }

    private fun drawSegments(canvas: Canvas) {
        canvas.save()
        canvas.translate(paddingLeft.toFloat(), topOffset)
        canvas.clipPath(clipPath)
        // drawDivider switches the paint to white, so the colour is set again on every pass. Only
        // the last segment gets no trailing divider, which gives 5 segments and 4 dividers.
        segmentColors.forEachIndexed { index, color ->
            paint.color = color
            when (index) {
                0 -> {
                    drawSegment(canvas)
                    drawDivider(canvas)
                }

                segmentColors.size - 1    -> {
                    drawSegment(canvas)
                }

                else                      -> {
                    drawSegment(canvas)
                    drawDivider(canvas)
                }
            }
        }
        canvas.restore()
    }

    private fun drawSegment(canvas: Canvas) {
        val rectF = RectF(
            drawX,
            0f,
            drawX + lengthForEachPart,
            barHeight
        )
        canvas.drawRect(rectF, paint)
        drawX += lengthForEachPart
    }

    private fun drawDivider(canvas: Canvas) {
        paint.color = dividerColor
        val rectF = RectF(
            drawX,
            0f,
            drawX + dividerWidth,
            barHeight
        )
        canvas.drawRect(rectF, paint)
        drawX += dividerWidth
    }

    private fun drawValues(canvas: Canvas) {
        canvas.save()
        canvas.translate(paddingLeft.toFloat(), topOffset)
        paint.color = valueColor
        paint.textSize = valueTextSize
        // The min label starts at the bar's left edge. Its baseline sits one value-text height
        // below the bar top.
        canvas.drawText(minValue.toInt().toString(), 0f, barHeight + valueTextSize, paint)
        val maxValueWidth = paint.measureText(maxValue.toInt().toString())
        canvas.drawText(
            maxValue.toInt().toString(),
            lengthForEachPart * segmentColors.size + dividerWidth * (segmentColors.size - 1) - maxValueWidth,
            barHeight + valueTextSize,
            paint
        )
        canvas.restore()
    }

    private fun drawPointer(canvas: Canvas) {
        val path = Path()
        paint.color = tipColor
        // Maps the value linearly onto the full bar width, dividers included. With density 2, a
        // segment is 40.5px and a divider 2.5px, so the width is 212.5. A currentValue of 2.5 then
        // lands at 106.25.
        val xPosition =
            (currentValue / (maxValue - minValue)) * ((lengthForEachPart * segmentColors.size) + dividerWidth * (segmentColors.size - 1))
        // The triangle's flat top edge sits arrowSize above its point. The point itself is 2dp
        // above the bar top, and the point is centred on xPosition.
        val topY = topOffset - arrowSize - dpToPx(2)
        path.moveTo(xPosition - arrowSize / 2f, topY)
        path.rLineTo(arrowSize, 0f)
        path.rLineTo(-arrowSize / 2f, arrowSize)
        path.close()
        canvas.save()
        // Only a horizontal shift here, because topY already includes topOffset.
        canvas.translate(paddingLeft.toFloat(), 0f)
        canvas.drawPath(path, paint)

        paint.textSize = tipTextSize
        // Centres the tip text on the pointer and puts its baseline above the triangle.
        val tipX = xPosition - paint.measureText(tip) / 2f
        val tipY = topY - tipTextSize + dpToPx(2)
        canvas.drawText(tip, tipX, tipY, paint)
        canvas.restore()
    }

    private fun dpToPx(dp: Int): Float {
        // Adds half a pixel but keeps the Float. For example, 20dp at density 3 gives 60.5.
        return dp * context.resources.displayMetrics.density + 0.5f
    }

}
