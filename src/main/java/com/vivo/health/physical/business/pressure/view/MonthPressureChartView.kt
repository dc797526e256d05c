/*
 * Draws a 28-day pressure bar chart: one rounded column per day ending today, dashed grid lines, a
 * gradient panel behind the plot, date labels along the bottom edge and a 0–100 scale on the
 * right. All drawing happens after the canvas origin is moved to the bottom centre of the view, so
 * every y coordinate is negated to go upward. A size change fills the cached rectangles, label
 * positions and gradient; onDraw then only paints these caches. The caches are refilled only on a
 * size change or a new pressureList, and the five scale heights from
 * createRightTextBottomHeightMap set every vertical position.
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
import com.vivo.health.physical.business.pressure.model.chart.month.MonthPressureChartData
import com.vivo.health.physical.util.dp2px

import java.text.SimpleDateFormat
import java.util.Locale
import com.vivo.health.physical.util.sp2px
import kotlin.math.abs

class MonthPressureChartView @JvmOverloads constructor(context: Context, attributeSet: AttributeSet? = null, defStyle: Int = 0) : View(context, attributeSet, defStyle) {
    /**
     * Entries are matched to the 28 chart days by calendar day, not by timestamp. Entries outside
     * that window are never drawn.
     */
    var pressureList: List<MonthPressureChartData> = ArrayList()
        set(value) {
            field = value
            // Before the first onSizeChanged there is no width, so the columns are built later
            // from the setter of widthHeightPair.
            widthHeightPair?.let {
                updateColumnRects(it.first)
            }
        }

    companion object {
        // 压力刻度的最大值
        private const val PRESSURE_SCOPE = 100

        private const val FIRST_PRESSURE_SCOPE_COLOR = "#1AFFFFFF"

        private const val SECOND_PRESSURE_SCOPE_COLOR = "#1A465FB0"

        private val LINE_COLOR = Color.parseColor("#1A000000")
    }

    /**
     * Pixels per pressure unit, chosen so that 100 spans from the lowest scale height to 5dp above
     * the highest. With heights 378 and 570 px and 5dp = 15 px, one unit is (570 - 378 + 15) / 100
     * = 2.07 px.
     */
    private val onePressureHeight: Float by lazy {
        (rightTextBottomHeightMap[4]!! - rightTextBottomHeightMap[0]!!).plus(dp5InPx).div(PRESSURE_SCOPE)
    }
    private val leftPadding: Float by lazy {
        dp2px(2, context)
    }
    private val rightPadding: Float by lazy {
        // Right strip kept free of grid and columns so the scale labels have room.
        dp2px(36, context)
    }

    /**
     * Upward distances from the canvas origin for scale rows 0..4. They set the gridline, label
     * and column base positions.
     */
    private val rightTextBottomHeightMap: Map<Int, Float> by lazy {
        createRightTextBottomHeightMap(context)
    }

    /**
     * Sets only the height of the gradient panel above the row-0 line; column heights come from
     * onePressureHeight.
     */
    private val columnMaxHeight: Float by lazy {
        dp2px(200, context)
    }

    private val columnWidth: Float by lazy {
        dp2px(5, context)
    }
    private val strokeWidth: Float by lazy {
        dp2px(1, context)
    }
    private val dp2InPx: Float by lazy {
        dp2px(2, context)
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
     * Together with spaceWidth, this gives the dash pattern of the grid: 1dp drawn, then 1dp gap.
     */
    private var intervalWidth = strokeWidth

    private var spaceWidth = strokeWidth

    private var halfWidth: Float? = null

    private var quarterHeight: Float? = null

    /**
     * Setting a non-null size rebuilds every cached shape. halfWidth must be stored before
     * updateColumnRects, because that method reads it.
     */
    private var widthHeightPair: Pair<Float, Float>? = null
        set(value) {
            if (value != null) {
                val halfWidth = value.first / 2
                this.halfWidth = halfWidth
                quarterHeight = value.first / 4
                updateColumnRects(value.first)
                updateBackgroundRects(value.first.toInt())
                updateBackgroundGradients()
                // Date labels are centred on the left edges of columns 0, 7, 14 and 21, with a
                // baseline 2dp above the view's bottom edge. A missing column gives a null
                // position, and that label is skipped.
                topLabelCoordinates[0] = columnRects[0]?.let { Coordinate(it.left, -1 * dp2InPx) }
                topLabelCoordinates[1] = columnRects[7]?.let { Coordinate(it.left, -1 * dp2InPx) }
                topLabelCoordinates[2] = columnRects[14]?.let { Coordinate(it.left, -1 * dp2InPx) }
                topLabelCoordinates[3] = columnRects[21]?.let { Coordinate(it.left, -1 * dp2InPx) }
                // Scale labels are centred 28dp from the right edge, which lies inside the 36dp
                // right padding. Each sits on the baseline of its row height.
                bottomLabelCoordinates[0] = Coordinate(halfWidth - dp28InPx, rightTextBottomHeightMap[0]!! * -1)
                bottomLabelCoordinates[1] = Coordinate(halfWidth - dp28InPx, rightTextBottomHeightMap[1]!! * -1)
                bottomLabelCoordinates[2] = Coordinate(halfWidth - dp28InPx, rightTextBottomHeightMap[2]!! * -1)
                bottomLabelCoordinates[3] = Coordinate(halfWidth - dp28InPx, rightTextBottomHeightMap[3]!! * -1)
                bottomLabelCoordinates[4] = Coordinate(halfWidth - dp28InPx, rightTextBottomHeightMap[4]!! * -1)
            }
            field = value
        }

    private fun updateBackgroundGradients() {
        // Vertical gradient spanning exactly the background rectangle, from the first colour at
        // the top to the second at the row-0 line.
        backgroundGradients[0] = LinearGradient(
            0f, (columnMaxHeight + rightTextBottomHeightMap[0]!!) * -1f,
            0f, rightTextBottomHeightMap[0]!! * -1f, Color.parseColor(FIRST_PRESSURE_SCOPE_COLOR),
            Color.parseColor(SECOND_PRESSURE_SCOPE_COLOR), Shader.TileMode.REPEAT
        )
    }

    private fun updateBackgroundRects(width: Int) {
        // Covers the full width minus the right padding, reaching from the row-0 line up by
        // columnMaxHeight.
        backgroundRects[0] = RectF(
            -1 * width.toFloat() / 2, (columnMaxHeight + rightTextBottomHeightMap[0]!!) * -1f,
            (width.toFloat() / 2 - rightPadding), rightTextBottomHeightMap[0]!! * -1f
        )
    }

    /**
     * Rebuilds all 28 column rectangles from dates and pressureList. halfWidth must already be
     * set, or the !! fails.
     */
    private fun updateColumnRects(width: Float) {
        // 左边第一根柱形的x坐标
        val firstX = -1 * halfWidth!! + leftPadding
        val left = firstX
        val right = left + columnWidth
        // Columns start 2dp above the bottom gridline. A day with no data gets a zero-height
        // rectangle at this base.
        val top = rightTextBottomHeightMap[0]!! + dp2InPx

        columnRects.clear()
        for ((index, date) in dates.withIndex()) {
            // With several entries on the same day, the first one in the list wins.
            val item = pressureList.find {
                fullDateFormat.format(date) == fullDateFormat.format(it.date)
            }
            // Example: base 378 + 6 = 384 px, value 50 and 2.07 px per unit give a top of 384 +
            // 103.5 = 487.5 px above the origin.
            val newTop = top + onePressureHeight * (item?.value?.toFloat()
                ?: 0f)
            // Column i starts i steps to the right, where one step is (width - leftPadding -
            // rightPadding) / 28. For width 1080 and paddings 6 and 108 px, the step is 34.5 px,
            // so column 7 starts at -534 + 241.5 = -292.5.
            columnRects[index] = RectF(
                left + index * (width - leftPadding - rightPadding) / 28, -1 * newTop,
                right + index * (width - leftPadding - rightPadding) / 28, -1 * top
            )
        }
    }

    private val columnRects = mutableMapOf<Int, RectF>()
    private val linePaint: Paint by lazy {
        Paint().apply {
            isAntiAlias = true
            style = Paint.Style.STROKE
            strokeWidth = this@MonthPressureChartView.strokeWidth
            color = LINE_COLOR
            pathEffect = DashPathEffect(floatArrayOf(intervalWidth, spaceWidth), 1f)
        }
    }
    private val columnPaint: Paint by lazy {
        Paint().apply {
            isAntiAlias = true
            style = Paint.Style.FILL
            strokeWidth = this@MonthPressureChartView.strokeWidth
            color = Color.parseColor("#899CDA")
        }
    }

    private val backgroundPaint: Paint by lazy {
        return@lazy createBackgroundPaint()
    }

    private val numberNamePaint: Paint by lazy {
        return@lazy createNumberNamePaint(context)
    }

    private val backgroundRects = mutableMapOf<Int, RectF>()

    private val backgroundGradients = mutableMapOf<Int, LinearGradient>()

    private val linePath = Path()
    private val textBottomHeight: Float by lazy {
        dp2px(60, context)
    }

    private val topLabelCoordinates = mutableMapOf<Int, Coordinate?>()
    private val bottomLabelCoordinates = mutableMapOf<Int, Coordinate?>()

    private val fullDateFormat = SimpleDateFormat("yyyy-MM-dd", Locale.getDefault())
    private val shortDateFormat = SimpleDateFormat("M.d", Locale.getDefault())

    /**
     * Fixed when the view is created: index 0 is 27 days ago and index 27 is now, one day apart.
     */
    private val dates: List<Long> = run {
        val now = System.currentTimeMillis()
        List(28) { now - 1000L * 60 * 60 * 24 * it }.reversed()
    }

    /**
     * Dates 6, 13, 20 and 27 days ago, reversed to oldest first, so label i falls on the day of
     * column 7·i.
     */
    private val axisLabels: ArrayList<String> = run {
        val data = ArrayList<String>()
        val now = System.currentTimeMillis()
        for (n in 1..4) {
            val string =
                shortDateFormat.format(now - 1000L * 60 * 60 * 24 * (n * 7 - 1))
            data.add(string)
        }
        data.apply { reverse() }
    }


    private val yLabels = arrayOf("0", "25", "50", "75", "100")

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        // The only place the layout caches are filled. Nothing is drawn before the first size
        // change.
        widthHeightPair = Pair(w.toFloat(), h.toFloat())
    }

    override fun onDraw(canvas: Canvas?) {
        super.onDraw(canvas)
        widthHeightPair?.let { pair ->
            val halfWidth = pair.first / 2
            val halfHeight = pair.second
            if (canvas != null) {
                // Moves the origin to the bottom centre: x runs from -width/2 to width/2, and
                // negative y points up.
                canvas.translate(halfWidth, halfHeight)
                // Paint order matters: the background, then the grid over it, then the columns on
                // top.
                drawTop(canvas)
                drawBottom(canvas)
                drawBackground(canvas)
                canvas.drawPath(createLinePath(pair.first, this.halfWidth!!, halfHeight), linePaint)
                drawColumnList(canvas)
            }
        }
    }

    private fun createLinePath(width: Float, halfWidth: Float, halfHeight: Float): Path {
        // 每次绘制前清空上一次的线条
        linePath.reset()
        // Splits the width without the right padding into 7 parts. Six inner vertical lines are
        // drawn at multiples of it, measured from the left edge.
        val lineIntervalX = (width - rightPadding) / 7                         // 竖线的间隔
        val curX1 = -1 * halfWidth + lineIntervalX
        val curX2 = 2 * lineIntervalX + (-halfWidth)
        val curX3 = 3 * lineIntervalX + (-halfWidth)
        val curX4 = 4 * lineIntervalX + (-halfWidth)
        val curX5 = 5 * lineIntervalX + (-halfWidth)
        val curX6 = 6 * lineIntervalX + (-halfWidth)
        val curX8 = -1 * halfWidth
        // 横线开始绘制的X坐标
        val lx1 = -1 * halfWidth

        // 最下面横线的Y坐标
        val ly1 = rightTextBottomHeightMap[0]!!

        // 横线结束绘制的X坐标
        val lx2 = halfWidth - rightPadding

        // 最上面横线的Y坐标
        val ly4 = rightTextBottomHeightMap[4]!! + dp5InPx
        // 竖线
        linePath.moveTo(curX1, rightTextBottomHeightMap[0]!! * -1)
        // Each vertical line runs from the bottom row line to the top one, which is 5dp above row
        // 4.
        linePath.lineTo(curX1, ly4 * -1)

        linePath.moveTo(curX2, rightTextBottomHeightMap[0]!! * -1)
        linePath.lineTo(curX2, ly4 * -1)

        linePath.moveTo(curX3, rightTextBottomHeightMap[0]!! * -1)
        linePath.lineTo(curX3, ly4 * -1)

        linePath.moveTo(curX4, rightTextBottomHeightMap[0]!! * -1)
        linePath.lineTo(curX4, ly4 * -1)

        linePath.moveTo(curX5, rightTextBottomHeightMap[0]!! * -1)
        linePath.lineTo(curX5, ly4 * -1)

        linePath.moveTo(curX6, rightTextBottomHeightMap[0]!! * -1)
        linePath.lineTo(curX6, ly4 * -1)

        // 最下面的横线
        linePath.moveTo(curX8, rightTextBottomHeightMap[0]!! * -1)
        // The bottom line sits exactly on the row-0 height, while the rows above it are raised 5dp
        // over their label baselines.
        linePath.lineTo(lx2, ly1 * -1)

        // 上面的横线
        linePath.moveTo(lx1, (rightTextBottomHeightMap[1]!! + dp5InPx) * -1)
        linePath.lineTo(lx2, (rightTextBottomHeightMap[1]!! + dp5InPx) * -1)

        linePath.moveTo(lx1, (rightTextBottomHeightMap[2]!! + dp5InPx) * -1)
        linePath.lineTo(lx2, (rightTextBottomHeightMap[2]!! + dp5InPx) * -1)

        linePath.moveTo(lx1, (rightTextBottomHeightMap[3]!! + dp5InPx) * -1)
        linePath.lineTo(lx2, (rightTextBottomHeightMap[3]!! + dp5InPx) * -1)

        linePath.moveTo(lx1, ly4 * -1)
        linePath.lineTo(lx2, ly4 * -1)
        return linePath
    }


    private fun drawBackground(canvas: Canvas) {
        // Each rectangle is painted with the gradient under the same key. The shared paint's
        // shader is swapped per rectangle.
        for ((key, rect) in backgroundRects) {
            backgroundPaint.shader = backgroundGradients[key]
            canvas.drawRect(rect, backgroundPaint)
        }
    }

    private fun drawBottom(canvas: Canvas) {
        // Labels "0" to "100" go on rows 0 to 4.
        for (i in 0..4) {
            bottomLabelCoordinates[i]?.let {
                canvas.drawText(yLabels[i], it.x, it.y, numberNamePaint)
            }
        }
    }

    private fun drawTop(canvas: Canvas) {
        // Draws the four date labels, oldest first, along the bottom edge.
        for (i in 0..3) {
            topLabelCoordinates[i]?.let {
                canvas.drawText(axisLabels[i], it.x, it.y, numberNamePaint)
            }
        }
    }

    private fun drawColumnList(canvas: Canvas) {
        for ((_, rect) in columnRects) {
            // Each column gets corners rounded by 2dp. Zero-height columns from missing days add
            // nothing visible.
            canvas.drawRoundRect(rect, dp2InPx, dp2InPx, columnPaint)
        }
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
        // Reading fontMetrics here forces the lazy text paint to be created first. The row spacing
        // therefore follows the 12sp label font.
        val fontMetrics = numberNamePaint.fontMetrics
        // The first baseline is 124dp plus half a text line, and the rows step up by one line
        // height. For example, with a line of 48 px, 124dp = 372 px and 6dp = 18 px, the heights
        // are 378, 426, 474, 522 and 570 px.
        val baseLine = dp124InPx + (abs(fontMetrics.bottom) + abs(fontMetrics.top) + abs(fontMetrics.leading)) / 2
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
