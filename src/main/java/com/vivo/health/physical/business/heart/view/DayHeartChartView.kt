/*
 * Draws a 24-hour heart-rate chart with dashed grid lines, value labels from 0 to 240 on the
 * right, time labels along the bottom and a gradient band. Readings show as line segments between
 * neighbouring hours that both have one, and as dots where a run of readings starts or ends.
 * Layout is computed once the size is known: the size setter fills the per-hour coordinates, the
 * band rect and shader, and the label positions, and setting heartList refills the hour
 * coordinates. onDraw moves the origin to the bottom centre, so every stored y is negative and x
 * runs from minus half width to plus half width.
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
import com.vivo.health.physical.R
import com.vivo.health.physical.business.exercise.model.Coordinate
import com.vivo.health.physical.business.heart.model.chart.day.DayHeartChartData
import com.vivo.health.physical.util.dp2px
import com.vivo.health.physical.util.sp2px
import kotlin.math.abs

class DayHeartChartView @JvmOverloads constructor(
    context: Context, attributeSet: AttributeSet? = null, defStyle: Int = 0
) : View(context, attributeSet, defStyle) {
    /**
     * Set by the size setter before fillHourCoordinates runs, which dereferences it with !!;
     * onDraw needs it non-null too.
     */
    private var halfWidth: Float? = null
    private var quarterWidth: Float? = null

    /**
     * Strip on the right kept free of grid and band so the value labels fit; it is subtracted from
     * the width used for hours and horizontal lines.
     */
    private val rightPadding by lazy {
        dp2px(36 , context)
    }

    /**
     * X and Y per hour 0..23 in translated canvas space; each fill rewrites every hour, and hours
     * without a reading sit on the baseline.
     */
    private val hourCoordinateMap = mutableMapOf<Int,Coordinate>()

    private val rightTextBottomHeightMap by lazy {
        createRightTextBottomHeightMap(context)
    }

    private val columnMaxHeight by lazy {
        dp2px(200, context)
    }

    private val strokeWidth by lazy {
        dp2px(1, context)
    }

    private val heartStrokeWidth by lazy {
        dp2InPx
    }

    /**
     * Dash on and off lengths both equal the 1dp stroke, read at construction.
     */
    private var intervalWidth = strokeWidth

    private var spaceWidth = strokeWidth

    private val linePaint by lazy {
        Paint().apply {
            isAntiAlias = true
            style = Paint.Style.STROKE
            strokeWidth = this@DayHeartChartView.strokeWidth
            color = Color.parseColor("#1A000000")
            pathEffect = DashPathEffect(floatArrayOf(intervalWidth, spaceWidth), 1f)
        }
    }

    // Height in px of one heart-rate unit on a 0..240 scale
    private val oneHeartHeight by lazy {
        (rightTextBottomHeightMap[4]!! - rightTextBottomHeightMap[0]!! + dp5InPx) / 240f
    }

    private val columnPaint by lazy {
        Paint().apply {
            isAntiAlias = true
            style = Paint.Style.STROKE
            strokeWidth = heartStrokeWidth
            color = Color.parseColor("#EB7979")
        }
    }
    private val backgroundPaint by lazy {
        createBackgroundPaint()
    }

    private val numberNamePaint by lazy {
        createNumberNamePaint(context)

    }

    private val textBottomHeight by lazy {
        dp2px(60, context)
    }

    private val dp2InPx by lazy {
        dp2px(2, context)
    }

    private val dp5InPx by lazy {
        dp2px(5, context)
    }

    private val dp6InPx by lazy {
        dp2px(6, context)
    }


    private val dp28InPx by lazy {
        dp2px(28, context)
    }

    private val dp90InPx by lazy {
        dp2px(90, context)
    }

    private val dp80InPx by lazy {
        dp2px(80, context)
    }

    private val timeNameArray by lazy {
        arrayListOf(
            context.getString(R.string.hour_0),
            context.getString(R.string.hour_6),
            context.getString(R.string.hour_12),
            context.getString(R.string.hour_18),
        )
    }

    /**
     * Label anchors for hours 0, 6, 12 and 18, indexed like timeNameArray; an entry is null if its
     * hour coordinate was not yet filled.
     */
    private val timeLabelCoordinates = mutableMapOf<Int, Coordinate?>()
    /**
     * onDraw probes indices 0 to 2, but only index 0 is ever filled here.
     */
    private var backgroundShaders = mutableMapOf<Int, LinearGradient>()
    private var backgroundRects = mutableMapOf<Int, RectF>()
    private val linePath = Path()
    private val numberLabelCoordinates = mutableMapOf<Int, Coordinate>()
    private val numberLabels = arrayOf("0", "60", "120", "180", "240")
    /**
     * Rebuilt on every draw by buildHeartPaths, with one two-point path per pair of neighbouring
     * hours that both have readings.
     */
    private val columnPaths = arrayListOf<Path>()

    private val pointPaint = Paint().apply {
        isAntiAlias = true
        style = Paint.Style.FILL
        strokeWidth = heartStrokeWidth
        color = Color.parseColor("#EB7979")
    }

    /**
     * Readings drawn as dots; the paint's stroke width sets the dot size.
     */
    private val pointCoordinates = arrayListOf<Coordinate>()

    var heartList: List<DayHeartChartData> = arrayListOf()
        set(value) {
            field = value
            heartMap.clear()
            // Items with a null hour or null value are skipped, since return@let leaves only the
            // lambda; a repeated hour keeps the last value.
            for (item in field) {
                item.hour?.let {
                    heartMap[it] = item.value ?: return@let
                }
            }
            // Before the first layout the size is unknown, and the size setter fills the
            // coordinates from heartMap then, so setting the list early is not lost.
            widthHeightPair?.let {
                fillHourCoordinates(it.first.toInt())
            }
        }

    private val heartMap = mutableMapOf<Int, Int>()

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        // Storing the pair runs its setter, which recomputes all layout for the new size.
        widthHeightPair = Pair(w.toFloat(), h.toFloat())
    }

    private var widthHeightPair: Pair<Float, Float>? = null
        set(value) {
            field = value
            // Order matters: halfWidth must be set before fillHourCoordinates, and the time labels
            // read hourCoordinateMap, so they come after it.
            value?.let { pair ->
                halfWidth = pair.first / 2
                quarterWidth = pair.first / 4
                fillHourCoordinates(pair.first.toInt())
                initBackgroundRects(pair.first.toInt())
                initBackgroundShaders()
                // Time labels sit 2dp above the bottom edge, centred on the x of hours 0, 6, 12
                // and 18.
                timeLabelCoordinates[0] =
                    hourCoordinateMap[0]?.let { Coordinate(it.x, -1 * dp2InPx) }
                timeLabelCoordinates[1] =
                    hourCoordinateMap[6]?.let { Coordinate(it.x, -1 * dp2InPx) }
                timeLabelCoordinates[2] =
                    hourCoordinateMap[12]?.let { Coordinate(it.x, -1 * dp2InPx) }
                timeLabelCoordinates[3] =
                    hourCoordinateMap[18]?.let { Coordinate(it.x, -1 * dp2InPx) }

                // Value labels share one x, 28dp in from the right edge inside the padding strip,
                // and each text baseline sits on its level from rightTextBottomHeightMap.
                numberLabelCoordinates[0] = Coordinate(
                    pair.first / 2 - dp28InPx, -1 * rightTextBottomHeightMap[0]!!
                )
                numberLabelCoordinates[1] = Coordinate(
                    pair.first / 2 - dp28InPx, -1 * rightTextBottomHeightMap[1]!!
                )
                numberLabelCoordinates[2] = Coordinate(
                    pair.first / 2 - dp28InPx, -1 * rightTextBottomHeightMap[2]!!
                )
                numberLabelCoordinates[3] = Coordinate(
                    pair.first / 2 - dp28InPx, -1 * rightTextBottomHeightMap[3]!!
                )
                numberLabelCoordinates[4] = Coordinate(
                    pair.first / 2 - dp28InPx, -1 * rightTextBottomHeightMap[4]!!
                )
            }

        }

    /**
     * Vertical gradient over the band's height, from its top (level 0 plus columnMaxHeight) to its
     * bottom at level 0; REPEAT only matters outside that span.
     */
    private fun initBackgroundShaders() {
        backgroundShaders[0] = LinearGradient(
            0f,
            -1 * (rightTextBottomHeightMap[0]!! + columnMaxHeight),
            0f,
            -1 * rightTextBottomHeightMap[0]!!,
            Color.parseColor("#1AFFFFFF"),
            Color.parseColor("#1AB05046"),
            Shader.TileMode.REPEAT
        )
    }

    /**
     * Band spans from the left edge to the start of the right padding strip, and reaches
     * columnMaxHeight up from level 0.
     */
    private fun initBackgroundRects(width: Int) {
        backgroundRects[0] = RectF(
            -width.toFloat() / 2f,
            -1 * (rightTextBottomHeightMap[0]!! + columnMaxHeight),
            (width / 2f) - rightPadding,
            -1 * rightTextBottomHeightMap[0]!!
        )
    }

    /**
     * Each hour gets x = left + (width − rightPadding) × hour / 24; width 1080 and rightPadding
     * 108 give 40.5 px per hour, so hour 6 lies 243 px right of left. Y is level 0 plus value ×
     * oneHeartHeight, which maps 0..240 onto the span from level 0 to level 4 plus 5dp, negated
     * for the canvas.
     */
    private fun fillHourCoordinates(width: Int) {

        val left = -1 * halfWidth!! + dp5InPx
        // Truncated to Int; buildHeartPaths compares against the same truncated value, which is
        // how it tells hours without a reading.
        val bottom = rightTextBottomHeightMap[0]!!.toInt()
        for (hour in 0..23) {
            val valueX = (width - rightPadding) * hour / 24f
            // A missing hour, like a reading of 0, lands exactly on the baseline y.
            val valueY = -1 * (heartMap[hour]?.let {
                (bottom + it * oneHeartHeight)
            } ?: bottom.toFloat())
            hourCoordinateMap[hour] = Coordinate(left + valueX, valueY)
        }
    }

    override fun onDraw(canvas: Canvas?) {
        super.onDraw(canvas)
        // Local copy so the nullable property smart-casts after the null check.
        val widthHeightPair = widthHeightPair
        if (canvas == null || widthHeightPair == null) {
            return
        }
        // Origin moves to the bottom centre, so the negative y values stored by the setters place
        // everything above the bottom edge.
        canvas.translate(widthHeightPair.first / 2, widthHeightPair.second)
        for (item in 0..3) {
            timeLabelCoordinates[item]?.let {
                canvas.drawText(
                    timeNameArray[item], it.x, it.y, numberNamePaint
                )
            }
        }

        for (item in 0..4) {
            numberLabelCoordinates[item]?.let {
                canvas.drawText(
                    numberLabels[item], it.x, it.y, numberNamePaint
                )
            }
        }

        for (item in 0..2) {
            backgroundRects[item]?.let {
                backgroundPaint.shader = backgroundShaders[item]
                canvas.drawRect(it, backgroundPaint)
            }
        }
        canvas.drawPath(
            buildBaselinePath(
                widthHeightPair.first, halfWidth!!
            ), linePaint
        )

        // Built from the current hour coordinates on each draw, before the segment and dot loops
        // that use its output.
        buildHeartPaths(hourCoordinateMap)

        for (item in columnPaths) {
            canvas.drawPath(item, columnPaint)
        }

        for (item in pointCoordinates) {
            canvas.drawPoint(item.x, item.y, pointPaint)
        }
    }




    /**
     * Compares each hour with the next, and the pairs 0..22 cover all 24 hours. A step from the
     * baseline to a reading, or back, marks that reading as a dot; two readings make a segment;
     * two baseline ends draw nothing. A lone reading is added twice, once per neighbour. Example:
     * readings only at hours 3 and 4 give a dot at 3 from pair 2–3, a segment 3–4, and a dot at 4
     * from pair 4–5.
     */
    private fun buildHeartPaths(coordinates: Map<Int, Coordinate>) {
        columnPaths.clear()
        pointCoordinates.clear()
        if (coordinates.isEmpty()) {
            return
        }
        // Same truncated level-0 value as fillHourCoordinates, so baseline hours compare exactly
        // equal.
        val bottom = -1 * rightTextBottomHeightMap[0]!!.toInt()
        for (i in 0..22) {
            val path = Path()
            val start = coordinates[i]
            val end = coordinates[i + 1]
            if (start == null || end == null) {
                continue
            }
            if (start.y == bottom.toFloat() && end.y != bottom.toFloat()) {
                pointCoordinates.add(end)
            } else if (start.y != bottom.toFloat() && end.y == bottom.toFloat()) {
                pointCoordinates.add(start)
            } else if (start.y == bottom.toFloat() && end.y == bottom.toFloat()) {
                // both ends on the baseline: nothing to draw
            } else {
                path.moveTo(start.x, start.y)
                path.lineTo(end.x, end.y)
                columnPaths.add(path)
            }
        }
    }

    /**
     * Reuses the single linePath, reset on each call. Vertical lines stand at one, two and three
     * quarters of the width left of the padding strip. Horizontal lines run from the left edge to
     * that strip, at level 0 and at levels 1 to 4 raised by 5dp.
     */
    private fun buildBaselinePath(
        width: Float, halfWidth: Float
    ): Path {
        linePath.reset()
        val dayUseWidth = (width - rightPadding) / 4
        val startX = -1 * halfWidth + dayUseWidth
        // Each vertical line spans from level 0 up to the top horizontal line at level 4 plus 5dp.
        linePath.moveTo(startX, -1 * rightTextBottomHeightMap[0]!!)
        linePath.lineTo(startX, -1 * (rightTextBottomHeightMap[4]!! + dp5InPx))
        linePath.moveTo(-1 * halfWidth + 2 * dayUseWidth, -1 * rightTextBottomHeightMap[0]!!)
        linePath.lineTo(
            -1 * halfWidth + 2 * dayUseWidth, -1 * (rightTextBottomHeightMap[4]!! + dp5InPx)
        )
        linePath.moveTo(-1 * halfWidth + 3 * dayUseWidth, -1 * rightTextBottomHeightMap[0]!!)
        linePath.lineTo(
            -1 * halfWidth + 3 * dayUseWidth, -1 * (rightTextBottomHeightMap[4]!! + dp5InPx)
        )
        linePath.moveTo(-1 * halfWidth, -1 * rightTextBottomHeightMap[0]!!)
        linePath.lineTo((halfWidth - rightPadding), -1 * rightTextBottomHeightMap[0]!!)
        linePath.moveTo(-1 * halfWidth, -1 * (rightTextBottomHeightMap[1]!! + dp5InPx))
        linePath.lineTo(
            (halfWidth - rightPadding), -1 * (rightTextBottomHeightMap[1]!! + dp5InPx)
        )
        linePath.moveTo(-1 * halfWidth, -1 * (rightTextBottomHeightMap[2]!! + dp5InPx))
        linePath.lineTo(
            (halfWidth - rightPadding), -1 * (rightTextBottomHeightMap[2]!! + dp5InPx)
        )

        linePath.moveTo(-1 * halfWidth, -1 * (rightTextBottomHeightMap[3]!! + dp5InPx))
        linePath.lineTo(
            (halfWidth - rightPadding), -1 * (rightTextBottomHeightMap[3]!! + dp5InPx)
        )

        linePath.moveTo(-1 * halfWidth, -1 * (rightTextBottomHeightMap[4]!! + dp5InPx))
        linePath.lineTo(
            (halfWidth - rightPadding), -1 * (rightTextBottomHeightMap[4]!! + dp5InPx)
        )
        return linePath
    }

    /**
     * Centred alignment makes each label's x the middle of its string.
     */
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
        // Reading numberNamePaint here forces that lazy paint first, since the levels depend on
        // its text metrics.
        val fontMetrics = numberNamePaint.fontMetrics
        // Line height is |bottom| + |top| + |leading|, and level i = 124dp + half a line + i lines
        // − 6dp. With a 40 px line and 3 px per dp, level 0 is 372 + 20 − 18 = 374 px and level 4
        // is 534 px, both measured up from the bottom edge.
        val baseLine = dp2px(124, context) + (abs(fontMetrics.bottom) + abs(fontMetrics.top) + abs(fontMetrics.leading)) / 2
        val textLineHeight = abs(fontMetrics.bottom) + abs(fontMetrics.top) + abs(fontMetrics.leading)
        val baseLineOffset = dp6InPx
        val result = mutableMapOf<Int,Float>().apply {
            this[0] = (baseLine + textLineHeight * 0) - baseLineOffset
            this[1] = (baseLine + textLineHeight * 1) - baseLineOffset
            this[2] = (baseLine + textLineHeight * 2) - baseLineOffset
            this[3] = (baseLine + textLineHeight * 3) - baseLineOffset
            this[4] = (baseLine + textLineHeight * 4) - baseLineOffset
        }
        return result
    }
}
