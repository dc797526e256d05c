/*
 * Draws a seven-day pressure bar chart over a dashed grid, with day labels along the bottom and
 * 0–100 labels on the right. onSizeChanged runs setWidthHeightPair, which computes the bar
 * rectangles, one gradient background block and every label position from the view size. onDraw
 * paints these after moving the origin to the bottom-centre of the view, so every y coordinate
 * used here is negative, meaning upward. The seven days are fixed at construction, oldest first
 * and today last, and setting pressureList rebuilds only the bars. All heights come from
 * rightTextBottomHeightMap, which is based on font metrics, so changing the label text size moves
 * the whole chart.
 */
package com.vivo.health.physical.business.pressure.view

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
import com.vivo.health.physical.business.pressure.model.chart.week.WeekPressureChartData
import com.vivo.health.physical.business.toDayOfWeek
import com.vivo.health.physical.util.dp2px
import java.text.SimpleDateFormat
import java.util.Locale
import com.vivo.health.physical.util.sp2px
import kotlin.math.abs

/**
 * 7日压力图
 */

class WeekPressureChartView @JvmOverloads constructor(
    context: Context,
    attributeSet: AttributeSet? = null,
    defStyle: Int = 0
) : View(context, attributeSet, defStyle) {

    /**
     * Setting a list rebuilds only the bar rectangles. Before the first size change sizePair is
     * null, so the bars are built later by setWidthHeightPair. The setter itself requests no
     * redraw.
     */
    var pressureList: List<WeekPressureChartData> = mutableListOf()
        set(newValue) {
            field = newValue
            sizePair?.let {
                updateColumnRects(it.first)
            }
        }

    /**
     * Stays null until the first onSizeChanged, and onDraw draws nothing while it is null. It is
     * assigned only after the whole layout is computed.
     */
    private var sizePair: Pair<Float, Float>? = null

    /**
     * 单位压力高度pressure
     */
    private val onePressureHeight: Float by lazy {
        (rightTextBottomHeightMap[4]!!.minus(
            rightTextBottomHeightMap[0]!!
        ).plus(
            dp5InPx
        )).div(100)
    }
    /**
     * 左padding
     */
    private val leftPadding: Float by lazy { dp2px(8, context) }
    /**
     * 右padding
     */
    private val rightPadding: Float by lazy { dp2px(36, context) }
    /**
     * Must be set before updateColumnRects runs, because that method reads it with !!.
     */
    private var halfWidth: Float? = null
    private var quarterHeight: Float? = null
    /**
     * Five level heights measured upward from the bottom edge, one for each label from 0 to 100.
     * Index 0 is the zero line of the bars and grid.
     */
    private val rightTextBottomHeightMap: Map<Int, Float> by lazy {
        createRightTextBottomHeightMap(context)
    }

    /**
     * 柱最大高度pressure
     */
    private val columnMaxHeight: Float by lazy { dp2px(200, context) }
    /**
     * 柱宽
     */
    private val columnWidth: Float by lazy { dp2px(20, context) }
    /**
     * 细线宽
     */
    private val strokeWidth: Float by lazy { dp2px(1, context) }
    /**
     * 2dp
     */
    private val dp2InPx: Float by lazy { dp2px(2, context) }
    /**
     * Gap between the label baseline and its grid line for levels 1 to 4. It also extends the top
     * of the bar scale.
     */
    private val dp5InPx: Float by lazy { dp2px(5, context) }
    /**
     * 6dp
     */
    private val dp6InPx: Float by lazy { dp2px(6, context) }

    private val dp28InPx: Float by lazy { dp2px(28, context) }

    private val dp124InPx: Float by lazy { dp2px(124, context) }

    /**
     * Dash lengths filled in init from strokeWidth.
     */
    private var intervalWidth: Float = 0F
    private var spaceWidth: Float = 0F
    /**
     * Keyed by day index 0 to 6, oldest day first. It is cleared and rebuilt on every size or data
     * change.
     */
    private val columnRects = mutableMapOf<Int, RectF>()
    /**
     * Lazy so that it reads intervalWidth and spaceWidth after init has set them, not their
     * initial 0F. The result is a 1dp dash followed by a 1dp gap.
     */
    private val linePaint by lazy {
        Paint().apply {
            this.isAntiAlias = true
            this.style = Paint.Style.STROKE
            this.strokeWidth = this@WeekPressureChartView.strokeWidth
            this.color = Color.parseColor("#1A000000")
            this.pathEffect = DashPathEffect(floatArrayOf(intervalWidth, spaceWidth), 1f)
        }
    }
    private val columnPaint by lazy {
        Paint().apply {
            this.isAntiAlias = true
            this.style = Paint.Style.FILL
            this.strokeWidth = this@WeekPressureChartView.strokeWidth
            this.color = Color.parseColor("#899CDA")
        }
    }
    private val backgroundPaint: Paint by lazy { createBackgroundPaint() }
    private val numberNamePaint: Paint by lazy {
        createNumberNamePaint(context)
    }
    /**
     * Only key 0 is ever filled. onDraw looks up keys 0 to 2 and skips absent ones.
     */
    private var backgroundRects: MutableMap<Int, RectF> = mutableMapOf()

    private var backgroundGradients: MutableMap<Int, LinearGradient> = mutableMapOf()

    private val linePath = Path()

    private val textBottomHeight by lazy { dp2px(60, context) }

    /**
     * 画x轴label的坐标
     */
    private val xLabelCoordinates: MutableMap<Int, Coordinate?> = mutableMapOf()

    /**
     * 画y轴label的坐标
     */
    private val yLabelCoordinates: MutableMap<Int, Coordinate?> = mutableMapOf()

    /**
     * Matches a bar's timestamp to a data item by calendar day in the default time zone, so the
     * time of day does not matter.
     */
    private val dateFormat = SimpleDateFormat("yyyy-MM-dd", Locale.getDefault())

    /**
     * Seven instants, from six days ago up to now, built in init. A list index is also the bar and
     * label index.
     */
    private val timestamps = mutableListOf<Long>()

    /**
     * Same order as timestamps: oldest day at index 0, today at index 6.
     */
    private val dayLabels: ArrayList<String>
    private val yLabels: Array<String>

    /**
     * The order of steps matters. halfWidth must be set before updateColumnRects, and the x labels
     * read columnRects, so the bars must be built first.
     */
    private fun setWidthHeightPair(value: Pair<Float, Float>?) {
        value?.let {
            halfWidth = it.first / 2
            quarterHeight = it.first / 4

            updateColumnRects(it.first)

            updateBackgroundRects(it.first.toInt())

            updateGradients()

            // Each day label's x is its bar's left edge. Because the text is centre-aligned, the
            // label is centred on that edge, and a y of -2dp puts its baseline 2dp above the
            // bottom.
            xLabelCoordinates[0] = columnRects[0]?.let { rec ->
                Coordinate(
                    rec.left,
                    -1 * (dp2InPx)
                )
            }
            xLabelCoordinates[1] = columnRects[1]?.let { rec ->
                Coordinate(
                    rec.left,
                    -1 * (dp2InPx)
                )
            }
            xLabelCoordinates[2] = columnRects[2]?.let { rec ->
                Coordinate(
                    rec.left,
                    -1 * (dp2InPx)
                )
            }
            xLabelCoordinates[3] = columnRects[3]?.let { rec ->
                Coordinate(
                    rec.left,
                    -1 * (dp2InPx)
                )
            }
            xLabelCoordinates[4] = columnRects[4]?.let { rec ->
                Coordinate(
                    rec.left,
                    -1 * (dp2InPx)
                )
            }
            xLabelCoordinates[5] = columnRects[5]?.let { rec ->
                Coordinate(
                    rec.left,
                    -1 * (dp2InPx)
                )
            }
            xLabelCoordinates[6] = columnRects[6]?.let { rec ->
                Coordinate(
                    rec.left,
                    -1 * (dp2InPx)
                )
            }

            yLabelCoordinates[0] = Coordinate(
                halfWidth!!.minus(dp28InPx),
                rightTextBottomHeightMap[0]!!.times(-1).toFloat()
            )
            yLabelCoordinates[1] = Coordinate(
                halfWidth!!.minus(dp28InPx),
                rightTextBottomHeightMap[1]!!.times(-1).toFloat()
            )
            yLabelCoordinates[2] = Coordinate(
                halfWidth!!.minus(dp28InPx),
                rightTextBottomHeightMap[2]!!.times(-1).toFloat()
            )
            yLabelCoordinates[3] = Coordinate(
                halfWidth!!.minus(dp28InPx),
                rightTextBottomHeightMap[3]!!.times(-1).toFloat()
            )
            yLabelCoordinates[4] = Coordinate(
                halfWidth!!.minus(dp28InPx),
                rightTextBottomHeightMap[4]!!.times(-1).toFloat()
            )
        }
        // Assigned last, so the pressureList setter rebuilds bars only once halfWidth is known.
        sizePair = value
    }

    /**
     * Vertical gradient running from the top of the background block down to the zero line,
     * matching backgroundRects[0]. Both colours have low alpha.
     */
    private fun updateGradients() {
        val key = 0
        val left = (columnMaxHeight + rightTextBottomHeightMap[0]!!).times(-1.0F)
        val top = rightTextBottomHeightMap[0]!!.times(-1)
        backgroundGradients[key] = LinearGradient(
            0F,
            left,
            0F,
            top.toFloat(),
            Color.parseColor("#1AFFFFFF"),
            Color.parseColor("#1A465FB0"),
            Shader.TileMode.REPEAT
        )
    }

    /**
     * Spans from the left edge to the start of the right padding, and from the zero line up by
     * columnMaxHeight (200dp).
     */
    private fun updateBackgroundRects(value: Int) {
        val key = 0
        val left = value.toFloat().times(-1F).div(2F)
        val top = (columnMaxHeight + rightTextBottomHeightMap[0]!!).times(-1.0F)
        val right = value.toFloat().div(2F).minus(rightPadding)
        val bottom = rightTextBottomHeightMap[0]!!.times(-1)
        backgroundRects[key] = RectF(left, top, right, bottom.toFloat())
    }

    /**
     * Example at density 1 with width 360: the first bar's left is -180 + 8 = -172. The bar step
     * is (360 − 8 − 36) / 7 ≈ 45.1, so bar 3 starts near -36.6.
     */
    private fun updateColumnRects(value: Float) {
        val pressureXL = -1F * halfWidth!! + leftPadding
        val pressureXR = pressureXL + columnWidth
        // Bars start 2dp above the zero line.
        val baseHeight = rightTextBottomHeightMap[0]!! + dp2InPx
        val pressureYT = -1F * baseHeight

        columnRects.clear()
        // timestamps always holds seven entries, so exactly seven bars are built.
        timestamps.forEachIndexed { index, longTime ->
            val picker = pressureList.find {
                dateFormat.format(longTime) == dateFormat.format(it.date)
            }
            // onePressureHeight is (level4 − level0 + 5dp) / 100 pixels per unit. With levels at
            // 126 and 190, that is 0.69, so a value of 50 puts the top at -(34.5 + 128) = -162.5.
            val currentPressure = (onePressureHeight.times(picker?.value ?: 0) + baseHeight) * -1
            val duration = index.times(value.minus(leftPadding).minus(rightPadding)).div(7)
            columnRects[index] = RectF(
                pressureXL.plus(duration),
                currentPressure.toFloat(),
                pressureXR.plus(duration),
                pressureYT
            )
        }
    }

    /**
     * Each size change recomputes the full layout from the new width.
     */
    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        setWidthHeightPair(Pair(w.toFloat(), h.toFloat()))
    }

    override fun onDraw(canvas: Canvas?) {
        super.onDraw(canvas)
        // The Canvas parameter is nullable here, so drawing stops if it is null.
        canvas ?: return
        sizePair ?: return
        val width = sizePair!!.first
        val height = sizePair!!.second
        // After this, x runs from -width/2 to width/2 and y is zero at the bottom edge.
        canvas.translate(width / 2, height)

        // Paint order is labels, background, grid, then bars, so the bars cover the grid lines.
        for (index in 0..6) {
            xLabelCoordinates[index]?.let { coordinate ->
                canvas.drawText(
                    dayLabels[index],
                    coordinate.x,
                    coordinate.y,
                    numberNamePaint
                )
            }
        }
        for (index in 0..4) {
            yLabelCoordinates[index]?.let {
                canvas.drawText(
                    yLabels[index],
                    it.x,
                    it.y,
                    numberNamePaint
                )
            }
        }

        // Only key 0 exists, so exactly one background rectangle is drawn, with its gradient set
        // as the shader just before.
        for (index in 0..2) {
            backgroundRects[index]?.let { rect ->
                backgroundPaint.shader = backgroundGradients[index]
                canvas.drawRect(rect, backgroundPaint)
            }
        }

        // Rebuilt on every draw from the current width.
        val linePath = buildLinePath(width, halfWidth!!, height)
        canvas.drawPath(linePath, linePaint)

        for (rect in columnRects.values) {
            canvas.drawRoundRect(rect, dp2InPx, dp2InPx, columnPaint)
        }
    }

    /**
     * Builds six vertical dashed lines and five horizontal ones into the shared linePath. The
     * vertical lines run from the zero line to the top level plus 5dp.
     */
    private fun buildLinePath(width: Float, halfWidth: Float, height: Float): Path {
        // The path is reused between draws, so drop the segments of the previous draw
        linePath.reset()
        // Column spacing for the vertical lines ignores the left padding. With width 360 and a 36
        // right padding it is 324 / 7 ≈ 46.3, so the first vertical line is at -180 + 46.3 ≈
        // -133.7.
        val pressure = width.minus(rightPadding).div(7f)

        linePath.moveTo(
            -halfWidth + pressure,
            -1 * (rightTextBottomHeightMap[0]!!)
        )
        linePath.lineTo(
            -halfWidth + pressure,
            -1 * (rightTextBottomHeightMap[4]!!.plus(dp5InPx))
        )
        linePath.moveTo(
            -halfWidth + pressure.times(2F),
            -1 * (rightTextBottomHeightMap[0]!!)
        )
        linePath.lineTo(
            -halfWidth + pressure.times(2F),
            -1 * (rightTextBottomHeightMap[4]!!.plus(dp5InPx))
        )
        linePath.moveTo(
            -halfWidth + pressure.times(3F),
            -1 * (rightTextBottomHeightMap[0]!!)
        )
        linePath.lineTo(
            -halfWidth + pressure.times(3F),
            -1 * (rightTextBottomHeightMap[4]!!.plus(dp5InPx))
        )
        linePath.moveTo(
            -halfWidth + pressure.times(4F),
            -1 * (rightTextBottomHeightMap[0]!!)
        )
        linePath.lineTo(
            -halfWidth + pressure.times(4F),
            -1 * (rightTextBottomHeightMap[4]!!.plus(dp5InPx))
        )
        linePath.moveTo(
            -halfWidth + pressure.times(5F),
            -1 * (rightTextBottomHeightMap[0]!!)
        )
        linePath.lineTo(
            -halfWidth + pressure.times(5F),
            -1 * (rightTextBottomHeightMap[4]!!.plus(dp5InPx))
        )
        linePath.moveTo(
            -halfWidth + pressure.times(6F),
            -1 * (rightTextBottomHeightMap[0]!!)
        )
        linePath.lineTo(
            -halfWidth + pressure.times(6F),
            -1 * (rightTextBottomHeightMap[4]!!.plus(dp5InPx))
        )

        linePath.moveTo(
            -halfWidth,
            -1 * (rightTextBottomHeightMap[0]!!)
        )
        linePath.lineTo(
            width.div(2F).minus(rightPadding),
            -1 * (rightTextBottomHeightMap[0]!!)
        )

        linePath.moveTo(
            -halfWidth,
            -1 * (rightTextBottomHeightMap[1]!!.plus(dp5InPx))
        )
        linePath.lineTo(
            width.div(2F).minus(rightPadding),
            -1 * (rightTextBottomHeightMap[1]!!.plus(dp5InPx))
        )
        linePath.moveTo(
            -halfWidth,
            -1 * (rightTextBottomHeightMap[2]!!.plus(dp5InPx))
        )
        linePath.lineTo(
            width.div(2F).minus(rightPadding),
            -1 * (rightTextBottomHeightMap[2]!!.plus(dp5InPx))
        )
        linePath.moveTo(
            -halfWidth,
            -1 * (rightTextBottomHeightMap[3]!!.plus(dp5InPx))
        )
        linePath.lineTo(
            width.div(2F).minus(rightPadding),
            -1 * (rightTextBottomHeightMap[3]!!.plus(dp5InPx))
        )
        linePath.moveTo(
            -halfWidth,
            -1 * (rightTextBottomHeightMap[4]!!.plus(dp5InPx))
        )
        linePath.lineTo(
            width.div(2F).minus(rightPadding),
            -1 * (rightTextBottomHeightMap[4]!!.plus(dp5InPx))
        )

        return linePath
    }

    /**
     * Runs after the property initializers above, so timestamps already exists and the lazy
     * strokeWidth can be read.
     */
    init {
        intervalWidth = strokeWidth
        spaceWidth = strokeWidth
        val pDayLabels = ArrayList<String>()
        val currentTimestamp = System.currentTimeMillis()
        for (i in 0..6) {
            // This is Int arithmetic. The largest value, 6 days, is 518,400,000 ms, which fits in
            // an Int.
            val timestamp = currentTimestamp.minus(i * 24 * 60 * 60 * 1000)
            timestamps.add(timestamp)
            pDayLabels.add(timestamp.toDayOfWeek())
        }
        // The loop builds the lists newest first, so reversing them puts today at index 6.
        pDayLabels.reverse()
        timestamps.reverse()
        dayLabels = pDayLabels
        // One label for each level of rightTextBottomHeightMap, in the same index order.
        yLabels = arrayOf("0", "25", "50", "75", "100")
    }

    private fun createNumberNamePaint(context: Context): Paint {
        val numberNamePaint = Paint()
        numberNamePaint.apply {
            this.isAntiAlias = true
            this.style = Paint.Style.FILL
            // This text size sets the font metrics that define every level height.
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
        // Font metric top is negative, so the absolute values are summed to give a full line
        // height.
        val fontMetrics = numberNamePaint.fontMetrics
        // Example at density 1 with a line height of 16: the base line is 124 + 8 = 132. After the
        // 6dp offset, the levels are 126, 142, 158, 174 and 190.
        val baseLine = dp124InPx + (abs(fontMetrics.bottom) + abs(fontMetrics.top) + abs(fontMetrics.leading)) / 2
        val textLineHeight = abs(fontMetrics.bottom) + abs(fontMetrics.top) + abs(fontMetrics.leading)
        val baseLineOffset = dp6InPx
        val result = mutableMapOf<Int,Float>().apply {
            // Each level is one text line height above the previous one.
            this[0] = (baseLine + textLineHeight * 0) - baseLineOffset
            this[1] = (baseLine + textLineHeight * 1) - baseLineOffset
            this[2] = (baseLine + textLineHeight * 2) - baseLineOffset
            this[3] = (baseLine + textLineHeight * 3) - baseLineOffset
            this[4] = (baseLine + textLineHeight * 4) - baseLineOffset
        }
        return result
    }
}
