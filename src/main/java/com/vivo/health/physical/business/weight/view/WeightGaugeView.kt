/*
 * onDraw fits a half ring of the sector stroke width into the view, centred at the bottom middle,
 * and splits its 180 degrees among the sectors in proportion to their shares, drawing left to
 * right over the top. When shown, the indicator dot sits at 180 plus 180 times progress degrees on
 * the same ring, outlined in its level's colour. Each setter stores its values and invalidates, so
 * any call order gives the same picture at the next draw.
 */
package com.vivo.health.physical.business.weight.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.RectF
import android.util.AttributeSet
import android.view.View
import kotlin.math.cos
import kotlin.math.min
import kotlin.math.sin

/**
 * The gauge of the latest weight status: an upper half ring made of coloured sectors (one per
 * status, with their shares), and, when shown, a dot on the ring at the progress of the status.
 */
class WeightGaugeView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr) {

    private val sectorPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        style = Paint.Style.STROKE
        // The ring is 10 dp thick; its width also sets the inset and the dot size below.
        strokeWidth = resources.displayMetrics.density * 10
    }
    private val indicatorPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply { color = Color.WHITE }
    private val indicatorRing = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        style = Paint.Style.STROKE
        strokeWidth = resources.displayMetrics.density * 2
        color = Color.DKGRAY
    }
    private val oval = RectF()
    /**
     * Both stay empty until setSectors is called, so nothing but the dot can be drawn before then.
     */
    private var colors = IntArray(0)
    private var shares = FloatArray(0)
    private var showIndicator = false
    private var level = 0
    private var progress = 0f

    fun setSectors(colors: IntArray, shares: FloatArray) {
        this.colors = colors
        this.shares = shares
        invalidate()
    }

    /** Puts the dot at progress (0 to 1) of the ring, in the sector of level. */
    fun setIndicator(level: Int, progress: Float) {
        this.level = level
        // Clamped, so the dot never leaves the half ring.
        this.progress = progress.coerceIn(0f, 1f)
        invalidate()
    }

    fun setShowIndicator(show: Boolean) {
        showIndicator = show
        invalidate()
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        val stroke = sectorPaint.strokeWidth
        // The radius fits both half the width and the height, less one stroke; for example, a 300
        // × 200 px view with a 10 px stroke gives min(150, 200) − 10 = 140.
        val radius = min(width / 2f, height.toFloat()) - stroke
        if (radius <= 0f) return
        val cx = width / 2f
        // The centre is lifted one stroke above the bottom edge (190 in that example), so the
        // lower ends of the arc are not clipped.
        val cy = height - stroke
        oval.set(cx - radius, cy - radius, cx + radius, cy + radius)
        // A zero total becomes 1, which avoids dividing by zero; every sweep is then 0. Shares of
        // 1, 1, 1, 1 give a total of 4 and sweeps of 45 degrees each, starting at 180, 225, 270
        // and 315.
        val total = shares.sum().takeIf { it > 0f } ?: 1f
        var start = 180f
        for (i in shares.indices) {
            val sweep = 180f * shares[i] / total
            // A sector with no matching colour is drawn gray.
            sectorPaint.color = colors.getOrElse(i) { Color.GRAY }
            canvas.drawArc(oval, start, sweep, false, sectorPaint)
            start += sweep
        }
        if (showIndicator) {
            // Canvas angles grow clockwise with y pointing down. Progress 0.375 gives 247.5
            // degrees; its sine is negative, so the dot lands above the centre on the left half of
            // the top.
            val angle = Math.toRadians((180f + 180f * progress).toDouble())
            val x = cx + radius * cos(angle).toFloat()
            val y = cy + radius * sin(angle).toFloat()
            // The outline takes its level's sector colour, or dark gray when level has no colour.
            indicatorRing.color = colors.getOrElse(level) { Color.DKGRAY }
            // A white fill is drawn first, then the coloured outline over it, both with a radius
            // of 0.8 strokes.
            canvas.drawCircle(x, y, stroke * 0.8f, indicatorPaint)
            canvas.drawCircle(x, y, stroke * 0.8f, indicatorRing)
        }
    }
}
