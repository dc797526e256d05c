/*
 * Overlays a daily climb chart with a pop-up card, in one frame that listens to touches on chart
 * regions. Touching a column whose model has a positive maxValueFloat posts showCardAt, which
 * fills in the card's date, hour range and metre value, sizes the card to its title and clamps it
 * inside the chart. Otherwise the card is hidden and the no-record text is shown. showEmptyState
 * and resetChartGrid switch the chart grid between one and two vertical lines, and inflateData
 * passes data to the chart. Child views are looked up through a per-instance cache keyed by id.
 */
package com.vivo.health.physical.business.climb.view.pop

import android.content.Context
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.RelativeLayout
import androidx.constraintlayout.widget.ConstraintLayout
import com.vivo.framework.CommonInit
import com.vivo.framework.utils.DateFormatUtils
import com.vivo.framework.utils.LogUtils
import com.vivo.framework.utils.ResourcesUtils
import com.vivo.health.physical.R
import com.vivo.health.physical.business.base.ClimbSingleModel
import com.vivo.health.physical.business.climb.model.ClimbDataItem
import com.vivo.health.physical.business.climb.util.format
import com.vivo.health.physical.business.climb.view.DailyClimbChartView
import com.vivo.health.physical.util.DateUtils
import com.vivo.health.physical.util.dp2px
import com.vivo.health.physical.util.sp2px
import com.vivo.health.physical.view.chart.IRegionTouchListener
import com.vivo.health.widget.HealthTextView
import java.util.Locale
import utils.FontSizeLimitUtils

class DailyClimbPopView(context: Context) : FrameLayout(context),
    IRegionTouchListener<ClimbSingleModel, ClimbDataItem> {

    /**
     * Filled by findCachedView and never cleared; it holds views for as long as this frame exists.
     */
    private val viewCache = mutableMapOf<Int, View>()

    var chartView: DailyClimbChartView

    init {
        // Without this flag, getChildDrawingOrder is not consulted and children draw in the order
        // they were added.
        isChildrenDrawingOrderEnabled = true
        inflate(context, R.layout.view_exercise_pop_chart, this)
        chartView = DailyClimbChartView(context)
        chartView.setPadding(
            CHART_PADDING_LEFT,
            CHART_PADDING_TOP,
            CHART_PADDING_RIGHT,
            CHART_PADDING_BOTTOM,
        )
        // Added after the inflated layout, so the chart is the last child; it is 321 dp tall.
        addView(
            chartView,
            LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, 321.dp2px(CommonInit.context).toInt()
            )
        )
        // Touches on chart regions come back to onRegionTouched.
        chartView.setSelectListener(this)
    }

    override fun getChildDrawingOrder(childCount: Int, drawingPosition: Int): Int {
        // Reverses the order: with 2 children, drawing position 0 maps to index 1 (the chart) and
        // position 1 maps to index 0, so the inflated card layout draws over the chart.
        return childCount - drawingPosition - 1
    }

    override fun onRegionTouched(chartDataItem: ClimbDataItem?, offset: Int) {
        // A null item or model leaves the card and empty text unchanged.
        chartDataItem?.model?.let { climbSingleModel ->
            val maxValueFloat: Float = climbSingleModel.maxValueFloat
            if (maxValueFloat > 0.0f) {
                LogUtils.d(
                    TAG,
                    "onRegionTouched: " + "maxValueFloat = " + maxValueFloat
                )
                // Queued on the card view's message queue, so the card is filled in after the
                // current touch handling, not during it.
                findCachedView<ConstraintLayout>(
                    R.id.cardPopWrapper
                ).post {
                    this@DailyClimbPopView.showCardAt(
                        climbSingleModel,
                        offset
                    )
                }
            } else {
                LogUtils.d(
                    TAG,
                    "onRegionTouched: maxValueFloat = " + maxValueFloat + "  VIEW.GONE"
                )
                // Unlike showEmptyState, this leaves the grid line count and the top layout height
                // unchanged.
                findCachedView<ConstraintLayout>(
                    R.id.cardPopWrapper
                ).visibility = View.GONE
                findCachedView<HealthTextView>(
                    R.id.textEmptyNoRecord
                ).visibility = View.VISIBLE
            }
        }
    }

    private fun showCardAt(model: ClimbSingleModel, offset: Int) {
        findCachedView<HealthTextView>(R.id.textEmptyNoRecord).visibility = View.GONE
        // Restores the two grid lines that showEmptyState reduces to one.
        chartView.setBackgroundVerticalCount(2)

        var layoutParams =
            (findCachedView<RelativeLayout>(R.id.top_pop_layout).layoutParams as MarginLayoutParams).apply {
                // 30 + 36 = 66, converted as sp, so the height follows the font scale.
                height = (30 + 36).sp2px(CommonInit.context).toInt()
            }
        findCachedView<RelativeLayout>(R.id.top_pop_layout).layoutParams = layoutParams

        val calendarData = DateUtils.getHour(model.timestamp)
        var date =
            DateFormatUtils.formatMS2String(
                model.timestamp,
                ResourcesUtils.getString(R.string.date_format_yyyy_MM_dd)
            )
        // For hour 14 the title becomes the date, a space, then 14, the hour suffix, "-", 15 and
        // the hour suffix.
        date += " " + calendarData + ResourcesUtils.getString(R.string.alarm_time_hour) + "-" + (calendarData + 1) + ResourcesUtils.getString(
            R.string.alarm_time_hour
        )
        val cardPopWrapper = findCachedView<ConstraintLayout>(R.id.cardPopWrapper)
        cardPopWrapper.findViewById<HealthTextView>(R.id.textPopTitle).text = date

        cardPopWrapper.findViewById<HealthTextView>(R.id.textPopValue).text =
            model.value.format().toString()
        cardPopWrapper.findViewById<HealthTextView>(R.id.textPopValueDesc).text =
            ResourcesUtils.getString(R.string.sport_distance_meter)

        val textPopTitle =
            cardPopWrapper.findViewById<HealthTextView>(R.id.textPopTitle)
        val textWidth = textPopTitle.paint.measureText(textPopTitle.text.toString())

        layoutParams = (cardPopWrapper.layoutParams as MarginLayoutParams).apply {
            // Card width is the title's measured width plus 26 dp on each side; for example, a 200
            // px title at 3x density gives 200 + 78 * 2 = 356.
            width = textWidth.toInt() + 26.dp2px(context).toInt() * 2
        }

        // Largest allowed marginStart, so the card's right edge stays in the chart; for example,
        // 1080 - 356 - 60 = 664.
        val parentWidth = chartView.width - layoutParams.width - CHART_PADDING_LEFT

        // Both branches centre the card on the touched column: LTR uses offset minus half the
        // width, and RTL measures from the right edge; for example, offset 500 with width 356
        // gives 322 in LTR.
        val marginStart = if (isRtlLayout()) {
            (chartView.width - offset) + layoutParams.width / 2 - layoutParams.width
        } else {
            offset - layoutParams.width / 2
        }

        // Clamps into the range from CHART_PADDING_LEFT to parentWidth; offset 100 gives -78,
        // which becomes 60. If parentWidth is below the padding, the first branch wins.
        val startAlignMarginStart = if (marginStart < CHART_PADDING_LEFT) {
            CHART_PADDING_LEFT
        } else if (marginStart > parentWidth) {
            parentWidth
        } else {
            marginStart
        }

        layoutParams.marginStart = startAlignMarginStart

        cardPopWrapper.layoutParams = layoutParams
        cardPopWrapper.visibility = View.VISIBLE
    }

    fun isRtlLayout(): Boolean {
        // Uses the default locale's direction, not this view's resolved layout direction.
        val textUtilsLayoutDirection = TextUtils.getLayoutDirectionFromLocale(Locale.getDefault())
        return textUtilsLayoutDirection == View.LAYOUT_DIRECTION_RTL
    }

    // Looks a child view up once and keeps it; views that are not found are not cached
    @Suppress("UNCHECKED_CAST")
    private fun <T : View> findCachedView(id: Int): T {
        var view = viewCache[id]
        if (view == null) {
            view = findViewById(id)
            if (view != null) {
                viewCache[id] = view
            }
        }
        return view as T
    }

    companion object {

        /**
         * Evaluated once, when the companion is first used, with the application context; later
         * density or font scale changes do not update these values.
         */
        private val CHART_PADDING_LEFT = 20.dp2px(CommonInit.context).toInt()
        private val CHART_PADDING_TOP = FontSizeLimitUtils.getLimitSizeWithSP(CommonInit.context, 91, 6)
        private val CHART_PADDING_RIGHT = 51.dp2px(CommonInit.context).toInt()
        private val CHART_PADDING_BOTTOM = 65.dp2px(CommonInit.context).toInt()
        private const val TAG = "DailyClimbPopView"
    }

    fun resetChartGrid() {
        // Same two-line grid that showCardAt sets.
        chartView.setBackgroundVerticalCount(2)
    }

    fun showEmptyState() {
        findCachedView<ConstraintLayout>(
            R.id.cardPopWrapper
        ).visibility = View.GONE
        findCachedView<HealthTextView>(R.id.textEmptyNoRecord).visibility = View.VISIBLE

        // The empty state shows a single vertical grid line.
        chartView.setBackgroundVerticalCount(1)

        val layoutParams =
            (findCachedView<RelativeLayout>(R.id.top_pop_layout).layoutParams as MarginLayoutParams).apply {
                // Taller than the 66 sp used when a card is shown, leaving room for the no-record
                // text.
                height = 250.dp2px(CommonInit.context).toInt()
            }
        findCachedView<RelativeLayout>(R.id.top_pop_layout).layoutParams = layoutParams

        findCachedView<HealthTextView>(R.id.textEmptyNoRecord).text =
            ResourcesUtils.getString(R.string.climb_no_data)
    }

    fun inflateData(
        columnData: List<ClimbDataItem>,
        horizontalTicks: List<String> = emptyList(),
        verticalTicks: List<String>? = emptyList(),
    ) {
        // Omitted tick lists default to empty; a null verticalTicks is passed through unchanged.
        chartView.setData(columnData, horizontalTicks, verticalTicks)
    }
}
