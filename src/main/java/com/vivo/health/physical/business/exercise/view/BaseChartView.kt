/*
 * Precomputes the shared layout for a view that draws three stacked charts, indexed 0, 1 and 2,
 * whose baselines sit at bottomHeight, middleChartBottomHeight and topChartBottomHeight. On each
 * size change, onSizeChanged stores the size in widthHeightPair. That setter fills the background
 * rectangles, gradients, title anchors, dashed guide lines and right-hand label anchors for all
 * three indices, then sets halfWidth and quarterWidth. Every x runs from -width/2 to width/2 -
 * rightPadding around the horizontal center, and every y is negative, placing shapes above the
 * zero line. The column maps and bottomNumberCoordinateMap are not filled here, and isDataReady
 * checks them together with the computed maps.
 */
package com.vivo.health.physical.business.exercise.view

import android.content.Context
import android.graphics.Color
import android.graphics.DashPathEffect
import android.graphics.LinearGradient
import android.graphics.Paint
import android.graphics.Path
import android.graphics.RectF
import android.graphics.Shader
import android.util.AttributeSet
import android.view.View
import com.vivo.health.lib.resource.R
import com.vivo.health.physical.business.exercise.model.Coordinate
import com.vivo.health.physical.util.dp2px
import java.math.RoundingMode
import java.text.DecimalFormat
import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.Locale

abstract class BaseChartView @JvmOverloads constructor(context: Context, attributeSet: AttributeSet? = null, defStyle: Int = 0) : View(context, attributeSet, defStyle) {
    protected val path = Path()
    /**
     * Shows distances with two decimals, truncating toward zero instead of rounding, so 1.239
     * becomes "1.23".
     */
    protected val distanceDecimalFormat by lazy {
        DecimalFormat("0.00").apply {
            roundingMode = RoundingMode.DOWN
        }
    }
    /**
     * Shows one decimal, also truncated, so 12.99 becomes "12.9".
     */
    protected val consumationDecimalFormat by lazy {
        DecimalFormat("0.0").apply {
            roundingMode = RoundingMode.DOWN
        }
    }
    protected val numberNamePaint by lazy {
        Paint().apply {
            isAntiAlias = true
            style = Paint.Style.FILL
            color = context.getColor(R.color.white_alpha_20)
            textSize = dp2px(12, context)
        }
    }
    protected val columnPaint by lazy {
        Paint().apply {
            isAntiAlias = true
            style = Paint.Style.FILL
            // The this@BaseChartView qualifier is needed because a bare strokeWidth inside apply
            // would refer to the Paint's own property.
            strokeWidth = this@BaseChartView.strokeWidth
            color = Color.parseColor("#FF56CCC3")
        }
    }
    protected val backgroundPaint by lazy {
        Paint().apply {
            isAntiAlias = true
            style = Paint.Style.FILL
            color = Color.parseColor("#1AFFFFFF")
        }
    }

    /***
     * 格式1.1
     */
    protected val chartBottomDateFormat = SimpleDateFormat("M.d", Locale.getDefault())

    /***
     * 格式2022-01-01
     */
    protected val serverDateFormat = SimpleDateFormat("yyyy-MM-dd", Locale.getDefault())

    /***
     * 进度条宽度
     */
    abstract val columnWidth: Float
    abstract val timeNameArray: ArrayList<String>
    abstract val leftPadding: Float

    protected val maxValueArray = arrayOf("", "", "")

    //width and height, half of the width, quarter of the width
    private var widthHeightDelegate: Pair<Float, Float>? = null
    /**
     * A non-null pair rebuilds every geometry map from its width only, and the height is kept but
     * unused here. Setting null leaves the old maps and halves untouched. For example, width 1080
     * gives halfWidth 540 and quarterWidth 270.
     */
    protected var widthHeightPair: Pair<Float, Float>?
        get() = widthHeightDelegate
        set(value) {
            widthHeightDelegate = value
            value?.let {
                val width = it.first
                val halfWidth = width / 2
                val quarterWidth = width / 4
                // The fill calls overwrite keys 0 to 2 instead of clearing the maps, so resizing
                // replaces the three chart entries in place.
                fillBackgroundRects(width.toInt())
                fillChartShaders()
                fillTextCoordinates(width)
                fillHorizontalLines(width)
                fillRightMinNumbers(width)
                this@BaseChartView.halfWidth = halfWidth
                this@BaseChartView.quarterWidth = quarterWidth
            }
        }
    /**
     * Both stay null until the first non-null widthHeightPair arrives, so code reading them before
     * layout must handle null.
     */
    protected var halfWidth: Float? = null
    protected var quarterWidth: Float? = null

    /**
     * Nothing in this class assigns these column maps, and isDataReady stays false while any of
     * them is null or empty.
     */
    protected var bottomChartColumnMap: Map<Int, RectF>? = null
    protected var middleChartColumnMap: Map<Int, RectF>? = null
    protected var topChartColumnMap: Map<Int, RectF>? = null

    /***
     * the right padding and the bottom offsets of the three charts
     */
    protected val rightPadding by lazy {
        // The right edge of every background rect, guide line and right-hand label is width/2
        // minus this value.
        dp2px(20, getContext())
    }

    protected val strokeWidth by lazy {
        dp2px(1, getContext())
    }

    protected val bottomHeight by lazy {
        dp2px(22, getContext())
    }
    /**
     * This is the tallest column. Each background rect and gradient spans this height above its
     * chart's baseline.
     */
    protected val columnMaxHeight by lazy {
        dp2px(50, getContext())
    }
    /**
     * Titles sit this far above each baseline, so the bottom chart's title is at -(22 + 60) in
     * dp2px input units.
     */
    private val textBottomHeight by lazy {
        dp2px(60, getContext())
    }
    protected val middleChartBottomHeight by lazy {
        dp2px(124, getContext())
    }
    protected val topChartBottomHeight by lazy {
        dp2px(226, getContext())
    }
    /**
     * Both maps are refilled at keys 0 to 2 on every sizing, matching the chart index used by the
     * other maps.
     */
    protected var chartShaderMap: MutableMap<Int, LinearGradient> = mutableMapOf()
    protected var backgroundRectFMap: MutableMap<Int, RectF> = mutableMapOf()

    /***
     * names of the three charts: consumption, distance and steps
     */
    protected val chartNameArray = arrayOf<String>(getContext().getString(R.string.health_consumption), getContext().getString(R.string.health_distance), getContext().getString(R.string.health_steps))
    protected val textCoordinateMap: MutableMap<Int, Coordinate> = mutableMapOf()

    /***
     * dash and gap width of the dashed line
     */
    protected var intervalWidth = strokeWidth
    /**
     * These are read only when linePaint is first built, so changing them later does not alter the
     * dash pattern.
     */
    protected var spaceWidth = strokeWidth
    protected val linePaint by lazy {
        Paint().apply {
            isAntiAlias = true
            style = Paint.Style.STROKE
            strokeWidth = this@BaseChartView.strokeWidth
            color = Color.parseColor("#1A000000")
            pathEffect = DashPathEffect(floatArrayOf(intervalWidth, spaceWidth), 1f)
        }
    }
    protected val chartNamePaint by lazy {
        Paint().apply {
            isAntiAlias = true
            style = Paint.Style.FILL
            color = context.getColor(R.color.white_alpha_20)
            textSize = dp2px(12, context)
        }
    }
    /**
     * Each entry holds the left and right ends of one chart's dashed guide line.
     */
    protected val horizontalLineCoordinateMap: MutableMap<Int, Pair<Coordinate, Coordinate>> = mutableMapOf()
    protected val rightMinNumberCoordinateMap: MutableMap<Int, Coordinate> = mutableMapOf()
    protected val dp2InPx by lazy {
        dp2px(2, getContext())
    }
    /**
     * This uses the same dp value as columnMaxHeight, so guide lines sit dp2InPx above the top of
     * each background rect.
     */
    protected val dp50InPx by lazy {
        dp2px(50, getContext())
    }
    /**
     * Entries may be null. The map is not filled in this class, and isDataReady only checks that
     * it has entries.
     */
    protected val bottomNumberCoordinateMap: MutableMap<Int, Coordinate?> = mutableMapOf()

    /***
     * 判空
     */
    protected fun isDataReady() = (chartNameArray.isNotEmpty() && bottomNumberCoordinateMap.isNotEmpty() && rightMinNumberCoordinateMap.isNotEmpty() && backgroundRectFMap.isNotEmpty() && horizontalLineCoordinateMap.isNotEmpty() && bottomChartColumnMap?.isNotEmpty() == true && middleChartColumnMap?.isNotEmpty() == true && topChartColumnMap?.isNotEmpty() == true)

    /**
     * Each rect spans from the left edge to the right edge less rightPadding, and vertically from
     * columnMaxHeight above its baseline down to the baseline. With width 1080, left is -540 and
     * right is 540 - rightPadding. The bottom chart spans -(50 + 22) to -22 in dp2px input units.
     */
    private fun fillBackgroundRects(width: Int) {
        backgroundRectFMap.let {
            var fWidth = width.toFloat()
            var fHalfWidth = fWidth / 2
            var negativeFullWidth = -1f * fWidth / 2
            it[0] = RectF(negativeFullWidth, (columnMaxHeight + bottomHeight) * -1f, fHalfWidth - rightPadding, bottomHeight * -1f)
            it[1] = RectF(negativeFullWidth, (columnMaxHeight + middleChartBottomHeight) * -1f, fHalfWidth - rightPadding, middleChartBottomHeight * -1f)
            it[2] = RectF(negativeFullWidth, (columnMaxHeight + topChartBottomHeight) * -1f, fHalfWidth - rightPadding, topChartBottomHeight * -1f)
        }
    }

    /**
     * Each vertical gradient covers exactly the band of the matching background rect, from its top
     * to its baseline. REPEAT tiles the same ramp outside that band.
     */
    private fun fillChartShaders() {
        chartShaderMap.let {
            it[0] = LinearGradient(
                    0f,
                    (columnMaxHeight + bottomHeight) * -1f,
                    0f,
                    bottomHeight * -1f,
                    Color.parseColor("#1AFFFFFF"),
                    Color.parseColor("#1A56CCC3"),
                    Shader.TileMode.REPEAT)
            it[1] = LinearGradient(
                    0f,
                    (columnMaxHeight + middleChartBottomHeight) * -1f,
                    0f,
                    middleChartBottomHeight * -1f,
                    Color.parseColor("#1AFFFFFF"),
                    Color.parseColor("#1A56CCC3"),
                    Shader.TileMode.REPEAT)
            it[2] = LinearGradient(
                    0f,
                    (columnMaxHeight + topChartBottomHeight) * -1f,
                    0f,
                    topChartBottomHeight * -1f,
                    Color.parseColor("#1AFFFFFF"),
                    Color.parseColor("#1A56CCC3"),
                    Shader.TileMode.REPEAT)
        }
    }

    /**
     * Title anchors sit at the left edge, textBottomHeight above each baseline, so the top chart's
     * anchor is at y = -(226 + 60) in dp2px input units.
     */
    private fun fillTextCoordinates(width: Float) {
        textCoordinateMap.let {
            var negativeHalfWidth = -1.0f * width / 2
            it[0] = Coordinate(negativeHalfWidth, (bottomHeight + textBottomHeight) * -1)
            it[1] = Coordinate(negativeHalfWidth, (middleChartBottomHeight + textBottomHeight) * -1)
            it[2] = Coordinate(negativeHalfWidth, (topChartBottomHeight + textBottomHeight) * -1)
        }
    }

    /**
     * Guide lines run from the left edge to the right edge less rightPadding, at y = -(baseline +
     * 50 + 2), just above the column area.
     */
    private fun fillHorizontalLines(width: Float) {
        horizontalLineCoordinateMap.run {
            var negativeHalfWidth = -1.0f * width / 2
            var halfWidth = width / 2
            this[0] = Pair(Coordinate(negativeHalfWidth, (bottomHeight + dp50InPx + dp2InPx) * -1), Coordinate(halfWidth - rightPadding, (bottomHeight + dp50InPx + dp2InPx) * -1))
            this[1] = Pair(Coordinate(negativeHalfWidth, (middleChartBottomHeight + dp50InPx + dp2InPx) * -1), Coordinate(halfWidth - rightPadding, (middleChartBottomHeight + dp50InPx + dp2InPx) * -1))
            this[2] = Pair(Coordinate(negativeHalfWidth, (topChartBottomHeight + dp50InPx + dp2InPx) * -1), Coordinate(halfWidth - rightPadding, (topChartBottomHeight + dp50InPx + dp2InPx) * -1))
        }
    }

    /**
     * Right-hand labels anchor at the right end of each chart's baseline, where the guide lines
     * and background rects also stop.
     */
    private fun fillRightMinNumbers(width: Float) {
        rightMinNumberCoordinateMap.let {
            var halfWidth = width / 2
            it[0] = Coordinate(halfWidth - rightPadding, bottomHeight * -1)
            it[1] = Coordinate(halfWidth - rightPadding, middleChartBottomHeight * -1)
            it[2] = Coordinate(halfWidth - rightPadding, topChartBottomHeight * -1)
        }
    }

    /**
     * This runs on every size change, including the first layout, so all geometry follows the
     * current width.
     */
    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        widthHeightPair = Pair<Float, Float>(w.toFloat(), h.toFloat())
    }
}
