/*
 * Dot chart drawn straight from a SportChartDataModel: each sample's time is mapped linearly
 * between the earliest and latest timestamp and its value between the model's minimum and maximum.
 * The value axis is flipped so larger values sit higher. The plot area is inset by the padding and
 * by one dot radius on each side, so edge dots are never cut off.
 */
package com.vivo.framework.widgets.sportchart

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.view.View
import androidx.annotation.ColorRes
import androidx.core.content.ContextCompat

/**
 * Dot chart of a workout value: one dot per sample, time across and value up, scaled so the
 * samples fill the view.
 */
@SuppressLint("ViewConstructor")
class SportPointChartView(
    context: Context,
    private val model: SportChartDataModel,
    @ColorRes pointColorRes: Int
) : View(context) {

    private val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = ContextCompat.getColor(context, pointColorRes)
        style = Paint.Style.FILL
    }
    /**
     * 2 dp in pixels.
     */
    private val radius = 2f * resources.displayMetrics.density

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        val points = model.points
        if (points.isEmpty()) {
            return
        }
        val startTime = points.minOf { it.timestamp }
        // A single sample, or samples that share one timestamp, would give a span of 0; the span
        // of 1 ms puts them all at the left edge.
        val timeSpan = (points.maxOf { it.timestamp } - startTime).coerceAtLeast(1L)
        val minValue = model.minValue
        // When every value is equal the span is taken as 1, so all dots land on the bottom edge.
        val valueSpan = (model.maxValue - minValue).takeIf { it > 0f } ?: 1f
        val left = paddingLeft + radius
        val top = paddingTop + radius
        val width = width - paddingLeft - paddingRight - 2 * radius
        val height = height - paddingTop - paddingBottom - 2 * radius
        for (point in points) {
            // With times from 0 to 60000 ms and 200 px of width, a sample at 30000 ms lands 100 px
            // from the left; with values 100 to 200 a value of 150 lands halfway down.
            val x = left + width * (point.timestamp - startTime) / timeSpan
            val y = top + height * (1f - (point.value - minValue) / valueSpan)
            canvas.drawCircle(x, y, radius, paint)
        }
    }
}
