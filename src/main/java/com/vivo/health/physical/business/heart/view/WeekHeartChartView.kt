/*
 * Draws a seven-day heart-rate range chart: one rounded bar per day, from six days ago to today,
 * over a gradient backdrop, a dashed grid and 0–240 scale labels on the right. onSizeChanged
 * stores the size in sizePair, whose setter computes halfWidth and caches the bar rects, the
 * background rect, its gradient and all label positions. onDraw only paints these cached objects
 * after moving the origin to the bottom centre, so every y above the bottom is negative. Assigning
 * heartList re-runs bar layout once a size exists, and the scale heights from
 * createRightTextBottomHeightMap drive both the grid lines and the value-to-pixel factor
 * oneHeartHeight.
 */
package com.vivo.health.physical.business.heart.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.DashPathEffect
import android.graphics.LinearGradient
import android.graphics.Paint
import android.graphics.Path
import android.graphics.RectF
import android.graphics.Shader
import android.util.AttributeSet
import android.view.View
import com.vivo.health.physical.business.exercise.model.Coordinate
import com.vivo.health.physical.business.heart.model.chart.week.WeekHeartChartData
import com.vivo.health.physical.business.toDayOfWeek
import com.vivo.health.physical.util.dp2px
import com.vivo.health.physical.util.sp2px
import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.Locale
import kotlin.jvm.JvmOverloads
import kotlin.math.abs

/**
 * 周状态的绘制
 * 绘制前画布原点平移到底部中点，Path、RectF、Coordinate 都基于平移后的坐标系
 */
class WeekHeartChartView @JvmOverloads constructor(context: Context, attributeSet: AttributeSet? = null, defStyle: Int = 0) :
    View(context, attributeSet, defStyle) {

    /**
     * Null until the first onSizeChanged; layoutColumns and onDraw dereference it with !!, so
     * neither may run before a size has been stored.
     */
    private var halfWidth: Float? = null
    private var quarterHeight: Float? = null

    /**
     * Before the view has a size this only stores the list; the bars are laid out later, when
     * sizePair is assigned.
     */
    var heartList: List<WeekHeartChartData> = mutableListOf()
        set(value) {
            field = value
            sizePair?.let { layoutColumns(it.first) }
        }

    /**
     * Pixels per heart-rate unit: the span from the 0 scale line to the top grid line (level 4
     * plus 5dp), divided by the top label 240. Example: level 0 = 374, level 4 = 534 and dp5InPx =
     * 15 give 175 / 240 ≈ 0.73 px per unit.
     */
    private val oneHeartHeight : Float by lazy {
        (rightTextBottomHeightMap[4]!! - rightTextBottomHeightMap[0]!! + dp5InPx) / 240f
    }
    private val leftPadding by lazy { dp2px(8, context) }
    private val rightPadding by lazy { dp2px(36, context) }
    private val rightTextBottomHeightMap: Map<Int, Float> by lazy { createRightTextBottomHeightMap(context) }

    private val columnMaxHeight by lazy { dp2px(200, context) }
    private val columnWidth by lazy { dp2px(20, context) }
    private val strokeWidth by lazy { dp2px(1, context) }
    private val dp2InPx by lazy { dp2px(2, context) }
    private val dp5InPx by lazy { dp2px(5, context) }
    private val dp6InPx by lazy { dp2px(6, context) }
    private val dp28InPx by lazy { dp2px(28, context) }
    private val dp124InPx by lazy { dp2px(124, context) }
    /**
     * Both dash lengths equal the 1dp stroke; this initializer runs at construction, so it forces
     * the lazy strokeWidth early.
     */
    private var intervalWidth = strokeWidth
    private var spaceWidth = strokeWidth

    /**
     * Keyed by day index 0..6, where 0 is six days ago; layoutColumns clears and rebuilds it on
     * every call.
     */
    private val columnRects = mutableMapOf<Int, RectF>()
    private val linePaint by lazy { Paint().apply {
        this.isAntiAlias = true
        this.style = Paint.Style.STROKE
        this.strokeWidth = this@WeekHeartChartView.strokeWidth
        this.color = Color.parseColor("#1A000000")
        pathEffect = DashPathEffect(floatArrayOf(intervalWidth, spaceWidth), 1f)
    } }
    private val columnPaint by lazy { Paint().apply {
        this.isAntiAlias = true
        this.style = Paint.Style.FILL
        this.strokeWidth = this@WeekHeartChartView.strokeWidth
        this.color = Color.parseColor("#EB7979")
    } }
    private val backgroundPaint by lazy { createBackgroundPaint() }
    private val numberNamePaint by lazy { createNumberNamePaint(context) }
    private var backgroundRects: MutableMap<Int, RectF> = mutableMapOf()
    /**
     * Only index 0 is ever filled; onDraw loops over 0..2 and skips missing entries.
     */
    private var gradients: MutableMap<Int, LinearGradient> = mutableMapOf()
    private val path = Path()
    private val textBottomHeight by lazy { dp2px(60, context) }
    private val leftCoordinates = mutableMapOf<Int, Coordinate?>()
    private val rightCoordinates = mutableMapOf<Int, Coordinate?>()
    private val dateFormat: SimpleDateFormat = SimpleDateFormat("yyyy-MM-dd", Locale.getDefault())
    /**
     * Must be declared above dayOfWeekLabels, because that initializer fills this list during
     * construction.
     */
    private val timestamps = mutableListOf<Long>()
    /**
     * Builds both lists once at construction by stepping back whole 86400000 ms days from the
     * current time, then reverses them so index 0 is six days ago and index 6 is today; they are
     * never recomputed.
     */
    private val dayOfWeekLabels = run {
        val list = ArrayList<String>().apply {
            //从今天往前推6天
            val currentTime = System.currentTimeMillis()
            for (i in 0..6) {
                val time = currentTime - 86400000L * i
                timestamps.add(time)
                add(time.toDayOfWeek())
            }
        }
        list.reverse()
        timestamps.reverse()
        list
    }
    /**
     * Labels for rightCoordinates 0..4; the last one matches the 240 divisor in oneHeartHeight.
     */
    private val heightLabels = arrayOf("0", "60", "120", "180", "240")



    /**
     * The field is assigned only after the block, so code inside reads the new size through `it`,
     * not through sizePair.
     */
    private var sizePair: Pair<Float, Float>? = null
        set(value) {
            value?.let {
                val width = it.first
                // Has to be set before layoutColumns, which reads halfWidth!!.
                halfWidth = width / 2f
                quarterHeight = it.first / 4f
                layoutColumns(width)
                initBackgroundRects(width.toInt())
                initGradients()
                //初始化文字坐标
                leftCoordinates[0] = columnRects[0]?.let { Coordinate(it.left, -1 * dp2InPx) }
                leftCoordinates[1] = columnRects[1]?.let { Coordinate(it.left, -1 * dp2InPx) }
                leftCoordinates[2] = columnRects[2]?.let { Coordinate(it.left, -1 * dp2InPx) }
                leftCoordinates[3] = columnRects[3]?.let { Coordinate(it.left, -1 * dp2InPx) }
                leftCoordinates[4] = columnRects[4]?.let { Coordinate(it.left, -1 * dp2InPx) }
                leftCoordinates[5] = columnRects[5]?.let { Coordinate(it.left, -1 * dp2InPx) }
                leftCoordinates[6] = columnRects[6]?.let { Coordinate(it.left, -1 * dp2InPx) }

                // Scale labels sit 28dp left of the right edge, inside the 36dp right padding,
                // with baselines at the scale heights.
                rightCoordinates[0] = Coordinate(halfWidth!! - dp28InPx, -1f * rightTextBottomHeightMap[0]!!)
                rightCoordinates[1] = Coordinate(halfWidth!! - dp28InPx, -1f * rightTextBottomHeightMap[1]!!)
                rightCoordinates[2] = Coordinate(halfWidth!! - dp28InPx, -1f * rightTextBottomHeightMap[2]!!)
                rightCoordinates[3] = Coordinate(halfWidth!! - dp28InPx, -1f * rightTextBottomHeightMap[3]!!)
                rightCoordinates[4] = Coordinate(halfWidth!! - dp28InPx, -1f * rightTextBottomHeightMap[4]!!)
            }
            field = value
        }


    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        sizePair = Pair(w.toFloat(), h.toFloat())
    }

    private fun initGradients() {
        // The gradient's end points equal the top and bottom of backgroundRects[0], so in
        // translated coordinates it spans that rect exactly.
        gradients[0] = LinearGradient(
            0f,
            (columnMaxHeight + rightTextBottomHeightMap[0]!!) * -1,
            0f,
            rightTextBottomHeightMap[0]!! * -1,
            Color.parseColor("#1AFFFFFF"),
            Color.parseColor("#1AB05046"),
            Shader.TileMode.REPEAT
        )
    }

    private fun initBackgroundRects(width: Int) {
        // Runs from the left edge to the start of the right padding, columnMaxHeight tall, resting
        // on the 0 scale line.
        backgroundRects[0] = RectF(
            -width * 1f / 2,
            (columnMaxHeight + rightTextBottomHeightMap[0]!!) * -1f,
            width / 2f - rightPadding,
            rightTextBottomHeightMap[0]!! * -1f
        )
    }

    /**
     * For each of the 7 timestamps, takes the first heartList entry on the same calendar day,
     * compared as yyyy-MM-dd strings in the default locale; a day with no entry gets 0 for both
     * values, so its bar has zero height at the base.
     */
    private fun layoutColumns(width: Float) {
        //包含了当前日期之前的六天数据，不全的使用默认值补齐
        val left = -halfWidth!! + leftPadding
        val right = left + columnWidth
        // Bars are measured from 2dp above the 0 scale line.
        val deviation = rightTextBottomHeightMap[0]!! + dp2InPx
        columnRects.clear()
        timestamps.forEachIndexed { index, timestamp ->
            var heartChartData: WeekHeartChartData? = null
            run repeatFind@ {
                heartList.forEach {
                    val itDate = dateFormat.format(it.date)
                    val inputDate = dateFormat.format(timestamp)
                    if (itDate == inputDate) {
                        heartChartData = it
                        return@repeatFind
                    }
                }
            }
            // Turns a value into a height above the bottom; the RectF below negates it because y
            // grows downward. Example: topValue 120 at 0.73 px per unit with deviation 380 gives
            // 467.6, so the rect top is y = -467.6.
            val top = (heartChartData?.topValue?.toFloat() ?: 0f) * oneHeartHeight + deviation
            val bot = (heartChartData?.botValue?.toFloat() ?: 0f) * oneHeartHeight + deviation

            // Each day shifts right by one seventh of the width minus both paddings. Example:
            // width 1080 with paddings 24 and 108 gives a step of 948 / 7 ≈ 135.4, so day 6 starts
            // at -516 + 812.6 ≈ 296.6.
            val leftNew = left + (index * (width - leftPadding - rightPadding) / 7)
            val rightNew = right + (index * (width - leftPadding - rightPadding) / 7)
            columnRects[index] = RectF(
                leftNew, -1f * top,
                rightNew, -1f * bot
            )
        }
    }

    /**
     * Draws nothing until sizePair is set; draw order sets layering, so text and background go
     * first, then the grid, with bars on top.
     */
    override fun onDraw(canvas: Canvas?) {
        super.onDraw(canvas)
        val sizes = sizePair
        if (canvas != null && sizes != null) {
            val (width, height) = sizes
            canvas.translate(width / 2, height)
            //画文字
            for (i in 0..6) {
                leftCoordinates[i]?.let {
                    canvas.drawText(dayOfWeekLabels[i], it.x, it.y, numberNamePaint)
                }
            }
            for (i in 0..4) {
                rightCoordinates[i]?.let {
                    canvas.drawText(heightLabels[i], it.x, it.y, numberNamePaint)
                }
            }
            //画背景
            for (i in 0..2) {
                val r = backgroundRects[i]
                if (r != null) {
                    backgroundPaint.shader = gradients[i]
                    canvas.drawRect(r, backgroundPaint)
                }
            }
            //画线
            canvas.drawPath(buildGridPath(width, halfWidth!!, height), linePaint)
            //画矩形
            columnRects.values.forEach { r ->
                canvas.drawRoundRect(r, dp2InPx, dp2InPx, columnPaint)
            }
        }

    }

    /**
     * Reuses the member path and resets it so earlier frames' segments don't accumulate. Six
     * vertical lines go at k·offset from the left edge for k = 1..6, between the 0 line and level
     * 4 plus 5dp. Horizontal lines go at level 0 and at levels 1..4 plus 5dp.
     */
    private fun buildGridPath(width: Float, halfWidth: Float, height: Float): Path {
        //按 (width - rightPadding) / 7 的间隔画竖线，再画横向刻度线
        path.reset()
        val deviation = -1 * halfWidth
        val xLineSize = 7
        val offset = (width - rightPadding) / xLineSize
        path.moveTo(deviation + 1 * offset, -1f * rightTextBottomHeightMap[0]!!)
        path.lineTo(deviation + 1 * offset,  -1f * (rightTextBottomHeightMap[4]!! + dp5InPx))
        path.moveTo(deviation + 2 * offset, -1f * rightTextBottomHeightMap[0]!!)
        path.lineTo(deviation + 2 * offset,  -1f * (rightTextBottomHeightMap[4]!! + dp5InPx))
        path.moveTo(deviation + 3 * offset, -1f * rightTextBottomHeightMap[0]!!)
        path.lineTo(deviation + 3 * offset,  -1f * (rightTextBottomHeightMap[4]!!+ dp5InPx))
        path.moveTo(deviation + 4 * offset, -1f * rightTextBottomHeightMap[0]!!)
        path.lineTo(deviation + 4 * offset,  -1f * (rightTextBottomHeightMap[4]!! + dp5InPx))
        path.moveTo(deviation + 5 * offset, -1f * rightTextBottomHeightMap[0]!!)
        path.lineTo(deviation + 5 * offset,  -1f * (rightTextBottomHeightMap[4]!! + dp5InPx))
        path.moveTo(deviation + 6 * offset, -1f * rightTextBottomHeightMap[0]!!)
        path.lineTo(deviation + 6 * offset,  -1f * (rightTextBottomHeightMap[4]!! + dp5InPx))

        val rightX = halfWidth - rightPadding
        path.moveTo(deviation, -1f * rightTextBottomHeightMap[0]!!)
        path.lineTo(rightX, -1f * rightTextBottomHeightMap[0]!!)
        path.moveTo(deviation, -1f * (rightTextBottomHeightMap[1]!! + dp5InPx))
        path.lineTo(rightX, -1f * (rightTextBottomHeightMap[1]!!+ dp5InPx))
        path.moveTo(deviation, -1f * (rightTextBottomHeightMap[2]!! + dp5InPx))
        path.lineTo(rightX, -1f * (rightTextBottomHeightMap[2]!!+ dp5InPx))
        path.moveTo(deviation, -1f * (rightTextBottomHeightMap[3]!! + dp5InPx))
        path.lineTo(rightX, -1f * (rightTextBottomHeightMap[3]!!+ dp5InPx))


        path.moveTo(deviation, -1f * (rightTextBottomHeightMap[4]!! + dp5InPx))
        path.lineTo(rightX, -1f * (rightTextBottomHeightMap[4]!!+ dp5InPx))
        return path
    }

    private fun createNumberNamePaint(context: Context): Paint {
        val numberNamePaint = Paint()
        numberNamePaint.apply {
            this.isAntiAlias = true
            this.style = Paint.Style.FILL
            this.textSize = sp2px(12, context)
            this.color = Color.parseColor("#000000")
            this.textAlign = Paint.Align.CENTER
        }
        return numberNamePaint
    }

    private fun createBackgroundPaint(): Paint {
        val paint = Paint()
        paint.isAntiAlias = true
        paint.style = Paint.Style.FILL
        return paint
    }

    /**
     * 右边区域，刻度线底部的高度
     */
    private fun createRightTextBottomHeightMap(context: Context) : Map<Int,Float>{
        // Reading numberNamePaint here initializes that lazy paint first, so its 12sp text size
        // sets the line height used for every level.
        val fontMetrics = numberNamePaint.fontMetrics
        val baseLine = dp124InPx + (abs(fontMetrics.bottom) + abs(fontMetrics.top) + abs(fontMetrics.leading)) / 2
        val textLineHeight = abs(fontMetrics.bottom) + abs(fontMetrics.top) + abs(fontMetrics.leading)
        val baseLineOffset = dp6InPx
        val result = mutableMapOf<Int,Float>().apply {
            // Level k lies k line heights above level 0, and every level is shifted down 6dp.
            // Example: line height 40, dp124InPx 372 and dp6InPx 18 give baseLine 392, level 0 =
            // 374 and level 4 = 534.
            this[0] = (baseLine + textLineHeight * 0) - baseLineOffset
            this[1] = (baseLine + textLineHeight * 1) - baseLineOffset
            this[2] = (baseLine + textLineHeight * 2) - baseLineOffset
            this[3] = (baseLine + textLineHeight * 3) - baseLineOffset
            this[4] = (baseLine + textLineHeight * 4) - baseLineOffset
        }
        return result
    }

}
