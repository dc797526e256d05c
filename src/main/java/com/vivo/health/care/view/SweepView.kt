/*
 * Draws a scan band that moves down the view once every 1.5 seconds and then starts again from the
 * top. A repeating animator writes its progress into fraction and redraws the view on each update.
 * onDraw turns that fraction into the band's position. The attach, detach and visibility callbacks
 * start the animator while the view is attached and shown, and cancel it otherwise.
 */
package com.vivo.health.care.view

import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Canvas
import android.graphics.LinearGradient
import android.graphics.Paint
import android.graphics.Shader
import android.util.AttributeSet
import android.view.View
import android.view.animation.LinearInterpolator
import androidx.core.content.ContextCompat
import com.vivo.health.care.R

/**
 * The scan line of the face check: a fading band that sweeps down the view and starts again at the
 * top, while the view is shown.
 */
class SweepView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr) {

    private val bandPaint = Paint(Paint.ANTI_ALIAS_FLAG)
    /**
     * The band fades from this colour with its alpha cleared, at its top edge, to the full colour
     * at its bottom edge.
     */
    private val bandColor = ContextCompat.getColor(context, R.color.care_sweep_after)
    private var fraction = 0f
    /**
     * Progress of the current sweep, from 0 to 1. The interpolator is linear, so the band moves at
     * a steady speed.
     */
    private val animator = ValueAnimator.ofFloat(0f, 1f).apply {
        duration = 1500L
        repeatCount = ValueAnimator.INFINITE
        interpolator = LinearInterpolator()
        addUpdateListener {
            fraction = it.animatedValue as Float
            invalidate()
        }
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        val band = height / 4f
        // Bottom runs from 0 to height plus band, so the band starts fully above the view and ends
        // fully below it. For a height of 400, the band is 100, and a fraction of 0.5 gives bottom
        // 250 and top 150.
        val bottom = fraction * (height + band)
        val top = bottom - band
        // A new gradient is built on each frame because its endpoints follow the band.
        bandPaint.shader = LinearGradient(0f, top, 0f, bottom, bandColor and 0x00FFFFFF, bandColor, Shader.TileMode.CLAMP)
        canvas.drawRect(0f, top, width.toFloat(), bottom, bandPaint)
    }

    override fun onVisibilityChanged(changedView: View, visibility: Int) {
        super.onVisibilityChanged(changedView, visibility)
        // The animator runs only if the view is both visible and attached. Any other change stops
        // it.
        if (visibility == VISIBLE && isAttachedToWindow) animator.start() else animator.cancel()
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        if (isShown) animator.start()
    }

    override fun onDetachedFromWindow() {
        animator.cancel()
        super.onDetachedFromWindow()
    }
}
