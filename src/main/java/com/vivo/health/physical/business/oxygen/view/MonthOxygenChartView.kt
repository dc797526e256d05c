/*
 * Draws a 28-day bar chart of daily blood-oxygen values, one rounded bar per day, over a dashed
 * grid with a tinted background band, value ticks 0–100 at the right and four date labels along
 * the bottom. onSizeChanged passes the size to setWidthHeightPair, which lays out the bars,
 * background rectangle, gradient and label positions into keyed maps; onDraw only reads those
 * maps. Every vertical position is first computed as a positive distance up from the view's bottom
 * edge and then negated, because onDraw moves the origin to the bottom centre. Assigning
 * oxygenList rebuilds the bars once a size is known.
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
import com.vivo.health.physical.business.oxygen.model.chart.month.MonthOxygenChartData
import com.vivo.health.physical.util.dp2px

import java.text.SimpleDateFormat
import java.util.Locale

import kotlin.time.Duration.Companion.days
import kotlin.math.abs

class MonthOxygenChartView @JvmOverloads constructor(context: Context, attributeSet: AttributeSet? = null, defStyle: Int = 0) : View(context,attributeSet,defStyle) {


    private var quarterHeight: Float? = null
    private var halfWidth: Float? = null
    private var sizePair: Pair<Float, Float>? = null

    /**
     * Caches the size and derives all layout from it; a null pair clears nothing and only replaces
     * the stored size.
     */
    private fun setWidthHeightPair(it: Pair<Float,Float>?) {
        if(it != null) {
            val width = it.first
            val height = it.first
            // halfWidth has to be set before layoutColumns runs, because that method reads it with
            // !! to place the first bar.
            halfWidth = it.first / 2
            quarterHeight = height / 4

            layoutColumns(width)
            layoutBackgroundRects(width.toInt())
            createGradients()

            // Date labels sit under bars 0, 7, 14 and 21, so they line up with the first day of
            // each week in dates, and 2dp above the bottom edge.
            dateLabelCoordinates[0] = columnRects[0]?.let { rect -> Coordinate(rect.left, -1 * dp2InPx) }
            dateLabelCoordinates[1] = columnRects[7]?.let { rect -> Coordinate(rect.left, -1 * dp2InPx) }
            dateLabelCoordinates[2] = columnRects[14]?.let { rect -> Coordinate(rect.left, -1 * dp2InPx) }
            dateLabelCoordinates[3] = columnRects[21]?.let { rect -> Coordinate(rect.left, -1 * dp2InPx) }

            // Value label i is drawn at the height of tick level i, 28dp left of the right edge,
            // inside the 36dp right padding kept free of bars.
            for (i in 0..4){
                valueLabelCoordinates[i] = Coordinate(halfWidth!! - dp28InPx, rightTextBottomHeightMap[i]!! * -1f)
            }
        }
        // Stored last, so onDraw draws nothing until the first size change has finished layout.
        this.sizePair = it
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        setWidthHeightPair(Pair(w.toFloat(), h.toFloat()))
    }

    /**
     * 创建背景渲染
     */
    private fun createGradients() {
        //背景条渐变
        backgroundGradients[0] = LinearGradient(
            0f, (columnMaxHeight + rightTextBottomHeightMap[0]!!) * -1f, 0f, rightTextBottomHeightMap[0]!! * -1f, Color.parseColor("#1AFFFFFF"), Color.parseColor("#1AB05046"),
            Shader.TileMode.REPEAT
        )
    }

    /**
     * 布局背景矩形
     */

    private fun layoutBackgroundRects(width: Int) {
        //背景色 矩形
        //背景高度为0坐标到最大柱的高度顶部
        val left = width * -1f / 2
        // The band runs from the lowest tick level up by columnMaxHeight, across the full width
        // minus the right padding.
        val top = (columnMaxHeight + rightTextBottomHeightMap[0]!!) * -1f
        val right = width / 2f - rightPadding
        val bottom = rightTextBottomHeightMap[0]!! * -1f

        backgroundRects[0] = RectF(left, top, right, bottom)
    }


    /**
     * 布局所有的条形统计
     */
    private fun layoutColumns(width: Float) {
        // Bars start at leftPadding right of the left edge. Each bar's base is 2dp above tick
        // level 0, so an empty day still gets a zero-height bar there.
        val left = halfWidth!! * -1f + leftPadding
        val right = left + columnWidth
        val bottom = rightTextBottomHeightMap[0]!! + dp2InPx

        columnRects.clear()
        // For each of the 28 days, the first oxygenList entry whose date string equals the day in
        // yyyy-MM-dd form supplies the value, and later duplicates are ignored.
        dates.forEachIndexed { index, date ->
            //当天有血氧数据时，由数据确定柱的高度
            var entity : MonthOxygenChartData? = null
            for (item in oxygenList) {
                if(dateFormat.format(date) == item.date){
                    entity  = item
                    break
                }
            }

            // Height grows oneOxygenHeight per unit, so with oneOxygenHeight 1.75px a value of 96
            // puts the top 168px above the base.
            val top = bottom + oneOxygenHeight * (entity?.value?.toFloat() ?: 0f)
            //将相对以整个区域为坐标系的柱的矩形，设置为以0 为 y坐标系（在最下的坐标为0，在上面的为负数）
            columnRects[index] = RectF(left + (width - leftPadding - rightPadding)*index/28, top * -1, right + (width - leftPadding - rightPadding)*index/28, bottom * -1)
        }
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        // Nothing is laid out before the first size change, so drawing is skipped until then.
        sizePair?:return

        val width = sizePair?.first!!
        val height = sizePair?.second!!
        // Origin moves to the bottom centre, so x runs from -width/2 to width/2 and y is negative
        // above the bottom edge.
        canvas.translate(width / 2, height)

        // 绘制日期
        for (i in 0..6) {
            // Only indices 0 to 3 ever get coordinates, so later indices are skipped by the null
            // check.
            val coordinate = dateLabelCoordinates[i]
            if(coordinate != null){
                canvas.drawText(dateLabels[i], coordinate.x, coordinate.y, numberNamePaint)
            }
        }

        // 绘制血氧值
        for (i in 0..4) {
            val coordinate = valueLabelCoordinates[i]
            if(coordinate != null){
                canvas.drawText(valueLabels[i], coordinate.x, coordinate.y, numberNamePaint)
            }
        }

        // 绘制背景条
        for(i in 0..2){
            val rect = backgroundRects[i]
            if(rect != null){
                // Each background rectangle is filled with the gradient stored under the same key.
                backgroundPaint.shader = backgroundGradients[i]
                canvas.drawRect(rect, backgroundPaint)
            }
        }

        //绘制虚线
        canvas.drawPath(buildLinePath(width, halfWidth!!, height), linePaint)

        // 绘制血氧柱
        for (columnRect in columnRects.values) {
            // Bars are drawn last, over the grid, with 2dp corner radius.
            canvas.drawRoundRect(columnRect, dp2InPx, dp2InPx, columnPaint)
        }
    }

    /**
     * The setter recomputes bar rectangles only when a size is already known. Otherwise
     * onSizeChanged lays them out later from the stored list.
     */
    var oxygenList:List<MonthOxygenChartData>  = ArrayList()
        set(value) {
            field = value
            sizePair?.apply {
                layoutColumns(first)
            }
        }

    private val linePaint: Paint by lazy {
        (Paint()).apply {
            isAntiAlias = true
            style = Paint.Style.STROKE
            strokeWidth = this@MonthOxygenChartView.strokeWidth
            color = Color.parseColor("#1A000000")
            // Dashes and gaps are both one stroke width (1dp) long.
            pathEffect = DashPathEffect(floatArrayOf(intervalWidth, spaceWidth), 1f)
        }
    }

    private val path: Path by lazy { Path() }

    /**
     * Rebuilds the one shared Path on each draw, so reset must come first or segments would pile
     * up across frames.
     */
    private fun buildLinePath(width: Float, halfWidth: Float, height: Float): Path {
        //除去右边距后的宽度分成7份
        val remainWidthForOne = (width - rightPadding) / 7f

        path.reset()
        // Six vertical dashed lines at 1/7 to 6/7 of the width less the right padding, from tick
        // level 0 up to 5dp above tick level 4.
        path.moveTo(halfWidth * -1 + remainWidthForOne, rightTextBottomHeightMap[0]!! * -1)
        path.lineTo(halfWidth * -1 + remainWidthForOne, (rightTextBottomHeightMap[4]!! + dp5InPx) * -1)

        path.moveTo(halfWidth * -1 + 2 * remainWidthForOne, rightTextBottomHeightMap[0]!! * -1)
        path.lineTo(halfWidth * -1 + 2 * remainWidthForOne,(rightTextBottomHeightMap[4]!! + dp5InPx) * -1)

        path.moveTo(halfWidth * -1 + 3 * remainWidthForOne, rightTextBottomHeightMap[0]!! * -1)
        path.lineTo(halfWidth * -1 + 3 * remainWidthForOne, (rightTextBottomHeightMap[4]!! + dp5InPx) * -1)

        path.moveTo(halfWidth * -1 + 4 * remainWidthForOne, rightTextBottomHeightMap[0]!! * -1)
        path.lineTo(halfWidth * -1 + 4 * remainWidthForOne, (rightTextBottomHeightMap[4]!! + dp5InPx) * -1)

        path.moveTo(halfWidth * -1 + 5 * remainWidthForOne, rightTextBottomHeightMap[0]!! * -1)
        path.lineTo(halfWidth * -1 + 5 * remainWidthForOne, (rightTextBottomHeightMap[4]!! + dp5InPx) * -1)

        path.moveTo(halfWidth * -1 + 6 * remainWidthForOne, rightTextBottomHeightMap[0]!! * -1)
        path.lineTo(halfWidth * -1 + 6 * remainWidthForOne, (rightTextBottomHeightMap[4]!! + dp5InPx) * -1)

        // The lowest horizontal line sits exactly at tick level 0. The other four are raised 5dp
        // above their tick levels.
        path.moveTo(halfWidth * -1, rightTextBottomHeightMap[0]!! * -1)
        path.lineTo(halfWidth - rightPadding, rightTextBottomHeightMap[0]!! * -1)

        path.moveTo(halfWidth * -1, (rightTextBottomHeightMap[1]!! + dp5InPx) * -1)
        path.lineTo(halfWidth - rightPadding, (rightTextBottomHeightMap[1]!! + dp5InPx) * -1)
        path.moveTo(halfWidth * -1, (rightTextBottomHeightMap[2]!! + dp5InPx) * -1)
        path.lineTo(halfWidth - rightPadding, (rightTextBottomHeightMap[2]!! + dp5InPx) * -1)
        path.moveTo(halfWidth * -1, (rightTextBottomHeightMap[3]!! + dp5InPx) * -1)
        path.lineTo(halfWidth - rightPadding, (rightTextBottomHeightMap[3]!! + dp5InPx) * -1)
        path.moveTo(halfWidth * -1, (rightTextBottomHeightMap[4]!! + dp5InPx) * -1)
        path.lineTo(halfWidth - rightPadding,( rightTextBottomHeightMap[4]!! + dp5InPx) * -1)
        return path

    }
    private val columnPaint: Paint by lazy {
        (Paint()).apply {
            isAntiAlias = true
            style = Paint.Style.FILL
            strokeWidth = this@MonthOxygenChartView.strokeWidth
            color = Color.parseColor("#EB7979")
        }
    }
    private val backgroundPaint: Paint by lazy {
        (Paint()).apply {
            isAntiAlias = true
            style = Paint.Style.FILL
        }
    }
    private val numberNamePaint: Paint by lazy {
        (Paint()).apply {
            isAntiAlias = true
            style = Paint.Style.FILL
            strokeWidth = this@MonthOxygenChartView.strokeWidth
            setColor(Color.parseColor("#99000000"))
            textSize = context.resources.getDimension(R.dimen.txt_small)
            typeface = BaseFontIndex.REGULAR.typeface
        }
    }

    /**
     * Height of one oxygen unit. The +5dp makes value 100 span the same distance as the grid from
     * level 0 to the top line. With level 0 at 374px, level 4 at 534px and 5dp = 15px, it is (534
     * − 374 + 15) / 100 = 1.75px.
     */
    private val oneOxygenHeight: Float by lazy {
        (rightTextBottomHeightMap[4]!!- rightTextBottomHeightMap[0]!! + dp5InPx) / 100   //这里的 +5dp的目的是 数值100的位置和正上方y轴数字标记位置一致
    }

    private val leftPadding: Float by lazy {
        dp2px(2, context)
    }

    private val rightPadding: Float by lazy {
        dp2px(36, context)
    }

    private val rightTextBottomHeightMap: Map<Int, Float> by lazy {
        createRightTextBottomHeightMap(context)
    }

    //200dp
    private val columnMaxHeight: Float by lazy {
        dp2px(200, context)
    }

    //5dp
    private val columnWidth: Float by lazy {
        dp2px(5, context)
    }

    //1dp
    private val strokeWidth: Float by lazy {
        dp2px(1, context)
    }

    //2dp
    private val dp2InPx: Float by lazy {
        dp2px(2, context)
    }

    //5dp
    private val dp5InPx: Float by lazy {
        dp2px(5, context)
    }

    private val dp6InPx: Float by lazy {
        dp2px(6, context)
    }
    private val dp28InPx: Float by lazy {
        dp2px(28, context)
    }
    //124dp
    private val dp124InPx: Float by lazy {
        dp2px(124, context)
    }

    /**
     * Read from strokeWidth at construction, which forces that lazy value early. linePaint uses
     * these as the dash on and off lengths.
     */
    private var intervalWidth = strokeWidth
    private var spaceWidth = strokeWidth

    /**
     * Keyed by day index 0–27 and cleared on each layout, so it always holds exactly one bar per
     * day in dates.
     */
    private val columnRects: MutableMap<Int, RectF> = mutableMapOf()

    //背景条的矩形
    private val backgroundRects: MutableMap<Int, RectF> = mutableMapOf()

    //背景条的矩形渐变
    private val backgroundGradients: MutableMap<Int, LinearGradient> = mutableMapOf()

    private val textBottomHeight: Float by lazy {
        dp2px(
            60, context)
    }

    private val dateLabelCoordinates: MutableMap<Int, Coordinate?> = mutableMapOf()
    private val valueLabelCoordinates: MutableMap<Int, Coordinate> = mutableMapOf()

    private val dateFormat = SimpleDateFormat("yyyy-MM-dd", Locale.getDefault())
    private val dayFormat = SimpleDateFormat("M.d", Locale.getDefault())

    /**
     * 28 timestamps from 27 days ago up to now, oldest first after the reverse. They are fixed
     * when the view is created, so the chart does not roll over at midnight.
     */
    private val dates: MutableList<Long> = mutableListOf<Long>().apply {
        var millis:Long = System.currentTimeMillis()
        0.rangeTo(27).forEach { i ->
            this.add( millis - 1.days.inWholeMilliseconds * i)
        }
        this.reverse()
    }

    /**
     * Dates 27, 20, 13 and 6 days back, oldest first, matching dates at indices 0, 7, 14 and 21
     * where the labels are placed.
     */
    private val dateLabels: MutableList<String> = mutableListOf<String>().apply {
        var millis:Long = System.currentTimeMillis()
        0.rangeTo(3).forEach { i ->
            this.add(dayFormat.format(millis - (7*i + 6).days.inWholeMilliseconds))
        }
        this.reverse()
    }

    /**
     * Index i matches tick level i in rightTextBottomHeightMap.
     */
    private val valueLabels: Array<String> = arrayOf("0", "25", "50", "75", "100")

    /**
     * 右边区域，刻度线底部的高度
     */
    private fun createRightTextBottomHeightMap(context: Context) : Map<Int,Float>{
        // Tick levels are one text line apart, starting half a line above 124dp and lowered by
        // 6dp. With a 40px line and density 3, baseLine = 372 + 20 = 392, so level 0 = 374 and
        // level 4 = 534.
        val fontMetrics = numberNamePaint.fontMetrics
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
