/*
 * Draws a four-week view with three stacked daily bar charts (consumption at the bottom, distance
 * in the middle, walk steps on top) over 28 day slots ending today. Each list setter turns its
 * data into one column map of RectFs in coordinates relative to the bottom centre of the view, but
 * only once widthHeightPair is known. The first window-focus gain re-runs all setters for that
 * reason. onDraw then reads these maps together with labels, gridlines and backgrounds from
 * BaseChartView state.
 */
package com.vivo.health.physical.business.exercise.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.RectF
import android.util.AttributeSet
import com.vivo.health.physical.business.exercise.model.Coordinate
import com.vivo.health.physical.business.exercise.model.chart.month.MonthExerciseChartData
import com.vivo.health.physical.util.dp2px

class MonthExerciseChartView @JvmOverloads constructor(
    context: Context,
    attributeSet: AttributeSet? = null,
    defStyle: Int = 0) :
    BaseChartView(context, attributeSet, defStyle) {

    override val timeNameArray: ArrayList<String>
    override val leftPadding by lazy { dp2px(2, context) }
    override val columnWidth by lazy { dp2px(5, context) }

    /**
     * One timestamp per day slot, oldest first; index i is the column index used by all three
     * column maps.
     */
    private val dateTimeArray = ArrayList<Long>()

    init {
        val currentTime = System.currentTimeMillis()
        // Offsets of 0 to 27 days back from now, reversed below, so index 0 is 27 days ago and
        // index 27 is now.
        for (i in 0..27) { // 7*4=(28)
            dateTimeArray.add(currentTime - 86_400L * 1000 * i)
        }
        dateTimeArray.reverse()

        timeNameArray = ArrayList()
        val finalTime = System.currentTimeMillis()
        // i = 0..3 gives 6, 13, 20 and 27 days back; after reversing, the labels are 27, 20, 13
        // and 6 days ago, which are the days at columns 0, 7, 14 and 21 where fillChartShaders
        // places them.
        for (i in 0..3) {
            timeNameArray.add(chartBottomDateFormat.format(finalTime - (i * 7 + 6) * 86_400L * 1000))
        }
        timeNameArray.reverse()

    }

    /**
     * Set so the first focus gain rebuilds the maps; later focus changes do nothing.
     */
    private var pendingRefresh = true

    override fun onWindowFocusChanged(hasWindowFocus: Boolean) {
        super.onWindowFocusChanged(hasWindowFocus)
        // The setters skip layout while widthHeightPair is null, so lists assigned before layout
        // are only turned into columns here.
        if (hasWindowFocus && pendingRefresh) {
            pendingRefresh = false
            // 重新触发各 setter 的业务逻辑，确保 map 数据填充
            consumptionList = consumptionList
            walkStepList = walkStepList
            distanceList = distanceList
        }
    }

    /**
     * The order inside the setter matters: fillChartShaders reads the topChartColumnMap that
     * fillHorizontalLines has just replaced.
     */
    var walkStepList: List<MonthExerciseChartData> = ArrayList()
        set(value) {
            field = value
            widthHeightPair?.first?.let {
                fillHorizontalLines(it)
                fillChartShaders()
            }
        }

    var distanceList: List<MonthExerciseChartData> = ArrayList()
        set(value) {
            field = value
            widthHeightPair?.first?.let {
                fillTextCoordinates(it)
            }
        }

    var consumptionList: List<MonthExerciseChartData> = ArrayList()
        set(value) {
            field = value
            widthHeightPair?.first?.let {
                fillRightMinNumbers(it)
            }
        }

    private fun fillChartShaders() {
        if (topChartColumnMap != null) {
            bottomNumberCoordinateMap[0] = topChartColumnMap!![0]?.let {
                Coordinate(it.left, -1 * dp2InPx)
            }

            bottomNumberCoordinateMap[1] = topChartColumnMap!![7]?.let {
                Coordinate(it.left, -1 * dp2InPx)
            }

            bottomNumberCoordinateMap[2] = topChartColumnMap!![14]?.let {
                Coordinate(it.left, -1 * dp2InPx)
            }
            bottomNumberCoordinateMap[3] = topChartColumnMap!![21]?.let {
                Coordinate(it.left, -1 * dp2InPx)
            }

        }
    }


    /**
     * Builds middleChartColumnMap from distanceList; the middle chart's max label is shown as max
     * / 1000.
     */
    private fun fillTextCoordinates(width: Float) {
        var max = 0.0
        distanceList.forEach {
            max = max.coerceAtLeast(it.value ?: 0.0)
        }

        if (max != 0.0) {
            maxValueArray[1] = distanceDecimalFormat.format(max / 1000).toString()
        }
        // Scales so the largest value rises dp50InPx above the baseline, e.g. max 5000 and value
        // 2500 give a bar half of dp50InPx tall.
        val ratio = dp50InPx / max
        val left = (-1 * halfWidth!! + leftPadding)
        val right = left + columnWidth
        val bottom = middleChartBottomHeight + dp2InPx
        val rectFMap = LinkedHashMap<Int, RectF>()
        dateTimeArray.forEachIndexed { index, timeStamp ->
            var data: MonthExerciseChartData? = null
            distanceList.forEach {
                // Days match by their serverDateFormat string, and the first matching entry wins.
                // A day without data gets a zero-height rect (top equals bottom).
                if (data == null && serverDateFormat.format(timeStamp) == serverDateFormat.format(it.time)) {
                    data = it
                }
            }

            val dataProduceValue = if (data?.value != null) {
                ratio.toFloat() * data!!.value!!.toFloat() + bottom
            } else {
                bottom
            }
            // Column i starts i/28 of the width between the paddings to the right of the first
            // column, so column 7 sits a quarter of the way along.
            val offset = index * (width - leftPadding - rightPadding) / 28
            // y values are negated because onDraw moves the origin to the bottom edge, where up is
            // negative y.
            val rectF = RectF(
                left + offset,
                -1 * dataProduceValue,
                right + offset,
                -1 * bottom
            )
            rectFMap[index] = rectF
        }
        middleChartColumnMap = rectFMap

    }

    /**
     * Builds topChartColumnMap from walkStepList with the same day matching and scaling; the top
     * max label is the integer step count.
     */
    private fun fillHorizontalLines(width: Float) {
        var max = 0
        walkStepList.forEach {
            max = max.coerceAtLeast(it.value?.toInt() ?: 0)
        }
        if (max != 0) {
            maxValueArray[2] = "${max}"
        }
        val ratio = dp50InPx / max
        val left = (-1 * halfWidth!! + leftPadding)
        val right = left + columnWidth
        val bottom = topChartBottomHeight + dp2InPx
        val rectFMap = LinkedHashMap<Int, RectF>()
        dateTimeArray.forEachIndexed { index, timeStamp ->
            var data: MonthExerciseChartData? = null
            walkStepList.forEach {
                if (data == null && serverDateFormat.format(timeStamp) == serverDateFormat.format(it.time)) {
                    data = it
                }
            }

            val dataProduceValue = if (data?.value != null) {
                data!!.value!!.toFloat() * ratio + bottom
            } else {
                bottom
            }

            val offset = index * (width - leftPadding - rightPadding) / 28
            val rectF = RectF(
                left + offset,
                -1 * dataProduceValue,
                right + offset,
                -1 * bottom
            )
            rectFMap[index] = rectF

        }
        topChartColumnMap = rectFMap

    }

    /**
     * Builds bottomChartColumnMap from consumptionList; the bottom max label uses
     * consumationDecimalFormat.
     */
    private fun fillRightMinNumbers(width: Float) {
        var max = 0f
        consumptionList.forEach {
            max = max.coerceAtLeast(it.value?.toFloat() ?: 0f)
        }

        if (max != 0f) {
            maxValueArray[0] = consumationDecimalFormat.format(max).toString()
        }

        val ratio = dp50InPx / max
        val left = (-1 * halfWidth!! + leftPadding)
        val right = left + columnWidth
        val bottom = bottomHeight + dp2InPx
        val rectFMap = LinkedHashMap<Int, RectF>()
        dateTimeArray.forEachIndexed { index, timeStamp ->
            var data: MonthExerciseChartData? = null
            consumptionList.forEach {
                if (data == null && serverDateFormat.format(timeStamp) == serverDateFormat.format(it.time)) {
                    data = it
                }
            }

            val dataProduceValue = if (data?.value != null) {
                data!!.value!!.toFloat() * ratio + bottom
            } else {
                bottom
            }
            val offset = index * (width - leftPadding - rightPadding) / 28
            val rectF = RectF(
                left + offset,
                -1 * dataProduceValue,
                right + offset,
                -1 * bottom
            )
            rectFMap[index] = rectF

        }
        bottomChartColumnMap = rectFMap

    }


    override fun onDraw(canvas: Canvas?) {
        super.onDraw(canvas)
        // Nothing is drawn until the view has a size and isDataReady() passes.
        if (canvas == null || widthHeightPair == null || !isDataReady()) return

        val width = widthHeightPair!!.first
        val height = widthHeightPair!!.second


        // Moves the origin to the bottom centre: x runs from -width/2 to width/2, and chart
        // heights are measured upward as negative y.
        canvas.translate(width / 2, height)
        drawChartNames(canvas)
        drawTimeNames(canvas)
        drawRightNumbers(canvas)
        drawBackgrounds(canvas)
        drawGridLines(canvas, width, height)
        drawColumns(canvas)
    }

    fun drawChartNames(canvas: Canvas) {
        for (i in 0..2) {
            textCoordinateMap[i]?.let {
                canvas.drawText(
                    chartNameArray[i],
                    it.x,
                    it.y,
                    chartNamePaint
                )
            }
        }

    }

    fun drawTimeNames(canvas: Canvas) {
        for (i in 0..3) {
            bottomNumberCoordinateMap[i]?.let {
                canvas.drawText(
                    timeNameArray[i],
                    it.x,
                    it.y,
                    numberNamePaint
                )
            }
        }
    }

    fun drawRightNumbers(canvas: Canvas) {
        for (i in 0..2) {
            rightMinNumberCoordinateMap[i]?.let {
                canvas.drawText(
                    "0",
                    it.x,
                    it.y,
                    numberNamePaint
                )

                // The max label sits dp50InPx above the "0" label, the same height that the
                // largest bar reaches through the ratio in the fill methods.
                canvas.drawText(
                    maxValueArray[i],
                    it.x,
                    it.y - dp50InPx,
                    numberNamePaint
                )
            }
        }

    }

    fun drawBackgrounds(canvas: Canvas) {
        for (i in 0..2) {
            backgroundRectFMap[i]?.let {
                // Each chart's background rect uses its own shader from chartShaderMap, swapped
                // onto the shared paint before each draw.
                backgroundPaint.shader = chartShaderMap[i]
                canvas.drawRect(it, backgroundPaint)
            }
        }


    }

    /**
     * Collects all lines in the shared path and draws them in one call: baselines for the three
     * charts, three vertical week dividers and the extra lines from horizontalLineCoordinateMap.
     */
    fun drawGridLines(canvas: Canvas, width: Float, height: Float) {
        val half = halfWidth!!
        val rightPadding = rightPadding
        // Quarter of the width less rightPadding; dividers at 1, 2 and 3 quarters split the 28
        // days into four weeks.
        val singleWidth = (width - rightPadding) / 4f
        val left = -1 * half
        path.moveTo(
            left,
            -1 * bottomHeight
        )
        path.lineTo(
            half - rightPadding,
            -1 * bottomHeight
        )

        //竖线
        path.moveTo(
            left + singleWidth,
            -1 * bottomHeight
        )
        // Each divider runs from the bottom chart baseline to the top edge of the view.
        path.lineTo(
            left + singleWidth,
            -1 * height
        )

        //竖线
        path.moveTo(
            left + 2 * singleWidth,
            -1 * bottomHeight
        )
        path.lineTo(
            left + 2 * singleWidth,
            -1 * height
        )
        //竖线
        path.moveTo(
            left + 3 * singleWidth,
            -1 * bottomHeight
        )
        path.lineTo(
            left + 3 * singleWidth,
            -1 * height
        )


        path.moveTo(
            left,
            -1 * middleChartBottomHeight
        )
        path.lineTo(
            half - rightPadding,
            -1 * middleChartBottomHeight
        )

        path.moveTo(
            left,
            -1 * topChartBottomHeight
        )
        path.lineTo(
            half - rightPadding,
            -1 * topChartBottomHeight
        )

        horizontalLineCoordinateMap.forEach { (_, pair) ->
            path.moveTo(
                pair.first.x,
                pair.first.y
            )
            path.lineTo(
                pair.second.x,
                pair.second.y
            )
        }

        canvas.drawPath(path, linePaint)
        // The path is a shared field, so it is reset here; otherwise each frame would add its
        // lines on top of the last.
        path.reset()
    }

    /**
     * Draws every column of the three maps with corner radius dp2InPx, using one paint.
     */
    fun drawColumns(canvas: Canvas) {
        bottomChartColumnMap!!.values.forEachIndexed { _, rectF ->
            canvas.drawRoundRect(
                rectF,
                dp2InPx,
                dp2InPx,
                columnPaint
            )
        }

        middleChartColumnMap!!.values.forEachIndexed { _, rectF ->
            canvas.drawRoundRect(
                rectF,
                dp2InPx,
                dp2InPx,
                columnPaint
            )
        }

        topChartColumnMap!!.values.forEachIndexed { _, rectF ->
            canvas.drawRoundRect(
                rectF,
                dp2InPx,
                dp2InPx,
                columnPaint
            )
        }

    }
}
