/*
 * Draws a 24-hour pressure bar chart: one rounded bar per hour on a dashed grid, with hour labels
 * along the bottom and 0–100 labels at the right. Setting pressureList fills an hour-to-value map.
 * Once onSizeChanged supplies the view size, setWidthHeightPair caches the half width and builds
 * the bar rectangles, the background rectangle and gradient, and the label positions; later list
 * changes rebuild only the bars. onDraw moves the origin to the bottom centre, so every stored y
 * is negative, then paints labels, background, grid and bars in that order, and draws nothing
 * until a size is known.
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
import com.vivo.health.physical.R
import com.vivo.health.physical.business.exercise.model.Coordinate
import com.vivo.health.physical.business.pressure.model.chart.day.DayPressureChartData
import com.vivo.health.physical.util.dp2px

class DayPressureChartView @JvmOverloads constructor(
    context: Context,
    attributeSet: AttributeSet? = null,
    defStyle: Int = 0
) : View(context, attributeSet, defStyle) {

    var pressureList: List<DayPressureChartData> = mutableListOf()
        set(value) {
            // Entries with a null hour are skipped, and a repeated hour keeps the last value. Bars
            // are rebuilt at once only when the size is already known; otherwise the first
            // onSizeChanged builds them from this map.
            field = value
            pressureValueMap.clear()
            field.forEach {
                pressureValueMap[it.hour ?: return@forEach] = it.value
            }
            sizePair?.first?.let {
                buildColumnRects(it)
            }
        }

    /**
     * Null until the first size change; onDraw and the list setter use it to tell whether layout
     * has happened.
     */
    private var sizePair: Pair<Float, Float>? = null
    private var halfWidth: Float? = null
    private var quarterHeight: Float? = null

    /**
     * Heights above the bottom edge of the five horizontal levels, spaced 41dp apart from 24dp:
     * 24, 65, 106, 147 and 188dp for indices 0 to 4, matching the labels 0 to 100.
     */
    private val rightTextBottomHeightMap: Map<Int, Float> by lazy {
        mutableMapOf<Int, Float>().apply {
            var bottomTextHeightTemp = dp2px(24, context)
            for (index in 0..4) {
                this[index] = bottomTextHeightTemp
                bottomTextHeightTemp += dp2px(41, context)
            }
        }
    }

    private val pressureValueMap: MutableMap<Int, Double?> = mutableMapOf()
    /**
     * Pixels per pressure unit: the span from the zero level to the 100 gridline (188 − 24 + 5 =
     * 169dp) divided by 100, so a value of 50 gives a bar about 84.5dp tall.
     */
    private val onePressureHeight: Float by lazy {
        val maxHeight = rightTextBottomHeightMap[5 - 1]!!
        val minHeight = rightTextBottomHeightMap[0]!!
        (maxHeight - minHeight + dp5InPx) / 100F
    }

    private val rightPadding: Float by lazy {
        dp2px(36, context)
    }

    private val dp2InPx: Float by lazy {
        dp2px(2, context).toFloat()
    }

    private val columnMaxHeight: Float by lazy {
        dp2px(200, context)
    }

    private val strokeWidth: Float by lazy {
        dp2px(1, context)
    }

    private val dp5InPx: Float by lazy {
        dp2px(5, context)
    }

    private val dp6InPx: Float by lazy {
        dp2px(6, context)
    }

    private val dp28InPx: Float by lazy {
        dp2px(28, context)
    }

    private val dp124InPx: Float by lazy {
        dp2px(124, context)
    }

    /**
     * Dash and gap lengths for the grid; linePaint reads them only once, when it is first created.
     */
    private var intervalWidth: Float = strokeWidth
    private var spaceWidth: Float = strokeWidth

    private val columnRects: MutableMap<Int, RectF> = mutableMapOf()

    private val linePaint: Paint by lazy {
        Paint().apply {
            isAntiAlias = true
            style = Paint.Style.STROKE
            strokeWidth = this@DayPressureChartView.strokeWidth
            color = Color.parseColor("#1A000000")
            pathEffect = DashPathEffect(floatArrayOf(intervalWidth, spaceWidth), 1f)
        }
    }

    private val columnPaint: Paint by lazy {
        Paint().apply {
            isAntiAlias = true
            style = Paint.Style.FILL
            strokeWidth = this@DayPressureChartView.strokeWidth
            color = Color.parseColor("#899CDA")
        }
    }

    private val backgroundPaint: Paint by lazy {
        Paint()
    }

    private var backgroundRects: MutableMap<Int, RectF> = mutableMapOf()
    private var backgroundGradients: MutableMap<Int, LinearGradient> = mutableMapOf()

    /**
     * halfWidth must be assigned before buildColumnRects, which dereferences it with !!. sizePair
     * is stored last, so the list setter rebuilds bars only after this has run.
     */
    private fun setWidthHeightPair(value: Pair<Float, Float>?) {
        value?.let {
            halfWidth = it.first / 2
            quarterHeight = it.first / 4

            buildColumnRects(it.first)
            buildBackgroundRects(it.first.toInt())
            buildBackgroundGradients()

            // Hour labels start at the left edges of the bars for hours 0, 6, 12 and 18, with
            // their baseline 2dp above the bottom edge.
            xLabelCoords[0] = columnRects[0]?.let { coordinateLeft ->
                Coordinate(
                    coordinateLeft.left,
                    -1 * dp2InPx
                )
            }
            xLabelCoords[1] = columnRects[6]?.let { coordinateLeft ->
                Coordinate(
                    coordinateLeft.left,
                    -1 * dp2InPx
                )
            }
            xLabelCoords[2] = columnRects[12]?.let { coordinateLeft ->
                Coordinate(
                    coordinateLeft.left,
                    -1 * dp2InPx
                )
            }
            xLabelCoords[3] = columnRects[18]?.let { coordinateLeft ->
                Coordinate(
                    coordinateLeft.left,
                    -1 * dp2InPx
                )
            }

            // Value labels sit 28dp left of the right edge, inside the 36dp right padding, each
            // with its baseline at one level height.
            yLabelCoords[0] = Coordinate(halfWidth!! - dp28InPx, rightTextBottomHeightMap[0]!! * -1)
            yLabelCoords[1] = Coordinate(halfWidth!! - dp28InPx, rightTextBottomHeightMap[1]!! * -1)
            yLabelCoords[2] = Coordinate(halfWidth!! - dp28InPx, rightTextBottomHeightMap[2]!! * -1)
            yLabelCoords[3] = Coordinate(halfWidth!! - dp28InPx, rightTextBottomHeightMap[3]!! * -1)
            yLabelCoords[4] = Coordinate(halfWidth!! - dp28InPx, rightTextBottomHeightMap[4]!! * -1)

        }
        this.sizePair = value
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        setWidthHeightPair(Pair(w.toFloat(), h.toFloat()))
    }

    private fun buildBackgroundGradients() {
        // The gradient covers the same vertical range as the background rectangle, from 200dp
        // above the zero level down to the zero level. It runs from translucent white at the top
        // to translucent blue at the bottom.
        val columnTopHeight = -1f * (columnMaxHeight + rightTextBottomHeightMap[0]!!)
        val columnBottomHeight = -1f * rightTextBottomHeightMap[0]!!
        backgroundGradients[0] = LinearGradient(
            0f,
            columnTopHeight,
            0f,
            columnBottomHeight,
            Color.parseColor("#1AFFFFFF"),
            Color.parseColor("#1A465FB0"),
            Shader.TileMode.REPEAT
        )
    }

    private fun buildBackgroundRects(width: Int) {

        // One rectangle from the left edge to the start of the right padding, covering the 200dp
        // band above the zero level.
        val leftTop = (-1f * width) / 2
        val rightButtonColumnMax = -1f * (columnMaxHeight + rightTextBottomHeightMap[0]!!)
        val right = width / 2f - rightPadding
        val rightButtonColumnMin = -1f * rightTextBottomHeightMap[0]!!
        backgroundRects[0] = RectF(leftTop, rightButtonColumnMax, right, rightButtonColumnMin)
    }

    //每小时一根柱子，高度按压力值缩放
    private fun buildColumnRects(width: Float) {
        // Each bar is 6dp wide, starts 5dp in from the left edge, and steps by (width −
        // rightPadding)/24. Its base is 2dp above the zero level, and its height is value ×
        // onePressureHeight, or zero for an hour with no value. Example at density 3 and width
        // 1080px: step = (1080 − 108)/24 = 40.5px, bar 0 spans x −525 to −507 with base y −78, and
        // a value of 50 puts its top at −(253.5 + 78) = −331.5.
        val leftTop = -1f * halfWidth!! + dp5InPx
        val rightTop = leftTop + dp6InPx
        val rightBottom = rightTextBottomHeightMap[0]!!.toInt() + dp2InPx
        for (i in 0..23) {
            columnRects[i] =
                RectF(
                    leftTop + i * (width - rightPadding) / 24,
                    -1f * ((pressureValueMap[i]?.times(onePressureHeight)?.toFloat() ?: 0f) + rightBottom),
                    rightTop + i * (width - rightPadding) / 24,
                    -1f * rightBottom,
                )
            if ((pressureValueMap[i] ?: 0.0) == 0.0) {

            }
        }
    }

    private val linePath = Path()

    override fun onDraw(canvas: Canvas?) {
        super.onDraw(canvas)
        canvas ?: return
        // Nothing is drawn until onSizeChanged has set sizePair.
        val (width, height) = sizePair ?: return
        //原点移到底边中点，向上为负
        canvas.translate(width / 2, height)
        for (index in 0..3) {
            xLabelCoords[index]?.let {
                canvas.drawText(timeNameArray[index], it.x, it.y, numberNamePaint)
            }
        }
        for (index in yLabels.indices) {
            yLabelCoords[index]?.let {
                canvas.drawText(yLabels[index], it.x, it.y, numberNamePaint)
            }
        }
        // Each stored background rectangle is painted with the gradient of the same index; indices
        // without a rectangle are skipped.
        for (i in 0..2) {
            backgroundRects[i]?.let {
                backgroundPaint.shader = backgroundGradients[i]
                canvas.drawRect(it, backgroundPaint)
            }
        }
        // The grid is drawn before the bars so that the bars cover it.
        canvas.drawPath(buildLinePath(width, halfWidth!!, height), linePaint)
        columnRects.forEach { (_, rect) ->
            canvas.drawRoundRect(rect, dp2InPx, dp2InPx, columnPaint)
        }
    }

    private val textBottomHeight: Float by lazy {
        dp2px(60, context).toFloat()
    }

    private val xLabelCoords: MutableMap<Int, Coordinate?> = mutableMapOf()
    private val yLabelCoords: MutableMap<Int, Coordinate?> = mutableMapOf()

    private fun buildLinePath(width: Float, halfWidth: Float, height: Float): Path = linePath.apply {
        //竖直分隔线
        val split = (width - rightPadding) / 4
        val lineStart =-1f * halfWidth
        moveTo(lineStart + split, rightTextBottomHeightMap[0]!! * -1)
        lineTo(lineStart + split, (rightTextBottomHeightMap[5 - 1]!! + dp5InPx) * -1)
        moveTo(lineStart + split * 2, rightTextBottomHeightMap[0]!! * -1)
        lineTo(lineStart + split * 2, (rightTextBottomHeightMap[5 - 1]!! + dp5InPx) * -1)
        moveTo(lineStart + split * 3, rightTextBottomHeightMap[0]!! * -1)
        lineTo(lineStart + split * 3, (rightTextBottomHeightMap[5 - 1]!! + dp5InPx) * -1)

        //数值水平线
        moveTo(lineStart, rightTextBottomHeightMap[0]!! * -1)
        lineTo(halfWidth - rightPadding, rightTextBottomHeightMap[0]!! * -1)
        // Lines for 25 to 100 are raised 5dp above their level height, so each right-hand label's
        // baseline sits 5dp below its line; the zero line has no offset.
        moveTo(lineStart, (rightTextBottomHeightMap[1]!! + dp5InPx) * -1)
        lineTo(halfWidth - rightPadding, (rightTextBottomHeightMap[1]!! + dp5InPx) * -1)
        moveTo(lineStart, (rightTextBottomHeightMap[2]!! + dp5InPx) * -1)
        lineTo(halfWidth - rightPadding, (rightTextBottomHeightMap[2]!! + dp5InPx) * -1)
        moveTo(lineStart, (rightTextBottomHeightMap[3]!! + dp5InPx) * -1)
        lineTo(halfWidth - rightPadding, (rightTextBottomHeightMap[3]!! + dp5InPx) * -1)
        moveTo(lineStart, (rightTextBottomHeightMap[4]!! + dp5InPx) * -1)
        lineTo(halfWidth - rightPadding, (rightTextBottomHeightMap[4]!! + dp5InPx) * -1)

    }

    /**
     * Text for the five levels, in the same order as the rightTextBottomHeightMap indices.
     */
    private val yLabels: Array<String> = arrayOf(
        "0",
        "25",
        "50",
        "75",
        "100"
    )

    /**
     * Hour labels for 0, 6, 12 and 18, in the order of xLabelCoords indices 0 to 3, read from
     * resources on first draw.
     */
    private val timeNameArray: ArrayList<String> by lazy {
        arrayListOf<String>().apply {
            add(context.getString(R.string.hour_0))
            add(context.getString(R.string.hour_6))
            add(context.getString(R.string.hour_12))
            add(context.getString(R.string.hour_18))
        }
    }

    private val numberNamePaint: Paint by lazy {
        Paint()
    }
}
