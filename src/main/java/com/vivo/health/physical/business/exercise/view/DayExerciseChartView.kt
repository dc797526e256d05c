/*
 * Draws a day of exercise data as three stacked 24-column bar charts: steps on top, distance in
 * the middle and energy consumption at the bottom. The charts share grid lines, four hour labels,
 * and a zero label and a max label for each chart. Each list setter rebuilds its chart's column
 * rectangles once widthHeightPair holds a measured size, and the step setter also places the hour
 * labels from the step columns. Window focus replays the setters once, so data assigned before
 * measuring still gets laid out. onDraw moves the origin to the bottom centre, so every stored y
 * is negative going up.
 */
package com.vivo.health.physical.business.exercise.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Path
import android.graphics.RectF
import android.util.AttributeSet
import com.vivo.health.physical.R
import com.vivo.health.physical.business.exercise.model.Coordinate
import com.vivo.health.physical.business.exercise.model.chart.day.DayExerciseChartData
import com.vivo.health.physical.business.exercise.model.chart.day.DayExerciseConsummationChartData
import com.vivo.health.physical.business.exercise.model.chart.day.DayExerciseDistanceChartData
import com.vivo.health.physical.util.dp2px

/**
 * 功能描述: 日锻炼的chartview
 * 日报数据为24小时 24列数据 三张图表:  行走步数  运动公里 能量消耗
 *
 * 处理逻辑:
 * 日期: 每隔6个小时做展示 0时,6时,12时,18时
 * Y轴数据: 取每个图的最大值, 将最大值填充到dp50的高度位置, 其余数据按比例填充
 *
 */
class DayExerciseChartView @JvmOverloads constructor(context: Context, attributeSet: AttributeSet? = null, defStyle: Int = 0) : BaseChartView(context, attributeSet, defStyle) {
    // 行走步数数据
    var walkStepList: List<DayExerciseChartData> = ArrayList()
        set(value) {
            field = value
            // Without a width the rectangles cannot be placed; onWindowFocusChanged runs this
            // setter again later.
            widthHeightPair?.first?.let {
                fillHorizontalLines(it)
                // The hour labels are read from the step columns, so this call must follow
                // fillHorizontalLines.
                fillChartShaders()
            }
        }
/*运动公里*/
    var distanceList: List<DayExerciseDistanceChartData> = ArrayList()
        set(value) {
            field = value
            widthHeightPair?.first?.let {
                // fillTextCoordinates builds the middle, distance, chart columns from this list.
                fillTextCoordinates(it)
            }
        }
/*能量消耗*/
    var consumptionList: List<DayExerciseConsummationChartData> = ArrayList()
        set(value) {
            field = value
            widthHeightPair?.first?.let {
                // fillRightMinNumbers builds the bottom, consumption, chart columns from this
                // list.
                fillRightMinNumbers(it)
            }
        }


    /**
     * drawTimeNames reads indices 0 to 3 of this list and places them at the columns for hours 0,
     * 6, 12 and 18.
     */
    override val timeNameArray: ArrayList<String> by lazy {
        arrayListOf<String>().apply {
            add(context.getString(R.string.hour_0))
            add(context.getString(R.string.hour_6))
            add(context.getString(R.string.hour_12))
            add(context.getString(R.string.hour_18))
        }
    }
    override val columnWidth: Float by lazy {   dp2px(6, context) }

    override val leftPadding: Float by lazy {  dp2px(5, context)}

    // 首次获得焦点时才重新计算各个chart
    private var isFirstFocus = true

    // 填充行走步数的柱状图
    private fun fillHorizontalLines(width: Float) {
        // The largest step count is scaled to fill dp50InPx: a max of 1000 with dp50InPx 150 gives
        // 0.15 px per step, so 500 steps reach 75 px above the base. Null values count as 0, and
        // an empty or all-zero list gives a zero scale and leaves the previous max label in place.
        var maxValue = 0
        walkStepList.forEach {
            maxValue = (it.value ?: 0).coerceAtLeast(maxValue)
        }
        // Slot 2 holds the step label; slots 1 and 0 hold the distance and consumption labels.
        if (maxValue != 0) maxValueArray[2] = (maxValue).toString()
        val oneUnitHeight = if (maxValue == 0) 0.0f else dp50InPx / maxValue
        // Column 0 starts leftPadding in from the left edge, and halfWidth must already be set
        // here.
        val topParentViewStart = -1 * halfWidth!! + leftPadding
        val topParentViewRightEnd = topParentViewStart + columnWidth
        val dataCount = walkStepList.size
        // Bars rise from dp2InPx above the top chart's base line, leaving a gap above that grid
        // line.
        val topColumnBottomHeight = topChartBottomHeight + dp2InPx
        val horizontalLineCoordinateMap = mutableMapOf<Int, RectF>()
        for (i in 0..23) {
            // An hour with no entry or a null value gets a zero-height rectangle at the base.
            val top = if (dataCount > i && walkStepList[i].value != null) (walkStepList[i].value!! * oneUnitHeight + topColumnBottomHeight) else topColumnBottomHeight
            // Columns are spaced one 24th of the usable width apart: with width 960, leftPadding
            // 15 and rightPadding 45, each step is 37.5 px, so hour 6 shifts 225 px.
            val offsetCount = i * (width - leftPadding - rightPadding) / 24
            // y values are negated because the origin sits at the bottom and canvas y grows
            // downward.
            horizontalLineCoordinateMap[i] = RectF(topParentViewStart + offsetCount, -1 * top, topParentViewRightEnd + offsetCount, -1 * topColumnBottomHeight)
        }
        topChartColumnMap = horizontalLineCoordinateMap
    }

    override fun onWindowFocusChanged(hasWindowFocus: Boolean) {
        super.onWindowFocusChanged(hasWindowFocus)
        if (hasWindowFocus && isFirstFocus) {
            isFirstFocus = false
            // Assigning each list to itself runs its setter again, laying out data that was set
            // before the view had a size.
            consumptionList = consumptionList
            walkStepList = walkStepList
            distanceList = distanceList
        }
    }

    private fun fillTextCoordinates(width: Float) {
        var maxValue = 0.0
        distanceList.forEach {
            maxValue = (it.value?.toDouble() ?: 0.0).coerceAtLeast(maxValue)
        }
        // The label shows the maximum divided by 1000, formatted with distanceDecimalFormat.
        if (maxValue !=0.0) maxValueArray[1] = distanceDecimalFormat.format(maxValue/1000).toString()
        // This chart scales in Double, and each top is converted to Float for the RectF.
        val oneUnitHeight = if (maxValue == 0.0) 0.0 else dp50InPx / maxValue
        val topParentViewStart = -1 * halfWidth!! + leftPadding
        val topParentViewRightEnd = topParentViewStart + columnWidth
        val dataCount = distanceList.size
        val topColumnBottomHeight = middleChartBottomHeight + dp2InPx
        val horizontalLineCoordinateMap = mutableMapOf<Int, RectF>()
        for (i in 0..23) {
            val top = if (dataCount > i && distanceList[i].value != null) (distanceList[i].value!! * oneUnitHeight + topColumnBottomHeight).toFloat() else topColumnBottomHeight
            val offsetCount = i * (width - leftPadding - rightPadding) / 24
            horizontalLineCoordinateMap[i] = RectF(topParentViewStart + offsetCount, -1 * top, topParentViewRightEnd + offsetCount, -1 * topColumnBottomHeight)
        }
        middleChartColumnMap = horizontalLineCoordinateMap
    }

    private fun fillRightMinNumbers(width: Float) {
        var maxValue = 0.0f
        consumptionList.forEach {
            maxValue = (it.value ?: 0.0f).coerceAtLeast(maxValue)
        }
        if (maxValue != 0.0f) maxValueArray[0] = consumationDecimalFormat.format(maxValue).toString()
        val oneUnitHeight = if (maxValue == 0.0f) 0.0f else dp50InPx / maxValue
        val topParentViewStart = -1 * halfWidth!! + leftPadding
        val topParentViewRightEnd = topParentViewStart + columnWidth
        val dataCount = consumptionList.size
        // The bottom chart rests on bottomHeight, the same base line that buildGridPath draws
        // first.
        val topColumnBottomHeight = bottomHeight + dp2InPx
        val horizontalLineCoordinateMap = mutableMapOf<Int, RectF>()
        for (i in 0..23) {
            val top = if (dataCount > i && consumptionList[i].value != null) (consumptionList[i].value!! * oneUnitHeight + topColumnBottomHeight) else topColumnBottomHeight
            val offsetCount = i * (width - leftPadding - rightPadding) / 24
            horizontalLineCoordinateMap[i] = RectF(topParentViewStart + offsetCount, -1 * top, topParentViewRightEnd + offsetCount, -1 * topColumnBottomHeight)
        }
        bottomChartColumnMap = horizontalLineCoordinateMap
    }

    override fun onDraw(canvas: Canvas?) {
        super.onDraw(canvas)
        // Nothing is drawn until the view has a size and isDataReady returns true.
        if (canvas == null || widthHeightPair == null || !isDataReady()) return
        val width = widthHeightPair!!.first
        val height = widthHeightPair!!.second
        // All stored coordinates assume this translation to the bottom centre.
        canvas.translate(width /2, height)
        drawChartNames(canvas)
        drawTimeNames(canvas)
        drawMaxValueLabels(canvas)
        // Backgrounds are painted before the grid and columns, so those stay visible on top.
        drawBackgrounds(canvas)
        drawHorizontalLines(canvas, width, height)
        drawColumns(canvas)
    }

    fun drawChartNames(canvas: Canvas) {
        for(i in 0..2) {
            val coordinate = textCoordinateMap[i]
            if (coordinate != null) {
                canvas.drawText(chartNameArray[i], coordinate.x, coordinate.y, chartNamePaint)
            }
        }
    }

    fun drawTimeNames(canvas: Canvas) {
        for(i in 0..3) {
            val coordinate = bottomNumberCoordinateMap[i]
            if (coordinate != null) {
                canvas.drawText(timeNameArray[i], coordinate.x, coordinate.y, numberNamePaint)
            }
        }
    }

    /**
     * Each chart's zero label sits at its stored coordinate, and its max label sits dp50InPx
     * higher, the height a maximum bar reaches.
     */
    fun drawMaxValueLabels(canvas: Canvas) {
        for(i in 0..2) {
            val coordinate = rightMinNumberCoordinateMap[i]
            if (coordinate != null) {
                //数值0
                canvas.drawText("0", coordinate.x, coordinate.y, numberNamePaint)

                //最大值
                canvas.drawText(maxValueArray[i], coordinate.x, coordinate.y - dp50InPx, numberNamePaint)
            }
        }
    }

    fun drawBackgrounds(canvas: Canvas) {

        for(i in 0..2) {
            val rect = backgroundRectFMap[i]
            if (rect != null) {
                // One paint serves all backgrounds, so its shader is swapped for each chart before
                // its rect is drawn.
                backgroundPaint.shader = chartShaderMap[i]
                canvas.drawRect(rect, backgroundPaint)
            }
        }
    }

    /**
     * This places the four hour labels at the left edges of the step columns for hours 0, 6, 12
     * and 18, dp2InPx above the bottom.
     */
    private fun fillChartShaders() {
        if (topChartColumnMap != null) {
            bottomNumberCoordinateMap[0] = topChartColumnMap!![0]?.let {
                Coordinate(it.left, -1 * dp2InPx)
            }
            bottomNumberCoordinateMap[1] = topChartColumnMap!![6]?.let {
                Coordinate(it.left, -1 * dp2InPx)
            }
            bottomNumberCoordinateMap[2] = topChartColumnMap!![12]?.let {
                Coordinate(it.left, -1 * dp2InPx)
            }
            bottomNumberCoordinateMap[3] = topChartColumnMap!![18]?.let {
                Coordinate(it.left, -1 * dp2InPx)
            }
        }

    }

    fun drawHorizontalLines(canvas: Canvas, width: Float, height: Float) {
        val path = buildGridPath(width, halfWidth!!, height)
        canvas.drawPath(path, linePaint)
        // path is a shared field, so it is reset after each draw to stop the next frame adding to
        // the old segments.
        path.reset()
    }

    private fun buildGridPath(
        width: Float,
        halfWidth: Float,
        height: Float
    ): Path {
        /**
         * 底部横线和竖向分隔线
         */
        val horizontalStep = (width - rightPadding) / 4
        // The bottom base line comes first, then three vertical dividers at quarters of width
        // minus rightPadding, each running from that line to the top.
        path.moveTo(-1*halfWidth, -1*bottomHeight)
        path.lineTo(halfWidth - rightPadding, -1*bottomHeight)
        path.moveTo(-1 * halfWidth +  horizontalStep, -1 * bottomHeight)
        path.lineTo(-1*halfWidth +  horizontalStep , -1 * height)
        path.moveTo(-1 * halfWidth +  2 * horizontalStep, -1 * bottomHeight)
        path.lineTo(-1*halfWidth + 2 * horizontalStep , -1 * height)
        path.moveTo(-1 * halfWidth +  3 * horizontalStep, -1 * bottomHeight)
        path.lineTo(-1*halfWidth + + 3 * horizontalStep , -1 * height)

        /**
         * 中部和顶部图表的底部横线
         */
        path.moveTo(-1*halfWidth, -1*middleChartBottomHeight)
        path.lineTo(halfWidth - rightPadding, -1*middleChartBottomHeight)

        path.moveTo(-1*halfWidth, -1*topChartBottomHeight)
        path.lineTo(halfWidth - rightPadding, -1*topChartBottomHeight)

        // Each entry adds one segment between its pair of Coordinates.
        for ((_, value) in horizontalLineCoordinateMap) {
            path.moveTo(value.first.x, value.first.y)
            path.lineTo(value.second.x, value.second.y)
        }
        return path
    }

    fun drawColumns(canvas: Canvas)  {
        // Bars are drawn with corner radius dp2InPx, the bottom chart first and the top chart
        // last.
        bottomChartColumnMap!!.values.forEach {
            canvas.drawRoundRect(it, dp2InPx, dp2InPx, columnPaint)
        }
        middleChartColumnMap!!.values.forEach {
            canvas.drawRoundRect(it, dp2InPx, dp2InPx, columnPaint)
        }
        topChartColumnMap!!.values.forEach {
            canvas.drawRoundRect(it, dp2InPx, dp2InPx, columnPaint)
        }
    }
}
