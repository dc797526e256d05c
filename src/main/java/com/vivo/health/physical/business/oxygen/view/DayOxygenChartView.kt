/*
 * Draws a 24-hour blood-oxygen column chart. Hourly values from oxygenList are indexed by hour,
 * turned into column rectangles once the view size is known, and painted in onDraw along with time
 * labels, percentage labels, a gradient backdrop and a dashed grid. All precomputed geometry uses
 * a coordinate space whose origin is the bottom centre of the view, so upward positions have
 * negative y. onSizeChanged must run before anything is drawn. It sets halfWidth, which
 * buildColumnRects dereferences, and it sets sizePair, which gates both drawing and the rebuild
 * done by the oxygenList setter.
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
import com.vivo.health.physical.R
import com.vivo.health.physical.business.exercise.model.Coordinate
import com.vivo.health.physical.business.oxygen.model.chart.day.DayOxygenChartData
import com.vivo.health.physical.util.dp2px

/**
 *    desc   : 绘图：血氧日柱状图（24小时数据不一定连续，缺失的小时沿用前一个值）
 *
 */
class DayOxygenChartView @JvmOverloads constructor(
    context: Context,
    attributeSet: AttributeSet? = null,
    defStyle: Int = 0
) : View(context, attributeSet, defStyle) {

    /**
     * Null until the first layout; while it is null, onDraw returns early and the list setter
     * skips building columns.
     */
    private var sizePair: Pair<Float, Float>? = null
    private var halfWidth: Float? = null
    private var quarterHeight: Float? = null

    //一个血氧的高度
    private val oneOxygenHeight: Float by lazy {
        (rightTextBottomHeightMap[4]!! - rightTextBottomHeightMap[0]!! + dp5InPx) / 100f
    }

    //右侧百分比文字宽度
    private val rightPadding: Float by lazy {
        // Columns, grid and backdrop stop this far short of the right edge, and the percentage
        // labels are drawn inside this strip.
        dp2px(36, context)
    }

    //右侧文字各自的底坐标(相对视图底部)
    private val rightTextBottomHeightMap: Map<Int, Float> by lazy {
        (0..4).associateWith { dp2px(24 + it * 50, context) }
    }

    /**
     * Height of the backdrop, from the 0 label baseline at 24dp to the 100 label baseline at
     * 224dp, since label baselines sit at 24 + 50·i dp for i in 0..4. Columns use oneOxygenHeight
     * instead: (224 − 24 + 5)dp / 100 = 2.05dp per percent, so a value of 100 reaches 229dp, the
     * top grid line.
     */
    private val columnMaxHeight: Float by lazy {
        //最大高度定为200
        dp2px(200, context)
    }


    private val strokeWidth = dp2px(1, context)
    private val dp2InPx = dp2px(2, context)
    private val dp5InPx = dp2px(5, context)
    private val dp6InPx = dp2px(6, context)
    private val dp28InPx = dp2px(28, context)
    private val dp124InPx = dp2px(124, context)

    /**
     * Grid dash pattern: 1dp drawn, then a 1dp gap.
     */
    private val intervalWidth = strokeWidth
    private val spaceWidth = strokeWidth

    /**
     * Assigning a list rebuilds the hour lookup from scratch. Entries with no hour are dropped, a
     * later entry for the same hour overwrites an earlier one, and a null value is stored but
     * reads back as missing.
     */
    var oxygenList: List<DayOxygenChartData> = mutableListOf()
        set(value) {
            field = value
            oxygenValueMap.clear()
            for (data in field) {
                data.hour?.let {
                    oxygenValueMap.put(it, data.value)
                }
            }
            // Before the first layout there is no width, so the columns are built later in
            // setWidthHeightPair instead.
            sizePair?.first?.let { buildColumnRects(it) }
        }

    /**
     * Maps an hour (0..23) to its percentage value.
     */
    private val oxygenValueMap = mutableMapOf<Int, Double?>()

    private val linePaint by lazy {
        Paint().apply {
            isAntiAlias = true
            style = Paint.Style.STROKE
            strokeWidth = this@DayOxygenChartView.strokeWidth
            color = Color.parseColor("#1A000000")
            pathEffect = DashPathEffect(
                floatArrayOf(
                    this@DayOxygenChartView.intervalWidth,
                    this@DayOxygenChartView.spaceWidth
                ),
                1f
            )
        }
    }

    private val columnPaint by lazy {
        Paint().apply {
            isAntiAlias = true
            style = Paint.Style.FILL
            strokeWidth = this@DayOxygenChartView.strokeWidth
            color = Color.parseColor("#EB7979")
        }
    }

    private val backgroundPaint by lazy {
        Paint().apply {
            isAntiAlias = true
            style = Paint.Style.FILL
        }
    }

    private val numberNamePaint by lazy {
        Paint().apply {
            isAntiAlias = true
            textSize = dp2px(12, context)
        }
    }

    //渐变区域矩形
    private var backgroundRects = mutableMapOf<Int, RectF>()

    //背景渐变色map
    private var backgroundGradients = mutableMapOf<Int, LinearGradient>()
    private val linePath = Path()

    private val textBottomHeight = dp2px(60, context)
    /**
     * Keyed by hour 0..23, and each rebuild replaces the entries, so the map never holds more than
     * 24 rectangles.
     */
    private val columnRects = mutableMapOf<Int, RectF>()


    //时间标签坐标
    private val timeLabelCoordinates: MutableMap<Int, Coordinate?> = mutableMapOf()

    //右侧数字标签坐标
    private val numberLabelCoordinates: MutableMap<Int, Coordinate?> = mutableMapOf()

    private val timeNameArray by lazy {
        ArrayList<String>().apply {
            add(context.getString(R.string.hour_0))
            add(context.getString(R.string.hour_6))
            add(context.getString(R.string.hour_12))
            add(context.getString(R.string.hour_18))
        }
    }

    /**
     * Paired by index with rightTextBottomHeightMap, so "0" sits at 24dp and "100" at 224dp above
     * the bottom.
     */
    private val numberLabels = arrayOf("0", "25", "50", "75", "100")

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        setWidthHeightPair(Pair(w.toFloat(), h.toFloat()))
    }

    /**
     * Order matters here. halfWidth must be set before buildColumnRects dereferences it, and the
     * time labels read columnRects, so they come after it.
     */
    private fun setWidthHeightPair(value: Pair<Float, Float>?) {
        value?.let {
            halfWidth = it.first / 2
            quarterHeight = it.first / 4

            //关联：oxygenValueMap
            buildColumnRects(it.first)
            //关联：columnMaxHeight,rightTextBottomHeightMap,rightPadding
            buildBackgroundRect(it.first.toInt())
            //关联：columnMaxHeight,rightTextBottomHeightMap
            buildBackgroundGradient()

            //关联：halfWidth && rightPadding && Text相应高度
            timeLabelCoordinates[0] = columnRects[0]?.let { rectF ->
                Coordinate(rectF.left, -1 * dp2InPx)
            }
            // Each time label starts at the left edge of the column for hour 0, 6, 12 or 18, with
            // its baseline 2dp above the bottom edge.
            timeLabelCoordinates[1] = columnRects[6]?.let { rectF ->
                Coordinate(rectF.left, -1 * dp2InPx)
            }
            timeLabelCoordinates[2] = columnRects[12]?.let { rectF ->
                Coordinate(rectF.left, -1 * dp2InPx)
            }
            timeLabelCoordinates[3] = columnRects[18]?.let { rectF ->
                Coordinate(rectF.left, -1 * dp2InPx)
            }

            // Percentage labels start 28dp left of the right edge, inside the 36dp padding, with
            // each baseline at its label height.
            numberLabelCoordinates[0] =
                Coordinate(halfWidth!! - dp28InPx, -1f * rightTextBottomHeightMap[0]!!)
            numberLabelCoordinates[1] =
                Coordinate(halfWidth!! - dp28InPx, -1f * rightTextBottomHeightMap[1]!!)
            numberLabelCoordinates[2] =
                Coordinate(halfWidth!! - dp28InPx, -1f * rightTextBottomHeightMap[2]!!)
            numberLabelCoordinates[3] =
                Coordinate(halfWidth!! - dp28InPx, -1f * rightTextBottomHeightMap[3]!!)
            numberLabelCoordinates[4] =
                Coordinate(halfWidth!! - dp28InPx, -1f * rightTextBottomHeightMap[4]!!)

        }
        // Assigned only after every map above is filled, so a non-null sizePair means the geometry
        // is ready.
        sizePair = value
    }

    /**
     * Vertical gradient over the same span as the backdrop rectangle, going from a faint white at
     * 224dp to a faint red at the 24dp baseline.
     */
    private fun buildBackgroundGradient() {
        //总渐变色
        backgroundGradients.put(
            0,
            LinearGradient(
                0f, -1f * (rightTextBottomHeightMap[0]!! + columnMaxHeight),
                0f, -1f * rightTextBottomHeightMap[0]!!,
                Color.parseColor("#1AFFFFFF"),
                Color.parseColor("#1AB05046"),
                Shader.TileMode.REPEAT
            )
        )
    }

    /**
     * Covers the area from the left edge to the start of the right padding, and from 24dp to 224dp
     * above the bottom.
     */
    private fun buildBackgroundRect(width: Int) {
        backgroundRects.put(
            0,
            RectF(
                -1f * width.toFloat() / 2,
                -1f * (rightTextBottomHeightMap[0]!! + columnMaxHeight),
                width / 2f - rightPadding,
                -1f * rightTextBottomHeightMap[0]!!
            )
        )
    }

    /**
     * Example at 360dp width: each hour step is (360 − 36)/24 = 13.5dp. Hour 6 then starts at −180
     * + 5 + 81 = −94dp, and a value of 95 puts the top at 24 + 2.05 × 95 = 218.75dp.
     */
    private fun buildColumnRects(width: Float) {
        val startX = -1f * halfWidth!! + dp5InPx

        // The origin is truncated to whole pixels, and every column's bottom edge sits 2dp above
        // it, above the baseline grid line.
        val originHeight = rightTextBottomHeightMap[0]!!.toInt()
        val defaultTop = originHeight + dp2InPx

        //无数据的小时沿用上一个值
        var lastTop = 0f

        // Each column is 6dp wide, and its top is measured from the 24dp baseline at 2.05dp per
        // percent.
        for (item in 0 until 24) {
            val x = startX + item * (width - rightPadding) / 24f
            val top = rightTextBottomHeightMap[0]!! +
                    (oneOxygenHeight *
                            (oxygenValueMap[item]
                                ?: lastTop.toDouble())).toFloat()

            columnRects.put(
                item,
                RectF(
                    x,
                    -1f * top,
                    x + dp6InPx,
                    -1f * defaultTop
                )
            )
            // Carries the last real value forward (a percentage, not a coordinate), so a missing
            // hour repeats the previous hour's height. Hours before the first value fall back to
            // 0.
            lastTop = oxygenValueMap[item]?.toFloat() ?: lastTop
        }
    }

    override fun onDraw(canvas: Canvas?) {
        super.onDraw(canvas)
        if (canvas == null || sizePair == null) {
            return
        }
        // Moves the origin to the bottom centre, which matches the coordinates precomputed in
        // setWidthHeightPair.
        canvas.translate(sizePair!!.first / 2, sizePair!!.second)

        // 绘制底部时间文字
        for (index in 0..3) {
            timeLabelCoordinates[index]?.let {
                canvas.drawText(
                    timeNameArray[index],
                    it.x,
                    it.y,
                    numberNamePaint
                )
            }
        }

        for (index in 0..4) {
            numberLabelCoordinates[index]?.let {
                canvas.drawText(
                    numberLabels[index],
                    it.x,
                    it.y,
                    numberNamePaint
                )
            }
        }

        // 绘制展示区背景
        for (index in 0..2) {
            // Only key 0 is ever filled, so the other indices are skipped.
            backgroundRects[index]?.let {
                backgroundPaint.shader = backgroundGradients[index]
                canvas.drawRect(it, backgroundPaint)
            }
        }

        // 绘制网格
        canvas.drawPath(buildLinePath(sizePair!!.first, halfWidth!!, sizePair!!.second), linePaint)

        // 绘制value柱形图
        for (rect in this@DayOxygenChartView.columnRects.values) {
            // Drawn after the backdrop and grid, so the columns sit on top, with 2dp corner radii.
            canvas.drawRoundRect(
                rect,
                dp2InPx,
                dp2InPx,
                this@DayOxygenChartView.columnPaint
            )
        }
    }

    /**
     * Rebuilt on every draw into the same Path; reset clears the segments from the previous frame.
     */
    private fun buildLinePath(width: Float, halfWidth: Float, height: Float): Path {
        linePath.reset()
        // Three vertical lines split the plot width into quarters. At 360dp wide the step is (360
        // − 36)/4 = 81dp, so the lines fall at −99, −18 and 63dp from centre.
        val horizontalSpace = (width - rightPadding) / 4f
        val lineStartX = -1f * halfWidth + horizontalSpace
        linePath.moveTo(lineStartX, -1f * rightTextBottomHeightMap[0]!!)
        linePath.lineTo(lineStartX, -1f * (rightTextBottomHeightMap[4]!! + dp5InPx))
        linePath.moveTo(lineStartX + horizontalSpace, -1f * rightTextBottomHeightMap[0]!!)
        linePath.lineTo(lineStartX + horizontalSpace, -1f * (rightTextBottomHeightMap[4]!! + dp5InPx))
        linePath.moveTo(lineStartX + 2 * horizontalSpace, -1f * rightTextBottomHeightMap[0]!!)
        linePath.lineTo(lineStartX + 2 * horizontalSpace, -1f * (rightTextBottomHeightMap[4]!! + dp5InPx))

        // 横线
        linePath.moveTo(-1f * halfWidth, -1f * rightTextBottomHeightMap[0]!!)
        // The baseline sits exactly at 24dp, while the other four lines sit 5dp above their label
        // baselines, at 79, 129, 179 and 229dp.
        linePath.lineTo(halfWidth - rightPadding, -1f * rightTextBottomHeightMap[0]!!)

        linePath.moveTo(-1f * halfWidth, -1f * (rightTextBottomHeightMap[1]!! + dp5InPx))
        linePath.lineTo(halfWidth - rightPadding, -1f * (rightTextBottomHeightMap[1]!! + dp5InPx))

        linePath.moveTo(-1f * halfWidth, -1f * (rightTextBottomHeightMap[2]!! + dp5InPx))
        linePath.lineTo(halfWidth - rightPadding, -1f * (rightTextBottomHeightMap[2]!! + dp5InPx))

        linePath.moveTo(-1f * halfWidth, -1f * (rightTextBottomHeightMap[3]!! + dp5InPx))
        linePath.lineTo(halfWidth - rightPadding, -1f * (rightTextBottomHeightMap[3]!! + dp5InPx))

        linePath.moveTo(-1f * halfWidth, -1f * (rightTextBottomHeightMap[4]!! + dp5InPx))
        linePath.lineTo(halfWidth - rightPadding, -1f * (rightTextBottomHeightMap[4]!! + dp5InPx))
        return linePath
    }
}
