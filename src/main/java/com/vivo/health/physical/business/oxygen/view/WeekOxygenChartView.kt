/*
 * Draws a seven-day blood-oxygen bar chart on a canvas whose origin is moved to the bottom centre,
 * so every y coordinate is negative going up. The weekday labels and their timestamps are fixed
 * when the view is built, oldest day first, and each column finds its value in oxygenList by
 * formatting its timestamp as yyyy-MM-dd. onSizeChanged stores the size and precomputes the column
 * rects, label positions, background rect and gradient. onDraw only reads those maps and rebuilds
 * the dashed grid path, and draws nothing until a size is known.
 */
package com.vivo.health.physical.business.oxygen.view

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
import com.vivo.health.physical.business.oxygen.model.chart.week.WeekOxygenChartData
import com.vivo.health.physical.business.toDayOfWeek
import com.vivo.health.physical.util.dp2px
import java.text.SimpleDateFormat
import java.util.Locale

class WeekOxygenChartView @JvmOverloads constructor(
    context: Context, attributeSet: AttributeSet? = null, defStyle: Int = 0
) : View(
    context, attributeSet, defStyle
) {

    /**
     * Assigning a list recomputes columnRects only after the first size change, because
     * layoutColumns dereferences halfWidth; before that, onSizeChanged lays out whatever list is
     * set by then.
     */
    var oxygenList: List<WeekOxygenChartData> = mutableListOf()
        set(value) {
            field = value
            lastSize?.let {
                layoutColumns(it.first)
            }
        }

    /**
     * Last width and height from onSizeChanged; while it is null, onDraw returns without drawing.
     */
    private var lastSize: Pair<Float, Float>? = null

    /**
     * Pixels per oxygen unit: the span from the 0 label to 5dp above the 100 label, divided by
     * 100. With a step of 48.75dp that is (195 + 5) / 100 = 2dp per unit, so a value of 100 gives
     * a 200dp column, matching columnMaxHeight.
     */
    private val oneOxygenHeight by lazy {
        (rightTextBottomHeightMap[4]!! - rightTextBottomHeightMap[0]!! + dp5InPx) / 100f
    }

    private val leftPadding: Float by lazy {
        8.dp2px(getContext())
    }
    private val rightPadding: Float by lazy {
        36.dp2px(getContext())
    }

    /**
     * 刻度文字底部高度，从下往上均匀分布
     */
    private val rightTextBottomHeightMap: Map<Int, Float> by lazy {
        // Step = (200 - 5) / 4 = 48.75dp, so the baselines sit 60, 108.75, 157.5, 206.25 and 255dp
        // above the bottom edge.
        val bottom = 60.dp2px(context)
        val step = (200.dp2px(context) - 5.dp2px(context)) / 4
        mapOf(
            0 to bottom,
            1 to bottom + step,
            2 to bottom + 2 * step,
            3 to bottom + 3 * step,
            4 to bottom + 4 * step
        )
    }

    /**
     * 柱子最大高度
     */
    private val columnMaxHeight by lazy {
        // Height of the background rect; it equals oneOxygenHeight * 100.
        200.dp2px(getContext())
    }

    /**
     * 柱子宽度
     */
    private val columnWidth by lazy {
        20.dp2px(getContext())
    }

    private val strokeWidth by lazy {
        1.dp2px(getContext())
    }

    /**
     * 直线图标间距
     */
    private var intervalWidth: Float = strokeWidth

    private val dp2InPx by lazy { 2.dp2px(getContext()) }

    private val dp5InPx by lazy { 5.dp2px(getContext()) }

    private val dp6InPx by lazy { 6.dp2px(getContext()) }

    /**
     * 刻度文字左边距X坐标
     */
    private val dp28InPx by lazy { 28.dp2px(getContext()) }

    private val dp124InPx by lazy { 124.dp2px(getContext()) }

    /**
     * 空白区域
     */
    private var spaceWidth: Float = strokeWidth

    /**
     * Set in setWidthHeightPair before layoutColumns runs; layoutColumns and onDraw both read it
     * with !!.
     */
    private var halfWidth: Float? = null

    /**
     * layout column rect,start point 2dp,not include right text padding
     */
    private val columnRects: MutableMap<Int, RectF> = mutableMapOf()

    private var quarterHeight: Float? = null

    private val linePaint: Paint by lazy {
        Paint().apply {
            isAntiAlias = true
            style = Paint.Style.STROKE
            strokeWidth = this@WeekOxygenChartView.strokeWidth
            color = Color.parseColor("#1A000000")
            // 1dp dashes with 1dp gaps, because intervalWidth and spaceWidth both start at
            // strokeWidth and are read once, when the paint is first used.
            pathEffect = DashPathEffect(floatArrayOf(intervalWidth, spaceWidth), 1f)
        }
    }

    private val columnPaint: Paint by lazy {
        Paint().apply {
            isAntiAlias = true
            style = Paint.Style.FILL
            strokeWidth = this@WeekOxygenChartView.strokeWidth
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
            textSize = 12.dp2px(context)
        }
    }

    /**
     * Only key 0 is ever filled; onDraw looks up keys 0..2 and skips the missing ones.
     */
    private val backgroundRects: MutableMap<Int, RectF> = mutableMapOf()

    private val backgroundShaders: MutableMap<Int, LinearGradient> = mutableMapOf()

    private val linePath = Path()

    private val textBottomHeight: Float by lazy {
        60.dp2px(getContext())
    }

    /**
     * An entry is null when columnRects has no rect for that index.
     */
    private val columnLabelCoords: MutableMap<Int, Coordinate?> = mutableMapOf()

    private val valueLabelCoords: MutableMap<Int, Coordinate> = mutableMapOf()

    private val dateFormat = SimpleDateFormat("yyyy-MM-dd", Locale.getDefault())

    /**
     * Filled by the weekDayLabels initializer, so it must be declared above it; it stays
     * index-aligned with weekDayLabels.
     */
    private val timestamps = mutableListOf<Long>()

    /**
     * 最近7天的星期标签，同时填充对应的时间戳
     */
    private val weekDayLabels = run {
        val stringArray = ArrayList<String>()
        val curTimeMillis = System.currentTimeMillis()
        for (day in 0..6) {
            // day * 86,400,000 is computed as an Int and only then widened for the subtraction; it
            // stays within Int range for the days 0..6 used here.
            val time = curTimeMillis - 24 * 60 * 60 * 1000 * day
            timestamps.add(time)
            stringArray.add(time.toDayOfWeek())
        }
        // Reversing both lists puts six days ago at index 0 and the current time at index 6, so
        // the columns read left to right from oldest to newest.
        stringArray.reverse()
        timestamps.reverse()
        stringArray
    }

    private val valueLabels: Array<String> = arrayOf("0", "25", "50", "75", "100")

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        // Every layout map is rebuilt here, so onDraw after a resize uses the new positions.
        setWidthHeightPair(w.toFloat() to h.toFloat())
    }

    private fun setWidthHeightPair(it: Pair<Float, Float>?) {
        if (it != null) {
            //绘制柱子范围区域
            val width = it.first
            val height = it.first
            halfWidth = width / 2
            quarterHeight = height / 4
            layoutColumns(width)
            createBackgroundRect(it.first.toInt())
            createBackgroundShaders()
            //星期标签
            columnLabelCoords[0] = columnRects[0]?.let { colRect -> Coordinate(colRect.left, -1 * dp2InPx) }
            columnLabelCoords[1] = columnRects[1]?.let { colRect -> Coordinate(colRect.left, -1 * dp2InPx) }
            columnLabelCoords[2] = columnRects[2]?.let { colRect -> Coordinate(colRect.left, -1 * dp2InPx) }
            columnLabelCoords[3] = columnRects[3]?.let { colRect -> Coordinate(colRect.left, -1 * dp2InPx) }
            columnLabelCoords[4] = columnRects[4]?.let { colRect -> Coordinate(colRect.left, -1 * dp2InPx) }
            columnLabelCoords[5] = columnRects[5]?.let { colRect -> Coordinate(colRect.left, -1 * dp2InPx) }
            columnLabelCoords[6] = columnRects[6]?.let { colRect -> Coordinate(colRect.left, -1 * dp2InPx) }
            //血氧标签
            valueLabelCoords[0] = Coordinate(it.first / 2 - dp28InPx, rightTextBottomHeightMap[0]!! * -1)
            valueLabelCoords[1] = Coordinate(it.first / 2 - dp28InPx, rightTextBottomHeightMap[1]!! * -1)
            valueLabelCoords[2] = Coordinate(it.first / 2 - dp28InPx, rightTextBottomHeightMap[2]!! * -1)
            valueLabelCoords[3] = Coordinate(it.first / 2 - dp28InPx, rightTextBottomHeightMap[3]!! * -1)
            valueLabelCoords[4] = Coordinate(it.first / 2 - dp28InPx, rightTextBottomHeightMap[4]!! * -1)
        }
        // Assigned after the layout above; from then on the oxygenList setter re-lays the columns.
        this@WeekOxygenChartView.lastSize = it
    }

    private fun createBackgroundShaders() {
        // The vertical gradient spans exactly the background rect, from translucent white at its
        // top to a translucent red tint at its bottom.
        backgroundShaders[0] = LinearGradient(
            0f,
            -1f * (columnMaxHeight + rightTextBottomHeightMap[0]!!),
            0f,
            -1f * rightTextBottomHeightMap[0]!!,
            Color.parseColor("#1AFFFFFF"), Color.parseColor("#1AB05046"),
            Shader.TileMode.REPEAT
        )
    }

    private fun createBackgroundRect(width: Int) {
        // Covers from the left edge to 36dp short of the right edge, and from 60dp up to 260dp
        // above the bottom.
        backgroundRects[0] = RectF(
            -1f * width.toFloat() / 2f - 0f,
            -1f * (columnMaxHeight + rightTextBottomHeightMap[0]!!),
            width.toFloat() / 2f - rightPadding,
            -1f * rightTextBottomHeightMap[0]!!
        )

    }

    private fun layoutColumns(width: Float) {
        // Columns start 8dp in from the left edge, and their base sits 62dp up, 2dp above the 0
        // grid line.
        val left = -1 * (halfWidth!!) + leftPadding
        val right = left + columnWidth
        val top = rightTextBottomHeightMap[0]!! + dp2InPx
        columnRects.clear()
        // One rect per timestamp. A day is matched by formatting it in the default locale and
        // comparing the result with oxygen.date; the first match wins and later duplicates are
        // ignored.
        for ((index, timeMillis) in timestamps.withIndex()) {
            var currentOxygen: WeekOxygenChartData? = null
            for (oxygen in oxygenList) {
                if (dateFormat.format(timeMillis) == oxygen.date) {
                    currentOxygen = oxygen
                    break
                }
            }
            // A missing day or null value counts as 0, so bottom equals top and a zero-height rect
            // is still stored. For example, a value of 95 gives a top edge 190dp above the 62dp
            // base.
            val bottom = oneOxygenHeight * (currentOxygen?.value?.toFloat() ?: 0f) + top
            // Columns step by one seventh of the width minus both paddings; a width of 360dp gives
            // (360 - 44) / 7 ≈ 45.1dp per index.
            val offset = index * (width - leftPadding - rightPadding) / 7
            val currLeft = left + offset
            val currRight = offset + right
            // Both y values are negated because, after onDraw's translate, upward means negative
            // y.
            columnRects[index] = RectF(
                currLeft, -1 * bottom, currRight, -1 * top
            )
        }
    }

    override fun onDraw(canvas: Canvas?) {
        super.onDraw(canvas)
        if (canvas == null) return
        if (lastSize == null) return
        val width = lastSize!!.first
        val height = lastSize!!.second
        // Moves the origin to the bottom centre; every stored coordinate assumes this origin.
        canvas.translate(width / 2, height)
        //draw week day labels
        for (index in 0..6) {
            columnLabelCoords[index]?.apply {
                canvas.drawText(weekDayLabels[index], x, y, numberNamePaint)
            }
        }
        //draw value labels
        for (index in 0..4) {
            valueLabelCoords[index]?.apply {
                canvas.drawText(valueLabels[index], x, y, numberNamePaint)
            }
        }
        // The background is painted before the grid and the columns so that both appear over it.
        for (index in 0..2) {
            backgroundRects[index]?.apply {
                backgroundPaint.shader = backgroundShaders[index]
                canvas.drawRect(this, backgroundPaint)
            }
        }
        //draw dash line
        canvas.drawPath(buildLinePath(width, halfWidth!!, height), linePaint)

        //draw columns
        for (rect in columnRects.values) {
            // Columns are drawn last so they sit over the grid; their corners are rounded by 2dp.
            canvas.drawRoundRect(rect, dp2InPx, dp2InPx, columnPaint)
        }
    }

    private fun buildLinePath(width: Float, halfWidth: Float, height: Float): Path {
        // Grid slices subtract only the right padding, so the vertical lines split the area into
        // seven equal parts whose spacing differs from the column step.
        val sliceWidth = (width - rightPadding) / 7
        var startX = -1f * halfWidth
        val endX: Float = halfWidth - rightPadding
        val top = rightTextBottomHeightMap[0]!!

        // The shared Path is reset so repeated draws do not pile up segments.
        linePath.reset()
        // vertical grid lines
        startX += sliceWidth
        // Six vertical lines at the inner slice boundaries, each running from the 0 line up to 5dp
        // above the 100 label.
        linePath.moveTo(startX, -1f * top)
        linePath.lineTo(startX, -1f * (rightTextBottomHeightMap[4]!! + dp5InPx))
        startX += sliceWidth
        linePath.moveTo(startX, -1f * top)
        linePath.lineTo(startX, -1f * (rightTextBottomHeightMap[4]!! + dp5InPx))
        startX += sliceWidth
        linePath.moveTo(startX, -1f * top)
        linePath.lineTo(startX, -1f * (rightTextBottomHeightMap[4]!! + dp5InPx))
        startX += sliceWidth
        linePath.moveTo(startX, -1f * top)
        linePath.lineTo(startX, -1f * (rightTextBottomHeightMap[4]!! + dp5InPx))
        startX += sliceWidth
        linePath.moveTo(startX, -1f * top)
        linePath.lineTo(startX, -1f * (rightTextBottomHeightMap[4]!! + dp5InPx))
        startX += sliceWidth
        linePath.moveTo(startX, -1f * top)
        linePath.lineTo(startX, -1f * (rightTextBottomHeightMap[4]!! + dp5InPx))
        // horizontal grid lines
        linePath.moveTo(-1f * halfWidth, -1f * top)
        // Five horizontal lines: the 0 line at 60dp and the others 5dp above each label baseline,
        // all running from the left edge to endX.
        linePath.lineTo(endX, -1f * top)
        linePath.moveTo(-1f * halfWidth, -1f * (rightTextBottomHeightMap[1]!! + dp5InPx))
        linePath.lineTo(endX, -1f * (rightTextBottomHeightMap[1]!! + dp5InPx))
        linePath.moveTo(-1f * halfWidth, -1f * (rightTextBottomHeightMap[2]!! + dp5InPx))
        linePath.lineTo(endX, -1f * (rightTextBottomHeightMap[2]!! + dp5InPx))
        linePath.moveTo(-1f * halfWidth, -1f * (rightTextBottomHeightMap[3]!! + dp5InPx))
        linePath.lineTo(endX, -1f * (rightTextBottomHeightMap[3]!! + dp5InPx))

        linePath.moveTo(-1f * halfWidth, -1f * (rightTextBottomHeightMap[4]!! + dp5InPx))
        linePath.lineTo(endX, -1f * (rightTextBottomHeightMap[4]!! + dp5InPx))
        return linePath
    }


}
