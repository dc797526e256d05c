/*
 * Wraps a month climbing chart in a RelativeLayout and lays a pop card over it that shows the date
 * and formatted value of the touched column. Init first inflates the shared pop layout, then adds
 * the chart and registers this view as the chart's region-touch listener. Touches then flow from
 * the chart to onRegionTouched and on to a posted updatePopContent. Callers load data through
 * inflateData and switch to a no-record state with showEmptyState, which updatePopContent later
 * undoes. Card placement reads chartView.width, which stays 0 until the chart has been laid out.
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
import com.vivo.health.physical.business.climb.view.MonthClimbChartView
import com.vivo.health.physical.util.dp2px
import com.vivo.health.physical.util.sp2px
import com.vivo.health.physical.view.chart.IRegionTouchListener
import com.vivo.health.widget.HealthTextView
import java.util.Locale
import utils.FontSizeLimitUtils

/**
 * Month pop view.
 */
class MonthClimbPopView(context: Context) :
    RelativeLayout(context),
    IRegionTouchListener<ClimbSingleModel, ClimbDataItem> {

    /**
     * Created in init and added as the last child; it is also the only source of region-touch
     * callbacks to this view.
     */
    var chartView: MonthClimbChartView

    companion object {
        /**
         * The companion computes these once from the application context, so every instance shares
         * them; the left padding also sets the lowest start margin the card may take.
         */
        private val CHART_PADDING_LEFT: Int = 20.dp2px(CommonInit.context).toInt()
        private val CHART_PADDING_TOP: Int = FontSizeLimitUtils.getLimitSizeWithSP(CommonInit.context, 91, 6)
        private val CHART_PADDING_RIGHT: Int = 51.dp2px(CommonInit.context).toInt()
        private val CHART_PADDING_BOTTOM: Int = 50.dp2px(CommonInit.context).toInt()
    }

    init {
        // Without this flag getChildDrawingOrder is not consulted, children draw in add order, and
        // the chart would cover the pop card.
        isChildrenDrawingOrderEnabled = true
        inflate(context, R.layout.view_exercise_pop_chart, this)
        chartView = MonthClimbChartView(context)
        chartView.apply {
            setPadding(CHART_PADDING_LEFT, CHART_PADDING_TOP, CHART_PADDING_RIGHT, CHART_PADDING_BOTTOM)
            // Added after the inflated pop layout, so it ends up as the last child; it fills the
            // width and is 321dp tall.
            this@MonthClimbPopView.addView(
                this,
                RelativeLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    321.dp2px(CommonInit.context).toInt()
                )
            )
            setSelectListener(this@MonthClimbPopView)
        }
    }

    /**
     * Fills and positions the card for one touched model; it only runs via the post in
     * onRegionTouched.
     */
    private fun updatePopContent(model: ClimbSingleModel, touchLeftMargin: Int) {
        findViewById<HealthTextView>(R.id.textEmptyNoRecord).visibility = GONE
        chartView.setBackgroundVerticalCount(2)

        //restore pop layout state
        findViewById<RelativeLayout>(R.id.top_pop_layout).apply {
            (this.layoutParams as MarginLayoutParams).apply {
                // Shrinks the top area back from the 250dp empty-state height; reassigning
                // layoutParams is what makes the new height take effect.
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
        findViewById<ConstraintLayout>(R.id.cardPopWrapper).findViewById<HealthTextView>(R.id.textPopValueDesc).text =
            ResourcesUtils.getString(R.string.sport_distance_meter)

        // Each width is measured with that view's own paint on the text just set, so it follows
        // the current font and size.
        val titleWidth =
            findViewById<ConstraintLayout>(R.id.cardPopWrapper).findViewById<HealthTextView>(R.id.textPopTitle)
                .paint.measureText(
                    findViewById<ConstraintLayout>(R.id.cardPopWrapper).findViewById<HealthTextView>(R.id.textPopTitle).text.toString()
                )
        val numWidth =
            findViewById<ConstraintLayout>(R.id.cardPopWrapper).findViewById<HealthTextView>(R.id.textPopValue)
                .paint.measureText(
                    findViewById<ConstraintLayout>(R.id.cardPopWrapper).findViewById<HealthTextView>(R.id.textPopValue).text.toString()
                )
        val valDescWidth =
            findViewById<ConstraintLayout>(R.id.cardPopWrapper).findViewById<HealthTextView>(R.id.textPopValueDesc)
                .paint.measureText(
                    findViewById<ConstraintLayout>(R.id.cardPopWrapper)
                        .findViewById<HealthTextView>(R.id.textPopValueDesc).text.toString()
                )

        val popView = findViewById<ConstraintLayout>(R.id.cardPopWrapper)
        val params: MarginLayoutParams = popView.layoutParams as MarginLayoutParams

        // Card width: the wider of title and value text, plus 26dp on each side
        if (titleWidth > numWidth + valDescWidth) {
            // Example: a 120px title against a 60px value plus a 40px unit (100px) means the title
            // wins; at density 3 the card is 120 + 2×78 = 276px wide.
            params.width = (titleWidth + 26.dp2px(context) * 2).toInt()
        } else {
            params.width = (numWidth + valDescWidth + 26.dp2px(context) * 2).toInt()
        }

        val popViewWidth = params.width
        val cardMaxStart = chartView.width - popViewWidth - CHART_PADDING_LEFT
        // This centers the card on the touch: a 300px touch with a 200px card gives 200px.
        var startMargin = touchLeftMargin - popViewWidth / 2

        // RTL: mirror the touch position so the card stays centered on it
        if (isRtlLayout()) {
            // In RTL, marginStart counts from the right edge: a 1000px chart, a 300px touch and a
            // 200px card give 600px, so the card spans 200–400px from the left and stays centered
            // on 300.
            startMargin = chartView.width - touchLeftMargin + popViewWidth / 2 - popViewWidth
        }
        // 居中后左侧位置限制:CHART_PADDING_LEFT
        if (startMargin < CHART_PADDING_LEFT) {
            // Upper-bound example: a 1000px chart, 200px card and 60px padding give cardMaxStart
            // 740px, so a start of 800px is pulled back to 740px.
            startMargin = CHART_PADDING_LEFT
        } else if (startMargin > cardMaxStart) {
            startMargin = cardMaxStart
        }
        popView.layoutParams = params.apply { marginStart = startMargin }
        popView.visibility = VISIBLE
    }

    /**
     * Restores the two-row background and leaves the card and the top-area height unchanged.
     */
    fun resetChartBackground() {
        chartView.setBackgroundVerticalCount(2)
    }

    /**
     * Hides the card, shows the climb_no_data text, drops the chart to one background row and
     * grows the top area to 250dp; the next updatePopContent reverses each of these.
     */
    fun showEmptyState() {
        findViewById<ConstraintLayout>(R.id.cardPopWrapper).visibility = GONE
        findViewById<HealthTextView>(R.id.textEmptyNoRecord).visibility = VISIBLE
        chartView.setBackgroundVerticalCount(1)

        //set pop layout state
        findViewById<RelativeLayout>(R.id.top_pop_layout).apply {
            (this.layoutParams as MarginLayoutParams).apply {
                height = 250.dp2px(CommonInit.context).toInt()
                findViewById<RelativeLayout>(R.id.top_pop_layout).layoutParams = this
            }
        }
        findViewById<HealthTextView>(R.id.textEmptyNoRecord).text =
            ResourcesUtils.getString(R.string.climb_no_data)
    }

    /**
     * Hands data straight to the chart; the ticks default to empty lists, and verticalTicks may
     * also be null.
     */
    fun inflateData(
        columnData: List<ClimbDataItem>,
        horizontalTicks: List<String> = listOf(),
        verticalTicks: List<String>? = listOf()
    ) {
        chartView.setData(columnData, horizontalTicks, verticalTicks)
    }

    /**
     * Decides direction from the default locale rather than from this view's resolved layout
     * direction.
     */
    fun isRtlLayout() =
        TextUtils.getLayoutDirectionFromLocale(Locale.getDefault()) == View.LAYOUT_DIRECTION_RTL

    /**
     * Reverses the order so the last child, the chart, draws first and the inflated pop layout
     * draws over it.
     */
    override fun getChildDrawingOrder(childCount: Int, drawingPosition: Int): Int {
        return childCount - drawingPosition - 1
    }

    override fun onRegionTouched(chartDataItem: ClimbDataItem?, touchLeftOffset: Int) {
        // A null item, or an item with no model, leaves the view unchanged.
        val dataModel = chartDataItem?.model ?: return
        if (dataModel.maxValueFloat > 0f) {
            LogUtils.d(
                "MonthClimbPopView",
                "onRegionTouched: maxValueFloat = " + dataModel.maxValueFloat
            )
            // Posting queues the update on the card's message queue, so it runs after the current
            // touch handling returns.
            findViewById<ConstraintLayout>(R.id.cardPopWrapper).post {
                updatePopContent(dataModel, touchLeftOffset)
            }
        } else {
            LogUtils.d(
                "MonthClimbPopView",
                "onRegionTouched: maxValueFloat = " + dataModel.maxValueFloat + "  VIEW.GONE"
            )
            // Unlike showEmptyState, this path leaves the background row count and the top-area
            // height as they were.
            findViewById<ConstraintLayout>(R.id.cardPopWrapper).visibility = GONE
            findViewById<HealthTextView>(R.id.textEmptyNoRecord).visibility = VISIBLE
        }
    }
}
