/*
 * Draws three concentric filled circles in one color that grow from the center and fade out, as a
 * pulsing search effect. Each ring has its own endlessly repeating 0-to-1 animator whose value
 * sets the radius as a fraction of maxRadius and the opacity as one minus that fraction. The
 * listeners post redraws, and onDraw paints the current values. The first onDraw places the rings
 * at fixed fractions through initRings, so the idle view already shows three staggered rings.
 */
package com.vivo.health.devices.watch.find

import android.animation.AnimatorSet
import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import android.view.View
import android.view.animation.PathInterpolator
import kotlin.math.min

/**
 * 查找手表动效动画
 * 由三层圆形遮罩组成
 */
class FindDynamicView : View {

    private var animatorSet: AnimatorSet? = null


    private val firstFraction = 0.91f
    private val secondFraction = 0.58f
    private val thirdFraction = 0.2f
    private val ringColor = Color.parseColor("#ff28bf85")

    private var firstRadius = 0f
    private var secondRadius = 0f
    private var thirdRadius = 0f
    private var radiiInitialized = false

    /**
     * The center and maxRadius are computed once on first access, from the size at that moment.
     */
    private val centerX by lazy {
        (paddingLeft + (width - paddingLeft - paddingRight) / 2).toFloat()
    }
    private val centerY by lazy {
        (paddingTop + (height - paddingTop - paddingBottom) / 2).toFloat()
    }

    private val maxRadius by lazy {
        // Half the smaller content side, in integer pixels: a 301 by 400 content area gives 150.
        min(width - paddingRight - paddingLeft, height - paddingTop - paddingBottom) / 2
    }

    private val firstPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = ringColor
    }
    private val secondPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = ringColor
    }
    private val thirdPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = ringColor
    }

    constructor(context: Context) : super(context)
    constructor(context: Context, attrs: AttributeSet) : super(context, attrs)
    constructor(context: Context, attrs: AttributeSet, defStyleAttar: Int) : super(context, attrs, defStyleAttar)

    override fun onDraw(canvas: Canvas?) {
        super.onDraw(canvas)
        // initRings needs the laid-out size, which is zero during construction, so it waits for
        // the first draw.
        if(!radiiInitialized) {
            radiiInitialized = true
            initRings()
        }
        canvas?.let {
            it.drawCircle(centerX, centerY, firstRadius, firstPaint)
            it.drawCircle(centerX, centerY, secondRadius, secondPaint)
            it.drawCircle(centerX, centerY, thirdRadius, thirdPaint)
        }
    }

    fun startAnimation() {
        // A running set is kept, so repeated calls do not stack duplicate animators.
        if (isAnimating()) {
            return
        }
        val firstAnimator = ValueAnimator.ofFloat(0f,1f).setDuration(4000)
        firstAnimator.setCurrentFraction(firstFraction)
        firstAnimator.repeatCount = ValueAnimator.INFINITE
        firstAnimator.addUpdateListener {
            val fraction = it.animatedValue as Float
            // A fraction of 0.25 gives alpha 191 and a radius of a quarter of maxRadius; at 1 the
            // ring is fully transparent.
            firstPaint.alpha = ((1 - fraction) * 255).toInt()
            firstRadius = maxRadius * fraction
            postInvalidate()
        }

        val secondAnimator = ValueAnimator.ofFloat(0f,1f).setDuration(4000)
        secondAnimator.setCurrentFraction(secondFraction)
        secondAnimator.repeatCount = ValueAnimator.INFINITE
        secondAnimator.addUpdateListener {
            val fraction = it.animatedValue as Float
            secondPaint.alpha = ((1 - fraction) * 255).toInt()
            secondRadius = maxRadius * fraction
            postInvalidate()
        }

        val thirdAnimator = ValueAnimator.ofFloat(0f,1f).setDuration(4000)
        thirdAnimator.setCurrentFraction(thirdFraction)
        thirdAnimator.repeatCount = ValueAnimator.INFINITE
        thirdAnimator.addUpdateListener {
            val fraction = it.animatedValue as Float
            thirdPaint.alpha = ((1 - fraction) * 255).toInt()
            thirdRadius = maxRadius * fraction
            postInvalidate()
        }

        animatorSet = AnimatorSet()
        animatorSet?.apply {
            // Set on the AnimatorSet, the interpolator is passed to all three child animators.
            interpolator = PathInterpolator(0.35f,0.35f,0.75f, 1f)
            play(firstAnimator)
            // The second and third rings start 1250 ms and 2500 ms after the set begins.
            play(secondAnimator).after(1250)
            play(thirdAnimator).after(2500)
            start()
        }
    }

    fun stopAnimation() {
        if (isAnimating()) {
            // Cancel leaves the radii and alphas at their last values, and the redraw paints them
            // as they stand.
            animatorSet?.cancel()
        }
        postInvalidate()
    }

    private fun initRings() {
        // With maxRadius 150, the first ring has radius 136.5 and alpha 22, the second 87 and 107,
        // and the third 30 and 204.
        firstPaint.alpha = (255f * (1f - firstFraction)).toInt()
        firstRadius = maxRadius * firstFraction

        secondPaint.alpha = (255f * (1f - secondFraction)).toInt()
        secondRadius = maxRadius * secondFraction

        thirdPaint.alpha = (255f * (1f - thirdFraction)).toInt()
        thirdRadius = maxRadius * thirdFraction
    }
    

    fun isAnimating(): Boolean {
        // False before the first start and after the set is cancelled or ends.
        return animatorSet?.isRunning ?: false
    }

}
