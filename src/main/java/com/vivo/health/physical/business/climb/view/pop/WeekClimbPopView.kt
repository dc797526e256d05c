/*
 * Hosts a week climbing chart and an overlaid pop card inside a RelativeLayout, showing the date
 * and value of whichever column is touched. In init the shared pop layout is inflated before the
 * chart is added, and the chart reports touches back through onRegionTouched. A touch on a column
 * with a positive maximum posts updatePopContent, which fills the card, sizes it to its text and
 * clamps it horizontally inside the chart. showEmptyState and updatePopContent flip the same three
 * things between their states: card visibility, chart background rows and top-area height.
 */
package com.vivo.health.physical.business.climb.view.pop

import android.content.Context
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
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
import com.vivo.health.physical.business.climb.view.WeekClimbChartView
import com.vivo.health.physical.util.dp2px
import com.vivo.health.physical.util.sp2px
import com.vivo.health.physical.view.chart.IRegionTouchListener
import com.vivo.health.widget.HealthTextView
import java.util.Locale
import utils.FontSizeLimitUtils

/**
 * Week pop view.
 */
class WeekClimbPopView(context: Context) :
    RelativeLayout(context),
    IRegionTouchListener<ClimbSingleModel, ClimbDataItem> {

    /**
     * Assigned in init, drawn beneath the pop layout, and it reports touches back to this view.
     */
    var chartView: WeekClimbChartView

    companion object {
        /**
         * These are evaluated once, when the companion is first loaded, and every instance shares
         * them; CHART_PADDING_LEFT doubles as the card's minimum start.
         */
        private val CHART_PADDING_LEFT: Int = 20.dp2px(CommonInit.context).toInt()
        private val CHART_PADDING_TOP: Int = FontSizeLimitUtils.getLimitSizeWithSP(CommonInit.context, 91, 6)
        private val CHART_PADDING_RIGHT: Int = 51.dp2px(CommonInit.context).toInt()
        private val CHART_PADDING_BOTTOM: Int = 50.dp2px(CommonInit.context).toInt()
    }

    init {
        // Enables the reversed order in getChildDrawingOrder; without it the later-added chart
        // would paint over the card.
        isChildrenDrawingOrderEnabled = true
        inflate(context, R.layout.view_exercise_pop_chart, this)
        chartView = WeekClimbChartView(context)
        chartView.apply {
            setPadding(CHART_PADDING_LEFT, CHART_PADDING_TOP, CHART_PADDING_RIGHT, CHART_PADDING_BOTTOM)
            // Being added after inflation makes the chart the last child, at full width and 321dp
            // high.
            this@WeekClimbPopView.addView(
                this,
                RelativeLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    321.dp2px(CommonInit.context).toInt()
                )
            )
            setSelectListener(this@WeekClimbPopView)
        }
    }

    /**
     * Runs deferred from onRegionTouched; it restores the non-empty state, then fills, sizes and
     * places the card.
     */
    private fun updatePopContent(model: ClimbSingleModel, touchLeftMargin: Int) {
        findViewById<HealthTextView>(R.id.textEmptyNoRecord).visibility = GONE
        chartView.setBackgroundVerticalCount(2)

        //restore pop layout state
        findViewById<RelativeLayout>(R.id.top_pop_layout).apply {
            (this.layoutParams as ViewGroup.MarginLayoutParams).apply {
                // Returns the top area to 66sp from the 250dp set by showEmptyState; setting
                // layoutParams again applies the change.
                height = 66.sp2px(CommonInit.context).toInt()
                findViewById<RelativeLayout>(R.id.top_pop_layout).layoutParams = this
            }
        }


        val date = DateFormatUtils.formatMS2String(
            model.timestamp,
            ResourcesUtils.getString(R.string.date_format_yyyy_MM_dd)
        )
        findViewById<HealthTextView>(R.id.textPopTitle).text = date
        findViewById<HealthTextView>(R.id.textPopValue).text = model.value.format().toString()
        findViewById<HealthTextView>(R.id.textPopValueDesc).text =
            ResourcesUtils.getString(R.string.sport_distance_meter)

        // Measured with each text view's paint on the freshly set strings, so the results track
        // the current text size.
        val titleWidth =
            findViewById<ConstraintLayout>(R.id.cardPopWrapper).findViewById<HealthTextView>(R.id.textPopTitle).paint
                .measureText(findViewById<ConstraintLayout>(R.id.cardPopWrapper).findViewById<HealthTextView>(R.id.textPopTitle).text.toString())
        val numWidth =
            findViewById<ConstraintLayout>(R.id.cardPopWrapper).findViewById<HealthTextView>(R.id.textPopValue).paint
                .measureText(findViewById<ConstraintLayout>(R.id.cardPopWrapper).findViewById<HealthTextView>(R.id.textPopValue).text.toString())
        val valDescWidth =
            findViewById<ConstraintLayout>(R.id.cardPopWrapper).findViewById<HealthTextView>(R.id.textPopValueDesc).paint.measureText(
                findViewById<ConstraintLayout>(
                    R.id.cardPopWrapper
                ).findViewById<HealthTextView>(R.id.textPopValueDesc).text.toString()
            )

        val popView = findViewById<ConstraintLayout>(R.id.cardPopWrapper)
        val params: ViewGroup.MarginLayoutParams = popView.layoutParams as ViewGroup.MarginLayoutParams

        // Card width: the wider of title and value text, plus 26dp on each side
        if (titleWidth > numWidth + valDescWidth) {
            // The card takes the wider of the title and the value-plus-unit, plus 26dp padding on
            // each side; for example, 90px title, 70px + 30px value, density 2 gives 100 + 104 =
            // 204px.
            params.width = (titleWidth + 26.dp2px(context) * 2).toInt()
        } else {
            params.width = (numWidth + valDescWidth + 26.dp2px(context) * 2).toInt()
        }

        val popViewWidth = params.width
        val cardMaxStart = chartView.width - popViewWidth - CHART_PADDING_LEFT
        // Start margin that centers the card on the touch: a 500px touch with a 204px card gives
        // 398px.
        var startMargin = touchLeftMargin - popViewWidth / 2

        // RTL: mirror the touch position so the card stays centered on it
        if (isRtlLayout()) {
            // Mirrors the touch for RTL, where marginStart is taken from the right: a 900px chart,
            // 500px touch and 204px card give 298px from the right, so the card is centered on 500
            // from the left.
            startMargin = chartView.width - touchLeftMargin + popViewWidth / 2 - popViewWidth
        }
        // 居中后左侧位置限制:CHART_PADDING_LEFT
        if (startMargin < CHART_PADDING_LEFT) {
            // The lower bound is applied first; the upper bound keeps the card's right edge
            // CHART_PADDING_LEFT inside the chart width.
            startMargin = CHART_PADDING_LEFT
        } else if (startMargin > cardMaxStart) {
            startMargin = cardMaxStart
        }
        popView.layoutParams = params.apply { marginStart = startMargin }
        popView.visibility = VISIBLE
    }

    /**
     * Switches the chart back to two background rows and changes nothing else.
     */
    fun resetChartBackground() {
        chartView.setBackgroundVerticalCount(2)
    }

    /**
     * Enters the no-record state, which holds until the next updatePopContent.
     */
    fun showEmptyState() {
        findViewById<ConstraintLayout>(R.id.cardPopWrapper).visibility = GONE
        findViewById<HealthTextView>(R.id.textEmptyNoRecord).visibility = VISIBLE
        chartView.setBackgroundVerticalCount(1)

        //set pop layout state
        findViewById<RelativeLayout>(R.id.top_pop_layout).apply {
            (this.layoutParams as ViewGroup.MarginLayoutParams).apply {
                height = 250.dp2px(CommonInit.context).toInt()
                findViewById<RelativeLayout>(R.id.top_pop_layout).layoutParams = this
            }
        }
        findViewById<HealthTextView>(R.id.textEmptyNoRecord).text =
            ResourcesUtils.getString(R.string.climb_no_data)
    }

    /**
     * Forwards directly to the chart; the tick lists default to empty.
     */
    fun inflateData(
        columnData: List<ClimbDataItem>,
        horizontalTicks: List<String> = emptyList(),
        verticalTicks: List<String>? = emptyList()
    ) {
        chartView.setData(columnData, horizontalTicks, verticalTicks)
    }

    /**
     * Uses the default locale, not the view's own layout direction.
     */
    fun isRtlLayout() =
        TextUtils.getLayoutDirectionFromLocale(Locale.getDefault()) == View.LAYOUT_DIRECTION_RTL

    /**
     * With n children, drawing position 0 maps to child n−1, so the chart, which was added last,
     * is painted first.
     */
    override fun getChildDrawingOrder(childCount: Int, drawingPosition: Int): Int {
        return childCount - drawingPosition - 1
    }

    override fun onRegionTouched(chartDataItem: ClimbDataItem?, touchLeftOffset: Int) {
        // Returns without changes when there is no item or model.
        val dataModel = chartDataItem?.model ?: return
        if (dataModel.maxValueFloat > 0f) {
            LogUtils.d("WeekClimbPopView", "onRegionTouched: maxValueFloat = " + dataModel.maxValueFloat)
            // The posted call waits on the card's queue until the current touch dispatch has
            // finished.
            findViewById<ConstraintLayout>(R.id.cardPopWrapper).post { updatePopContent(dataModel, touchLeftOffset) }
        } else {
            LogUtils.d("WeekClimbPopView", "onRegionTouched: maxValueFloat = " + dataModel.maxValueFloat + "  VIEW.GONE")
            // Shows the empty text but keeps the background rows and top-area height from the
            // previous state.
            findViewById<HealthTextView>(R.id.textEmptyNoRecord).visibility = VISIBLE
            findViewById<ConstraintLayout>(R.id.cardPopWrapper).visibility = GONE
        }
    }
}
