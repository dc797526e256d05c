package com.vivo.health.physical.view.chart

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.LinearGradient
import android.graphics.Paint
import android.graphics.Rect
import android.graphics.RectF
import android.graphics.Shader
import android.view.MotionEvent
import android.view.View
import com.vivo.health.physical.business.base.SingleChartModel
import com.vivo.health.physical.util.dp2px
import com.vivo.health.physical.util.sp2px
import com.vivo.health.physical.view.drawable.GridBackgroundDrawable
import com.vivo.health.physical.view.drawable.WeekBackgroundDrawable

/**
 * A bar chart of one range (a day, a week, a month): the columns ([setData]) stand on a grid
 * ([getBackgroundDrawable]) inside the padding; the time labels are drawn under it, the scale labels
 * (top value first, then the bottom one) at its end. In a day chart each column stands at the x of
 * its model's point (the share of the day); in other charts the columns share the width evenly. A
 * touch selects the column under the finger and tells the [IRegionTouchListener]; after new data the
 * last column with a value is selected.
 */
abstract class BaseBarChartView<M : SingleChartModel, I : BaseChartDataItem<M>>(context: Context) :
    View(context) {

    /** Leaves out the last time label (the end of a day chart, which is the next day's start). */
    open var mIsHorizontalTicksSkipLast = false
    open var mChartTickMode: ChartTickMode = ChartTickMode.NORMAL
    open var mChartTickCustomCount: Int = 0
    open var mChartTickAlignMode: ChartTickAlignMode = ChartTickAlignMode.CENTER

    /** The gap between the bottom of the grid and the top of the time labels. */
    open var mHorizontalTicksTop: Float = dp2px(9, context)

    /** The width of a bar; 0 lets the chart give each bar half its share of the width. */
    open var mColumnWidth: Float = 0f

    /** The columns a week or month chart shows; a day chart uses it for its grid lines. */
    open val columnCount: Int
        get() = 7

    /** The lines across the grid. */
    open val rowCount: Int
        get() = 2

    open fun getVisibleColumnCount(): Int = columnCount

    open val verticalTickCount: Int
        get() = rowCount

    private val defaultBackground: GridBackgroundDrawable by lazy {
        WeekBackgroundDrawable(getVisibleColumnCount(), verticalTickCount)
    }

    open fun getBackgroundDrawable(): GridBackgroundDrawable = defaultBackground

    /** The height in pixels of the bar of columnItem within [chartDrawBound]. */
    abstract fun getColumnHeight(columnItem: I): Int

    val horizontalTicksPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = Color.GRAY
        textSize = sp2px(12, context)
    }
    val verticalTicksPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = Color.GRAY
        textSize = sp2px(12, context)
    }
    private val columnPaint = Paint(Paint.ANTI_ALIAS_FLAG)
    private val selectedPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = Color.parseColor("#14000000")
    }

    /** The area of the grid and the bars: the view less its padding. */
    val chartDrawBound = Rect()

    private val columns = ArrayList<I>()
    private val horizontalTicks = ArrayList<String>()
    private val verticalTicks = ArrayList<String>()
    private var selectListener: IRegionTouchListener<M, I>? = null
    private var selectedIndex = -1
    private val barRect = RectF()

    fun setSelectListener(listener: IRegionTouchListener<M, I>?) {
        selectListener = listener
    }

    fun setData(columnData: List<I>, horizontalTicks: List<String>, verticalTicks: List<String>?) {
        columns.clear()
        columns.addAll(columnData)
        this.horizontalTicks.clear()
        this.horizontalTicks.addAll(horizontalTicks)
        this.verticalTicks.clear()
        verticalTicks?.let { this.verticalTicks.addAll(it) }
        selectedIndex = columns.indexOfLast { it.hasData() }
        invalidate()
        if (selectedIndex >= 0) {
            post { notifySelected() }
        }
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        updateBound()
    }

    private fun updateBound() {
        chartDrawBound.set(paddingLeft, paddingTop, width - paddingRight, height - paddingBottom)
    }

    private fun isTimePositioned(): Boolean = columns.any { (it.realData?.point?.x ?: 0f) > 0f }

    /** The x of the centre of column index. */
    private fun columnCenter(index: Int): Float {
        val bound = chartDrawBound
        if (isTimePositioned()) {
            val x = columns[index].realData?.point?.x ?: 0f
            return bound.left + bound.width() * x + barWidth() / 2
        }
        val slot = bound.width().toFloat() / columns.size.coerceAtLeast(1)
        return bound.left + slot * (index + 0.5f)
    }

    private fun barWidth(): Float {
        if (mColumnWidth > 0f) return mColumnWidth
        val slots = if (isTimePositioned()) 24 else columns.size.coerceAtLeast(1)
        return chartDrawBound.width().toFloat() / slots / 2
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        if (chartDrawBound.isEmpty) updateBound()
        val background = getBackgroundDrawable()
        background.bounds = chartDrawBound
        background.draw(canvas)
        drawColumns(canvas)
        drawHorizontalTicks(canvas)
        drawVerticalTicks(canvas)
    }

    private fun drawColumns(canvas: Canvas) {
        val half = barWidth() / 2
        columns.forEachIndexed { index, item ->
            val center = columnCenter(index)
            if (index == selectedIndex) {
                canvas.drawRect(center - half * 2, chartDrawBound.top.toFloat(), center + half * 2,
                    chartDrawBound.bottom.toFloat(), selectedPaint)
            }
            val height = if (item.realData == null) 0 else getColumnHeight(item).coerceIn(0, chartDrawBound.height())
            item.bounds.set((center - half).toInt(), chartDrawBound.bottom - height, (center + half).toInt(), chartDrawBound.bottom)
            if (height <= 0) return@forEachIndexed
            barRect.set(center - half, (chartDrawBound.bottom - height).toFloat(), center + half, chartDrawBound.bottom.toFloat())
            columnPaint.shader = LinearGradient(0f, barRect.bottom, 0f, barRect.top, item.startColor, item.endColor, Shader.TileMode.CLAMP)
            canvas.drawRoundRect(barRect, half, half, columnPaint)
        }
    }

    /** The indices (into the time labels) of the labels drawn, and the share of the width of each. */
    private fun tickPlaces(): List<Pair<Int, Float>> {
        val count = horizontalTicks.size
        if (count == 0) return emptyList()
        val last = if (mIsHorizontalTicksSkipLast) count - 2 else count - 1
        val columnSlots = columns.size.coerceAtLeast(1)
        return (0..last).mapNotNull { index ->
            val share = when (mChartTickMode) {
                ChartTickMode.BORDER -> if (count == 1) 0f else index / (count - 1f)
                ChartTickMode.CUSTOM ->
                    if (index >= mChartTickCustomCount) return@mapNotNull null else index * 5f / columnSlots
                ChartTickMode.NORMAL -> (index + 0.5f) / count
            }
            Pair(index, share.coerceIn(0f, 1f))
        }
    }

    private fun drawHorizontalTicks(canvas: Canvas) {
        val y = chartDrawBound.bottom + mHorizontalTicksTop - horizontalTicksPaint.ascent()
        tickPlaces().forEachIndexed { order, (index, share) ->
            val text = horizontalTicks[index]
            val x = chartDrawBound.left + chartDrawBound.width() * share
            val width = horizontalTicksPaint.measureText(text)
            val left = when (mChartTickAlignMode) {
                ChartTickAlignMode.LEFT_ALL -> x
                ChartTickAlignMode.LEFT_FIRST -> if (order == 0) x else x - width / 2
                ChartTickAlignMode.CENTER -> x - width / 2
            }
            canvas.drawText(text, left.coerceIn(0f, (this.width - width).coerceAtLeast(0f)), y, horizontalTicksPaint)
        }
    }

    private fun drawVerticalTicks(canvas: Canvas) {
        val count = verticalTicks.size
        if (count == 0) return
        val x = chartDrawBound.right + dp2px(4, context)
        verticalTicks.forEachIndexed { index, text ->
            // The first label is the top of the scale, the last the bottom
            val y = if (count == 1) chartDrawBound.bottom.toFloat()
            else chartDrawBound.top + chartDrawBound.height() * index / (count - 1f)
            canvas.drawText(text, x, y - (verticalTicksPaint.ascent() + verticalTicksPaint.descent()) / 2, verticalTicksPaint)
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(event: MotionEvent): Boolean {
        if (columns.isEmpty()) return super.onTouchEvent(event)
        when (event.actionMasked) {
            MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE -> {
                parent?.requestDisallowInterceptTouchEvent(true)
                val index = columns.indices.minByOrNull { kotlin.math.abs(columnCenter(it) - event.x) } ?: return true
                if (index != selectedIndex) {
                    selectedIndex = index
                    invalidate()
                    notifySelected()
                }
                return true
            }
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                parent?.requestDisallowInterceptTouchEvent(false)
                if (event.actionMasked == MotionEvent.ACTION_UP) performClick()
                return true
            }
        }
        return super.onTouchEvent(event)
    }

    override fun performClick(): Boolean = super.performClick()

    private fun notifySelected() {
        val index = selectedIndex
        if (index !in columns.indices) return
        selectListener?.onSelect(columns[index], columnCenter(index).toInt())
    }
}
