/*
 * Draws a 28-day heart-rate range chart: one rounded column per day, spanning that day's bottom to
 * top value, over a vertical gradient band and a dashed grid, with four date labels underneath and
 * five value labels on the right. onSizeChanged passes the size to setWidthHeightPair, which
 * records half the width, lays out the columns and builds the background and label positions.
 * onDraw then moves the origin to the bottom centre and paints from those cached shapes. Setting
 * heartList rebuilds the columns, but only once a size has been recorded.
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
import com.vivo.health.physical.business.heart.model.chart.month.MonthHeartChartData
import com.vivo.health.physical.util.dp2px

import java.text.SimpleDateFormat
import java.util.Locale

class MonthHeartChartView @JvmOverloads constructor(
    context: Context, attributeSet: AttributeSet? = null, defStyle: Int = 0
) : View(context, attributeSet, defStyle) {
    /**
     * Stays null until the first size change, and onDraw draws nothing while it is null; it is
     * assigned only after every layout step has run.
     */
    private var widthHeightPair: Pair<Float, Float>? = null
    private var halfWidth: Float? = null
    private var quarterHeight: Float? = null
    /**
     * Pixels per unit of value: the distance from the lowest label baseline to the top grid line,
     * divided by the 240 range, so 165dp / 240 ≈ 0.6875dp per unit.
     */
    private val oneHeartHeight: Float by lazy {
        (rightTextBottomHeightMap[4]!! - rightTextBottomHeightMap[0]!! + dp5InPx) / 240f
    }
    private val leftPadding: Float by lazy { dp2px(2, context) }
    private val rightPadding: Float by lazy { dp2px(36, context) }
    // Baselines of the right-hand axis labels, measured upwards from the bottom edge
    private val rightTextBottomHeightMap: Map<Int, Float> by lazy {
        mapOf(
            0 to dp2px(14, context),
            1 to dp2px(54, context),
            2 to dp2px(94, context),
            3 to dp2px(134, context),
            4 to dp2px(174, context)
        )
    }
    private val columnMaxHeight: Float by lazy { dp2px(200, context) }
    private val columnWidth: Float by lazy { dp2px(5, context) }
    private val strokeWidth: Float by lazy { dp2px(1, context) }
    private val dp2InPx: Float by lazy { dp2px(2, context) }
    private val dp5InPx: Float by lazy { dp2px(5, context) }
    private val dp6InPx: Float by lazy { dp2px(6, context) }
    private val dp28InPx: Float by lazy { dp2px(28, context) }
    private val dp124InPx: Float by lazy { dp2px(124, context) }
    /**
     * Both start at the 1dp stroke width, so the grid dashes are 1dp on and 1dp off.
     */
    private var intervalWidth: Float = strokeWidth
    private var spaceWidth: Float = strokeWidth
    private val columnRects: MutableMap<Int, RectF> = mutableMapOf()
    private val linePaint: Paint by lazy {
        Paint().apply {
            isAntiAlias = true
            style = Paint.Style.STROKE
            strokeWidth = this@MonthHeartChartView.strokeWidth
            color = Color.parseColor("#1A000000")
            pathEffect = DashPathEffect(floatArrayOf(intervalWidth, spaceWidth), 1f)
        }
    }
    private val columnPaint: Paint by lazy {
        Paint().apply {
            isAntiAlias = true
            style = Paint.Style.FILL
            strokeWidth = this@MonthHeartChartView.strokeWidth
            color = Color.parseColor("#EB7979")
        }
    }
    private val backgroundPaint: Paint by lazy {
        Paint().apply {
            isAntiAlias = true
            style = Paint.Style.FILL
        }
    }
    private val numberNamePaint: Paint by lazy {
        Paint().apply {
            isAntiAlias = true
            textSize = dp2px(10, context)
        }
    }
    /**
     * Filled only under key 0 by createBackgroundRects and createBackgroundGradients; onDraw looks
     * up keys 0 to 2 and skips keys that are absent.
     */
    private val backgroundRects: MutableMap<Int, RectF> = mutableMapOf()
    private val backgroundGradients: MutableMap<Int, LinearGradient> = mutableMapOf()
    private val gridPath: Path = Path()
    private val textBottomHeight: Float by lazy { dp2px(60, context) }
    private val xLabelCoordinates: MutableMap<Int, Coordinate?> = mutableMapOf()
    private val yLabelCoordinates: MutableMap<Int, Coordinate?> = mutableMapOf()
    /**
     * Formats both the chart days and each entry's date to day precision, so an entry matches a
     * column when they fall on the same local calendar day, whatever the time of day.
     */
    private val dateFormat = SimpleDateFormat("yyyy-MM-dd",Locale.getDefault())
    private val shortDateFormat = SimpleDateFormat("M.d",Locale.getDefault())
    // The last 28 days, oldest first
    private val dateList: List<Long> = mutableListOf<Long>().apply {
        // The dates are fixed when the view is constructed. Index 0 is 27 days before now, and
        // index 27 is now.
        var now = System.currentTimeMillis()
        for (index in 0..27) {
            add(now - index * 24 * 60 * 60 * 1000L)
        }
        reverse()
    }
    /**
     * Labels the days 6, 13, 20 and 27 days back; after the reverse, the order is 27, 20, 13, 6,
     * which are the days of columns 0, 7, 14 and 21 where the labels are placed.
     */
    private val dateLabels: ArrayList<String> = ArrayList<String>().apply {
        var now = System.currentTimeMillis()
        for (index in 1..4) {
            add(shortDateFormat.format(now - (index * 7 - 1) * 24 * 60 * 60 * 1000L))
        }
        reverse()
    }
    private val yLabels: Array<String> = arrayOf("0", "60", "120", "180", "240")

    /**
     * Before the first size change there is no halfWidth, so the columns are left for
     * onSizeChanged to build.
     */
    var heartList: List<MonthHeartChartData> = mutableListOf<MonthHeartChartData>()
        set(value) {
            field = value
            widthHeightPair?.let {
                layoutColumnRects(it.first)
            }
        }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        setWidthHeightPair(Pair(w.toFloat(), h.toFloat()))
    }

    /**
     * The order matters: halfWidth must be set before layoutColumnRects dereferences it, and the
     * x-label positions read columnRects, so they must come after the layout.
     */
    private fun setWidthHeightPair(value: Pair<Float, Float>?) {
        value?.apply {
            val w = first
            val h = first
            this@MonthHeartChartView.halfWidth = w / 2
            this@MonthHeartChartView.quarterHeight = h / 4
            layoutColumnRects(w)
            createBackgroundRects(w.toInt())
            createBackgroundGradients()
            // Each date label starts at the left edge of its column, 2dp below the origin's
            // baseline.
            this@MonthHeartChartView.xLabelCoordinates[0] =
                this@MonthHeartChartView.columnRects[0]?.run { Coordinate(
                        left, -1 * dp2InPx)
                }
            this@MonthHeartChartView.xLabelCoordinates[1] =
                this@MonthHeartChartView.columnRects[7]?.run { Coordinate(
                        left, -1 * dp2InPx) }
            this@MonthHeartChartView.xLabelCoordinates[2] =
                this@MonthHeartChartView.columnRects[14]?.run { Coordinate(
                        left, -1 * dp2InPx) }
            this@MonthHeartChartView.xLabelCoordinates[3] =
                this@MonthHeartChartView.columnRects[21]?.run { Coordinate(
                        left, -1 * dp2InPx) }
            // The value labels sit 28dp in from the right edge, inside the 36dp right padding,
            // with baselines at the heights in rightTextBottomHeightMap.
            this@MonthHeartChartView.yLabelCoordinates[0] =
                Coordinate(w / 2 - this@MonthHeartChartView.dp28InPx, -1
                            * this@MonthHeartChartView.rightTextBottomHeightMap[0]!!
                )
            this@MonthHeartChartView.yLabelCoordinates[1] =
                Coordinate(w / 2 - this@MonthHeartChartView.dp28InPx, -1
                            * this@MonthHeartChartView.rightTextBottomHeightMap[1]!!
                )
            this@MonthHeartChartView.yLabelCoordinates[2] =
                Coordinate(w / 2 - this@MonthHeartChartView.dp28InPx, -1
                            * this@MonthHeartChartView.rightTextBottomHeightMap[2]!!
                )
            this@MonthHeartChartView.yLabelCoordinates[3] =
                Coordinate(w / 2 - this@MonthHeartChartView.dp28InPx, -1
                            * this@MonthHeartChartView.rightTextBottomHeightMap[3]!!
                )
            this@MonthHeartChartView.yLabelCoordinates[4] =
                Coordinate(w / 2 - this@MonthHeartChartView.dp28InPx, -1
                            * this@MonthHeartChartView.rightTextBottomHeightMap[4]!!
                )
        }
        widthHeightPair = value
    }

    /**
     * The gradient spans the same vertical range as the background rectangle, fading from the top
     * of the plot down to the lowest baseline.
     */
    private fun createBackgroundGradients() {
        backgroundGradients[0] = LinearGradient(
            0f,
            -1 * (columnMaxHeight + rightTextBottomHeightMap[0]!!),
            0f,
            -1 * rightTextBottomHeightMap[0]!!,
            Color.parseColor("#1AFFFFFF"),
            Color.parseColor("#1AB05046"),
            Shader.TileMode.REPEAT
        )

    }

    /**
     * Covers the plot from the left edge to the start of the right padding, and from 14dp up to
     * 214dp above the bottom.
     */
    private fun createBackgroundRects(i: Int) {
        backgroundRects[0] = RectF(
            -1 * i.toFloat() / 2f,
            -1 * (columnMaxHeight + rightTextBottomHeightMap[0]!!),
            i.toFloat() / 2f - rightPadding,
            -1 * rightTextBottomHeightMap[0]!!,
        )
    }

    // Coordinates are relative to the bottom centre of the view, so y grows negative upwards
    private fun layoutColumnRects(f: Float) {
        // Columns start 2dp in from the left edge, and each column is 5dp wide.
        val leftStartX = -1 * halfWidth!! + leftPadding
        val leftEndX = leftStartX + columnWidth
        // Zero maps to 16dp above the bottom, 2dp above the lowest grid line. A value of 120 maps
        // to 16 + 120 × 0.6875 = 98.5dp.
        val topStartY = dp2InPx + rightTextBottomHeightMap[0]!!
        columnRects.clear()
        // Each day uses the first heartList entry on the same calendar day, so later duplicates
        // are ignored. A day with no entry gets a zero-height column at the 16dp level.
        dateList.forEachIndexed { index, l ->
            val data = heartList.find { dateFormat.format(l) == dateFormat.format(it.date) }
            val topEndY: Float = oneHeartHeight * (data?.topValue?.toFloat() ?: 0f) + topStartY
            val botEndY: Float = oneHeartHeight * (data?.botValue?.toFloat() ?: 0f) + topStartY
            // The width minus both paddings is split into 28 steps. At 360dp wide, each step is
            // 322 / 28 = 11.5dp, so column 7 starts 80.5dp right of column 0.
            val leftStartRelativeX = index * (f - leftPadding - rightPadding) / 28
            val rect = RectF(
                leftStartX + leftStartRelativeX,
                -1 * topEndY,
                leftEndX + leftStartRelativeX,
                -1 * botEndY
            )
            // The key is the day index, 0 to 27, so 28 rectangles replace the ones cleared above.
            columnRects += Pair(index, rect)
        }
    }

    override fun onDraw(canvas: Canvas?) {
        super.onDraw(canvas)
        // Returns early until a size has been recorded, because every cached shape depends on it.
        if (canvas == null || widthHeightPair == null) {
            return
        }
        // Moves the origin to the bottom centre, so the cached coordinates with negative y land
        // above the bottom edge.
        canvas.translate(widthHeightPair!!.first / 2, widthHeightPair!!.second)
        // Only keys 0 to 3 are ever filled, and absent keys are skipped, so dateLabels is read
        // only at indices 0 to 3.
        for (i in 0..6) {
            xLabelCoordinates[i]?.let { coord ->
                canvas.drawText(dateLabels[i], coord.x, coord.y, numberNamePaint)
            }
        }
        for (i in 0..4) {
            yLabelCoordinates[i]?.let { coord ->
                canvas.drawText(yLabels[i], coord.x, coord.y, numberNamePaint)
            }
        }
        (0..2).forEach {
            backgroundRects[it]?.let { rect ->
                val realGradient: LinearGradient? = backgroundGradients[it]
                backgroundPaint.shader = realGradient
                canvas.drawRect(rect, backgroundPaint)
            }
        }
        // The grid path is rebuilt on every draw from the current width.
        canvas.drawPath(buildGridPath(widthHeightPair!!.first,halfWidth!!,widthHeightPair!!.second), linePaint)
        // Each column is drawn with 2dp rounded corners.
        columnRects.values.forEach {  canvas.drawRoundRect(it, dp2InPx, dp2InPx, columnPaint)}
    }

    private fun buildGridPath(viewWidth: Float, halfWidth: Float,viewHeight: Float): Path {
        // Six vertical lines split the width left of the right padding into seven intervals. At
        // 360dp wide, each interval is 324 / 7 ≈ 46.3dp.
        val oneInterval = (viewWidth - rightPadding) / 7
        val officialLeftX: Float = -1 * halfWidth
        gridPath.reset()
        gridPath.run {
            // Vertical lines run from the lowest baseline up to the top horizontal line, at 179dp.
            moveTo(officialLeftX + oneInterval, -1 * rightTextBottomHeightMap[0]!!)
            lineTo(officialLeftX + oneInterval, -1 * (rightTextBottomHeightMap[4]!! + dp5InPx))
            moveTo(officialLeftX + 2 * oneInterval, -1 * rightTextBottomHeightMap[0]!!)
            lineTo(officialLeftX + 2 * oneInterval, -1 * (rightTextBottomHeightMap[4]!! + dp5InPx))
            moveTo(officialLeftX + 3 * oneInterval, -1 * rightTextBottomHeightMap[0]!!)
            lineTo(officialLeftX + 3 * oneInterval, -1 * (rightTextBottomHeightMap[4]!! + dp5InPx))
            moveTo(officialLeftX + 4 * oneInterval, -1 * rightTextBottomHeightMap[0]!!)
            lineTo(officialLeftX + 4 * oneInterval, -1 * (rightTextBottomHeightMap[4]!! + dp5InPx))
            moveTo(officialLeftX + 5 * oneInterval, -1 * rightTextBottomHeightMap[0]!!)
            lineTo(officialLeftX + 5 * oneInterval, -1 * (rightTextBottomHeightMap[4]!! + dp5InPx))
            moveTo(officialLeftX + 6 * oneInterval, -1 * rightTextBottomHeightMap[0]!!)
            lineTo(officialLeftX + 6 * oneInterval, -1 * (rightTextBottomHeightMap[4]!! + dp5InPx))
            // The bottom horizontal line lies on the lowest label baseline. The other four sit 5dp
            // above their label baselines, at 59, 99, 139 and 179dp, and each runs from the left
            // edge to the start of the right padding.
            moveTo(officialLeftX, -1 * rightTextBottomHeightMap[0]!!)
            lineTo(halfWidth - rightPadding, -1 * rightTextBottomHeightMap[0]!!)
            moveTo(officialLeftX, -1 * (rightTextBottomHeightMap[1]!! + dp5InPx))
            lineTo(halfWidth - rightPadding, -1 * (rightTextBottomHeightMap[1]!! + dp5InPx))
            moveTo(officialLeftX, -1 * (rightTextBottomHeightMap[2]!! + dp5InPx))
            lineTo(halfWidth - rightPadding, -1 * (rightTextBottomHeightMap[2]!! + dp5InPx))
            moveTo(officialLeftX, -1 * (rightTextBottomHeightMap[3]!! + dp5InPx))
            lineTo(halfWidth - rightPadding, -1 * (rightTextBottomHeightMap[3]!! + dp5InPx))
            moveTo(officialLeftX, -1 * (rightTextBottomHeightMap[4]!! + dp5InPx))
            lineTo(halfWidth - rightPadding, -1 * (rightTextBottomHeightMap[4]!! + dp5InPx))
        }
        return gridPath
    }

}
