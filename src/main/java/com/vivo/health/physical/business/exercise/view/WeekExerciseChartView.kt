/*
 * Draws a seven-day exercise chart with three stacked bands of columns, one column per day ending
 * today, using layout state held by BaseChartView. The init block builds seven timestamps and
 * weekday labels, ordered so index 0 is six days ago and index 6 is now. Each data setter turns
 * its list into RectF columns for one band, scaled so that band's largest value is dp50InPx tall.
 * This only happens once widthHeightPair is set, so onWindowFocusChanged replays the setters once.
 * onDraw moves the origin to the bottom centre and draws labels, backgrounds, grid and columns.
 */
package com.vivo.health.physical.business.exercise.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Path
import android.graphics.RectF
import android.util.AttributeSet
import com.vivo.health.physical.business.exercise.model.Coordinate
import com.vivo.health.physical.business.exercise.model.chart.week.WeekExerciseChartData
import com.vivo.health.physical.business.toDayOfWeek
import com.vivo.health.physical.util.dp2px

class WeekExerciseChartView @JvmOverloads constructor(
    context: Context, attributeSet: AttributeSet? = null, defStyle: Int = 0
) : BaseChartView(context, attributeSet, defStyle) {


    override val leftPadding by lazy { dp2px(6, context) }
    override val columnWidth by lazy { dp2px(20, context) }

    private val dayTimestamps = mutableListOf<Long>()

    override val timeNameArray: ArrayList<String> = ArrayList()

    /**
     * Each day is a fixed 24 h back from now. For example, if now is a Wednesday, the loop yields
     * Wed back to Thu, and reversing gives Thu..Wed, so the rightmost slot is today.
     */
    init {
        val time = System.currentTimeMillis()
        for (i in 0..6) {
            val newTime = time - 24 * 60 * 60 * 1000L * i
            dayTimestamps.add(newTime)
            timeNameArray.add(newTime.toDayOfWeek())
        }
        timeNameArray.reverse()
        dayTimestamps.reverse()
    }

    /**
     * Rebuilds topChartColumnMap through fillHorizontalLines, then fillChartShaders places the
     * weekday labels under those columns, so the labels follow this list.
     */
    var walkStepList: List<WeekExerciseChartData> = arrayListOf()
        set(value) {
            field = value
            if (widthHeightPair != null) {
                fillHorizontalLines(widthHeightPair!!.first)
                fillChartShaders()
            }

        }
    /**
     * Rebuilds middleChartColumnMap and maxValueArray[1]. Before widthHeightPair exists, the value
     * is only stored.
     */
    var distanceList: List<WeekExerciseChartData> = arrayListOf()
        set(value) {
            field = value
            if (widthHeightPair != null) {
                fillTextCoordinates(widthHeightPair!!.first)
            }
        }

    /**
     * Rebuilds bottomChartColumnMap and maxValueArray[0].
     */
    var consumptionList: List<WeekExerciseChartData> = arrayListOf()
        set(value) {
            field = value
            if (widthHeightPair != null) fillRightMinNumbers(widthHeightPair!!.first)
        }

    /**
     * Cleared on the first focus gain, so the setter replay runs once per instance.
     */
    private var needsDataRefresh = true

    override fun onWindowFocusChanged(hasWindowFocus: Boolean) {
        super.onWindowFocusChanged(hasWindowFocus)
        if (hasWindowFocus && needsDataRefresh) {
            needsDataRefresh = false
            // Self-assignment re-runs each custom setter, now that widthHeightPair may be set.
            consumptionList = consumptionList
            walkStepList = walkStepList
            distanceList = distanceList
        }
    }

    /**
     * Copies each top-band column's left edge into bottomNumberCoordinateMap at y = -dp2InPx. A
     * missing column stores null, which drawTimeNames skips. If topChartColumnMap is null, the old
     * entries stay.
     */
    private fun fillChartShaders() {
        topChartColumnMap?.let {
            bottomNumberCoordinateMap[0] = it[0]?.left?.let { left -> Coordinate(left, -1 * dp2InPx) }
        }

        topChartColumnMap?.let {
            bottomNumberCoordinateMap[1] = it[1]?.left?.let { left -> Coordinate(left, -1 * dp2InPx) }
        }

        topChartColumnMap?.let {
            bottomNumberCoordinateMap[2] = it[2]?.left?.let { left -> Coordinate(left, -1 * dp2InPx) }
        }

        topChartColumnMap?.let {
            bottomNumberCoordinateMap[3] = it[3]?.left?.let { left -> Coordinate(left, -1 * dp2InPx) }
        }

        topChartColumnMap?.let {
            bottomNumberCoordinateMap[4] = it[4]?.left?.let { left -> Coordinate(left, -1 * dp2InPx) }
        }

        topChartColumnMap?.let {
            bottomNumberCoordinateMap[5] = it[5]?.left?.let { left -> Coordinate(left, -1 * dp2InPx) }
        }

        topChartColumnMap?.let {
            bottomNumberCoordinateMap[6] = it[6]?.left?.let { left -> Coordinate(left, -1 * dp2InPx) }
        }
    }

    private fun fillTextCoordinates(width: Float) {

        // Stays 0.0 for an empty list or all-null values. maxValueArray[1] then keeps its previous
        // text.
        var maxDistance = 0.0
        distanceList.forEach {
            maxDistance = (it?.value ?: 0.0).coerceAtLeast(maxDistance)
        }
        // The label is scaled by 1/1000, so a maximum of 5230 is formatted from 5.23.
        if (maxDistance != 0.0) maxValueArray[1] = distanceDecimalFormat.format(maxDistance / 1000).toString()

        // Pixels per distance unit: with dp50InPx at 150 and a max of 5000, this is 0.03, so a
        // 2500 day is 75 px tall.
        val multiple = dp50InPx / maxDistance
        // The origin is at the horizontal centre, so the left edge is -halfWidth. halfWidth must
        // already be non-null here.
        val startX = leftPadding - halfWidth!!
        val endX = startX + columnWidth
        val topY = middleChartBottomHeight + dp2InPx
        var tmpDistanceData: WeekExerciseChartData?

        middleChartColumnMap = dayTimestamps.withIndex().associate {
            // Only the first entry whose serverDateFormat day matches the slot is used. Later
            // duplicates are ignored, and a day with no entry gets a zero-height rect at the base.
            tmpDistanceData = null
            distanceList.forEach { data ->
                if (tmpDistanceData == null && serverDateFormat.format(it.value) == serverDateFormat.format(data.time)
                ) {
                    tmpDistanceData = data
                }
            }

            var bKey: Float = topY
            if (tmpDistanceData?.value != null) {
                bKey += multiple.toFloat() * tmpDistanceData!!.value!!.toFloat()
            }

            // Slot spacing is (width - leftPadding - rightPadding) / 7. For example, 700, 20 and
            // 40 give about 91.4, so index 3 starts about 274 px right of startX. The y values are
            // negated because up is negative after onDraw's translate.
            it.index to RectF(
                startX + (it.index * (width - leftPadding - rightPadding) / 7),
                bKey * -1,
                endX + (it.index * (width - leftPadding - rightPadding) / 7),
                -1 * topY
            )
        }
    }

    private fun fillHorizontalLines(width: Float) {

        var tempMaxTopValue = 0
        walkStepList.forEach {
            // toInt truncates step values before the max is taken, but the bar heights use the
            // unrounded value.
            tempMaxTopValue = (it?.value?.toInt() ?: 0).coerceAtLeast(tempMaxTopValue)
        }
        // Index 2 labels the top band, 1 the middle and 0 the bottom, matching
        // rightMinNumberCoordinateMap in drawMaxValueLabels.
        if (tempMaxTopValue != 0) maxValueArray[2] = tempMaxTopValue.toString()

        val multiple = dp50InPx / tempMaxTopValue

        var tmpTKey: Double?

        val startX = leftPadding - halfWidth!!
        val endX = startX + columnWidth
        // Top-band bars start dp2InPx above topChartBottomHeight. The middle and bottom bands use
        // middleChartBottomHeight and bottomHeight in the same way.
        val topY = topChartBottomHeight + dp2InPx
        topChartColumnMap = dayTimestamps.withIndex().associate {
            var tempData: WeekExerciseChartData? = null
            walkStepList.forEach { data ->
                if (tempData == null && serverDateFormat.format(it.value) == serverDateFormat.format(data.time)) {
                    tempData = data
                }
            }
            tmpTKey = tempData?.value
            var aKey: Float = topY
            if (tmpTKey != null) {
                aKey += tempData!!.value!!.toFloat() * multiple
            }
            it.index to RectF(
                startX + (it.index * (width - leftPadding - rightPadding) / 7),
                -1 * aKey,
                endX + (it.index * (width - leftPadding - rightPadding) / 7),
                -1 * topY
            )
        }
    }

    private fun fillRightMinNumbers(width: Float) {

        var tempMaxValue = 0f
        consumptionList.forEach {
            tempMaxValue = (it?.value?.toFloat() ?: 0f).coerceAtLeast(tempMaxValue)
        }
        // The consumption maximum is formatted without rescaling.
        if (tempMaxValue != 0f) maxValueArray[0] = consumationDecimalFormat.format(tempMaxValue).toString()

        val multiple = dp50InPx / tempMaxValue

        var tmpBKey: Double?

        val startX = leftPadding - halfWidth!!
        val endX = startX + columnWidth
        val topY = bottomHeight + dp2InPx
        bottomChartColumnMap = dayTimestamps.withIndex().associate {
            var tempData: WeekExerciseChartData? = null
            consumptionList.forEach { data ->
                if (tempData == null && serverDateFormat.format(it.value) == serverDateFormat.format(data.time)) {
                    tempData = data
                }
            }
            tmpBKey = tempData?.value
            var aKey: Float = topY
            if (tmpBKey != null) {
                aKey += tempData!!.value!!.toFloat() * multiple
            }
            it.index to RectF(
                startX + (it.index * (width - leftPadding - rightPadding) / 7),
                -1 * aKey,
                endX + (it.index * (width - leftPadding - rightPadding) / 7),
                -1 * topY
            )
        }
    }

    override fun onDraw(canvas: Canvas?) {
        super.onDraw(canvas)
        // Nothing is drawn until the size is known and isDataReady passes.
        if (canvas == null || widthHeightPair == null || isDataReady().not()) {
            return
        }
        widthHeightPair?.let {
            // Moves the origin to the bottom centre, which every coordinate built above assumes.
            canvas.translate((it.first / 2), it.second)
            drawChartNames(canvas)
            drawTimeNames(canvas)
            drawMaxValueLabels(canvas)
            drawBackgrounds(canvas)
            drawGridLines(canvas, it.first, it.second)
            drawColumns(canvas)
        }
    }

    fun drawChartNames(canvas: Canvas) {
        for (i in 0..2) {
            textCoordinateMap[i]?.let {
                canvas.drawText(chartNameArray[i], it.x, it.y, chartNamePaint)
            }
        }
    }

    fun drawTimeNames(canvas: Canvas) {
        for (i in 0..6) {
            bottomNumberCoordinateMap[i]?.let {
                canvas.drawText(timeNameArray[i], it.x, it.y, numberNamePaint)
            }
        }
    }

    fun drawMaxValueLabels(canvas: Canvas) {
        for (i in 0..2) {
            rightMinNumberCoordinateMap[i]?.let {
                // Each band shows 0 at its base and its maximum dp50InPx higher, the height of its
                // tallest bar.
                canvas.drawText("0", it.x, it.y, numberNamePaint)
                canvas.drawText(maxValueArray[i], it.x, it.y - dp50InPx, numberNamePaint)
            }
        }
    }

    fun drawBackgrounds(canvas: Canvas) {
        for (i in 0..2) {
            // The shared backgroundPaint gets the band's shader swapped in before each rect is
            // drawn.
            backgroundRectFMap[i]?.let { canvas.drawRect(it, backgroundPaint.apply { shader = chartShaderMap[i] }) }
        }
    }

    fun drawGridLines(canvas: Canvas, width: Float, height: Float) {
        val path = buildGridPath(width, halfWidth!!, height)
        canvas.drawPath(path, linePaint)
        // buildGridPath appends to the shared path field, so resetting it after drawing stops
        // segments from piling up across frames.
        path.reset()
    }

    fun drawColumns(canvas: Canvas) {
        // The !! requires all three column maps to have been built.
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

    private fun buildGridPath(width: Float, halfWidth: Float, height: Float): Path {
        // Divider spacing is (width - rightPadding) / 7, not the column slot width. The dividers
        // run from the bottom band's base to the top of the view.
        val w = (width - rightPadding) / 7
        path.moveTo(-1 * halfWidth, -1 * bottomHeight)
        path.lineTo(halfWidth - rightPadding, -1 * bottomHeight)
        path.moveTo(-1 * halfWidth + w, -1 * bottomHeight)
        path.lineTo(-1 * halfWidth + w, -1 * height)
        path.moveTo(-1 * halfWidth + 2 * w, -1 * bottomHeight)
        path.lineTo(-1 * halfWidth + 2 * w, -1 * height)
        path.moveTo(-1 * halfWidth + 3 * w, -1 * bottomHeight)
        path.lineTo(-1 * halfWidth + 3 * w, -1 * height)
        path.moveTo(-1 * halfWidth + 4 * w, -1 * bottomHeight)
        path.lineTo(-1 * halfWidth + 4 * w, -1 * height)
        path.moveTo(-1 * halfWidth + 5 * w, -1 * bottomHeight)
        path.lineTo(-1 * halfWidth + 5 * w, -1 * height)
        path.moveTo(-1 * halfWidth + 6 * w, -1 * bottomHeight)
        path.lineTo(-1 * halfWidth + 6 * w, -1 * height)
        path.moveTo(-1 * halfWidth, -1 * middleChartBottomHeight)
        path.lineTo(halfWidth - rightPadding, -1 * middleChartBottomHeight)
        path.moveTo(-1 * halfWidth, -1 * topChartBottomHeight)
        path.lineTo(halfWidth - rightPadding, -1 * topChartBottomHeight)
        // Extra segments from horizontalLineCoordinateMap are appended after the three band
        // baselines.
        horizontalLineCoordinateMap.forEach {
            path.moveTo(it.value.first.x, it.value.first.y)
            path.lineTo(it.value.second.x, it.value.second.y)
        }
        return path
    }

}
