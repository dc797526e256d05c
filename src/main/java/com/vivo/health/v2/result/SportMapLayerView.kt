/*
 * Animates a sport route over a map. Each pair of consecutive SportMapItem points is projected to
 * screen coordinates through PointsProvider and becomes a one-segment Path. A ValueAnimator then
 * raises drawCount so that onDraw paints one more segment per step. setItemsAndProvider must run
 * before start, because start reads the lateinit list and provider. Processor receives the start,
 * per-step progress and a delayed finish, after which the view stops drawing the route.
 */
package com.vivo.health.v2.result

import android.animation.Animator
import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.DashPathEffect
import android.graphics.Paint
import android.graphics.Path
import android.graphics.Point
import android.util.AttributeSet
import android.view.View
import android.view.animation.LinearInterpolator
import com.amap.api.maps.model.LatLng
import com.vivo.framework.utils.DensityUtils

class SportMapLayerView : View {

    /**
     * Segment k runs from item k to item k+1, so this list holds one entry fewer than
     * paramItemsList and segment k is styled by item k.
     */
    private val paths: MutableList<Path> = mutableListOf()
    private val normalPaint: Paint by lazy { Paint(Paint.ANTI_ALIAS_FLAG) }
    private val dashPaint: Paint by lazy { Paint(Paint.ANTI_ALIAS_FLAG) }
    private lateinit var paramItemsList: List<SportMapItem>
    /**
     * Number of leading segments onDraw paints; the animator drives it from 0 up to paths.size.
     */
    private var drawCount = 0
    private var animator: ValueAnimator? = null
    private lateinit var pointsProvider: PointsProvider
    /**
     * Set once the post-animation delay has passed; from then on onDraw returns at once and the
     * view shows no route.
     */
    private var finished = false

    constructor(context: Context?) : super(context)
    constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs)
    constructor(context: Context?, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr)

    init {
        normalPaint.style = Paint.Style.STROKE
        // Round caps and joins let consecutive segments meet without visible gaps; dashPaint below
        // draws 2px dashes with 2px gaps.
        normalPaint.strokeWidth = DensityUtils.dp2px(4).toFloat()
        normalPaint.strokeCap = Paint.Cap.ROUND
        normalPaint.strokeJoin = Paint.Join.ROUND

        dashPaint.style = Paint.Style.STROKE
        dashPaint.strokeWidth = DensityUtils.dp2px(3).toFloat()
        dashPaint.pathEffect = DashPathEffect(floatArrayOf(2F, 2F), 0F)
        dashPaint.color = Color.parseColor("#ffb2b2b2")
    }

    override fun onDraw(canvas: Canvas?) {
        if (finished) return

        if (paths.isNullOrEmpty()) return
        var i = 0
        // Each frame repaints all segments below drawCount, not just the newest one.
        while (i < drawCount) {
            val item = paramItemsList[i]
            val path = paths[i]
            // status 1 is drawn dashed, status 3 in gray, the rest colored by speed
            if (item.status != 1) {
                normalPaint.color =
                    if (item.status == 3) Color.parseColor("#ffb2b2b2") else fetchColorBySpeed(
                        item.speed, item.sportType
                    )
                canvas?.drawPath(path, normalPaint)
            } else {
                canvas?.drawPath(path, dashPaint)
            }
            i++
        }
    }

    fun setItemsAndProvider(points: List<SportMapItem>, provider: PointsProvider) {
        // Resets the animation count. An empty list leaves pointsProvider unset, which start
        // tolerates because it returns early for fewer than two items.
        paramItemsList = points.toMutableList()
        drawCount = 0
        if (points.isNullOrEmpty()) return
        this.pointsProvider = provider
    }

    fun start(duration: Long, delay: Long = 1000L, processor: Processor?) {
        // Fewer than two points give no segment, so onFinish fires right away and onStart never
        // runs.
        if (paramItemsList.size < 2) {
            processor?.onFinish()
            return
        }
        val start = paramItemsList[0]
        // Positions are projected once here, so the segments keep these screen coordinates for the
        // whole animation.
        var startPoint = pointsProvider.projectToPoint(start.point)
        for (i in 1 until paramItemsList.size) {
            val end = paramItemsList[i]
            val endPoint = pointsProvider.projectToPoint(end.point)
            Path().run {
                moveTo(startPoint.x.toFloat(), startPoint.y.toFloat())
                lineTo(endPoint.x.toFloat(), endPoint.y.toFloat())
                paths.add(this)
            }
            startPoint = endPoint
        }

        if (animator?.isRunning == true) {
            return
        }

        // Rises linearly from 0 to the segment count: with 10 segments and a duration of 2000,
        // drawCount grows by about one every 200 ms.
        animator = ValueAnimator.ofInt(0, paths.size)
        animator?.run {
            interpolator = LinearInterpolator()
            this.duration = duration
            addUpdateListener {
                // onProgress receives this count, so progress is a number of segments shown, not a
                // percentage.
                drawCount = it.animatedValue as Int
                postInvalidate()
                processor?.onProgress(drawCount)
            }
            addListener(object : Animator.AnimatorListener {
                override fun onAnimationRepeat(animation: Animator?) {}

                override fun onAnimationEnd(animation: Animator?) {
                    // After the last segment the full route stays visible for delay ms (1000 by
                    // default); then finished hides it and onFinish runs.
                    postDelayed({
                        finished = true
                        postInvalidate()
                        processor?.onFinish()
                    }, delay)
                }

                override fun onAnimationCancel(animation: Animator?) {}

                override fun onAnimationStart(animation: Animator?) {
                    processor?.onStart()
                }
            })
            start()
        }
    }

    interface PointsProvider {
        /**
         * Converts a LatLng into the screen Point used as a segment endpoint.
         */
        fun projectToPoint(latLng: LatLng): Point
    }

    interface Processor {
        fun onStart()

        fun onProgress(progress: Int)

        fun onFinish()
    }

}
