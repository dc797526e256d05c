/*
 * Shows a weekly exercise column chart with a pop-up card that reports the tapped day's date and
 * value. The constructor inflates the card layout, adds a WeekExerciseChartView after it and
 * registers itself as the chart's select listener, so chart taps arrive in onSelect. inflateData
 * forwards column data to the chart. onSelect either posts showPopAt, which fills, sizes and
 * places the card, or shows the empty-record text. The page type read at construction decides the
 * metric text and unit that every display uses, and showNoRecord switches to a taller empty
 * layout.
 */
package com.vivo.health.physical.business.newexercise.view.pop

import android.content.Context
import android.graphics.Rect
import android.text.TextUtils
import android.view.View
import android.widget.RelativeLayout

import androidx.constraintlayout.widget.ConstraintLayout

import com.tencent.mmkv.MMKV
import com.vivo.framework.CommonInit
import com.vivo.framework.track.TrackerUtil
import com.vivo.framework.utils.DateFormatUtils
import com.vivo.framework.utils.ResourcesUtils
import com.vivo.health.physical.R
import com.vivo.health.physical.business.base.ExerciseSingleModel
import com.vivo.health.physical.business.commonview.BasePhysicalActivity
import com.vivo.health.physical.business.newexercise.model.ExerciseDataItem
import com.vivo.health.physical.business.newexercise.view.WeekExerciseChartView
import com.vivo.health.physical.util.dp2px
import com.vivo.health.physical.view.chart.IRegionTouchListener
import com.vivo.health.sport.compat.SportFormatUtil
import com.vivo.health.widget.HealthTextView

import java.util.Locale

class NewWeekExercisePopView : RelativeLayout,
    IRegionTouchListener<ExerciseSingleModel, ExerciseDataItem> {

    /**
     * Chart insets in pixels, converted once from dp with the application context. showPopAt
     * reuses the left inset when it clamps the card's position.
     */
    companion object {
        private val CHART_PADDING_LEFT =
            dp2px(20f, CommonInit.application).toInt()
        private val CHART_PADDING_TOP =
            dp2px(91f, CommonInit.application).toInt()
        private val CHART_PADDING_RIGHT =
            dp2px(51f, CommonInit.application).toInt()
        private val CHART_PADDING_BOTTOM =
            dp2px(50f, CommonInit.application).toInt()
    }

    /**
     * Read once when the view is built, so later changes to the stored value are not seen here.
     * Per the tracker comment below, 1 means steps, 2 means distance and anything else means
     * consumption.
     */
    private val pageType =
        MMKV.defaultMMKV().decodeInt("KV_PAGE_TYPE")

    lateinit var chartView: WeekExerciseChartView
    /**
     * The layout is inflated before the chart is added, so the chart is the last child.
     * getChildDrawingOrder relies on that order.
     */
    constructor(context: Context) : super(context) {
        // Without this flag Android ignores the getChildDrawingOrder override.
        this.setChildrenDrawingOrderEnabled(true)
        inflate(context, R.layout.view_exercise_pop_chart, this)
        chartView = WeekExerciseChartView(context)
        chartView.setPadding(
            CHART_PADDING_LEFT,
            CHART_PADDING_TOP,
            CHART_PADDING_RIGHT,
            CHART_PADDING_BOTTOM
        )
        // The chart fills the width at a fixed 321dp height.
        this.addView(
            chartView,
            LayoutParams(
                LayoutParams.MATCH_PARENT,
                dp2px(321f, CommonInit.application).toInt()
            )
        )
        // Chart taps are delivered to onSelect with the touched item and its horizontal offset.
        chartView.setSelectListener(this)
    }

    /**
     * Hides the card and shows the metric-specific empty message. It passes 1 to
     * setBackgroundVerticalCount and sets the top layout to 250dp, where showPopAt passes 2 and
     * uses 66dp.
     */
    fun showNoRecord() {
        findViewById<ConstraintLayout>(R.id.cardPopWrapper).visibility = View.GONE
        findViewById<HealthTextView>(R.id.textEmptyNoRecord)
            .visibility = View.VISIBLE
        chartView.setBackgroundVerticalCount(1)
        val layoutParams = findViewById<RelativeLayout>(R.id.top_pop_layout).layoutParams
        val marginLayoutParams = layoutParams as MarginLayoutParams
        marginLayoutParams.height = dp2px(250f, CommonInit.application).toInt()
        // Assigning the params back through the setter is what makes the new height take effect.
        findViewById<RelativeLayout>(R.id.top_pop_layout).layoutParams = marginLayoutParams
        when (pageType) {
            1 ->
                findViewById<HealthTextView>(R.id.textEmptyNoRecord)
                    .text = ResourcesUtils.getString(R.string.exercise_no_step)
            2 ->
                findViewById<HealthTextView>(R.id.textEmptyNoRecord)
                    .text = ResourcesUtils.getString(R.string.exercise_no_distance)
            else ->
                findViewById<HealthTextView>(R.id.textEmptyNoRecord)
                    .text = ResourcesUtils.getString(R.string.exercise_no_consumption)
        }
    }

    /**
     * Tick lists default to empty. A null verticalTicks is passed to the chart unchanged.
     */
    fun inflateData(
        columnData: List<ExerciseDataItem>,
        horizontalTicks: List<String> = emptyList(),
        verticalTicks: List<String>? = emptyList(),
    ) {
        chartView.setData(columnData, horizontalTicks, verticalTicks)
    }

    /**
     * Direction comes from the default Locale, not from this view's own layoutDirection.
     */
    fun isRtlLayout(): Boolean {
        val direction = TextUtils.getLayoutDirectionFromLocale(Locale.getDefault())
        return direction == View.LAYOUT_DIRECTION_RTL
    }

    /**
     * A null item or a null model changes nothing. A positive amount posts the card and sends a
     * tracking event. Zero or less shows the empty text and hides the card, but leaves the top
     * layout height as it was.
     */
    override fun onSelect(chartDataItem: ExerciseDataItem?, offset: Int) {
        val selected = chartDataItem?.getSingleModel()
        if (selected != null) {
            if (selected.getAmount() > 0f) {
                // showPopAt reads chartView.width, and posting runs it in a later message on the
                // UI thread rather than inside the touch callback.
                findViewById<ConstraintLayout>(R.id.cardPopWrapper)
                    .post {
                        showPopAt(selected, offset)
                    }
                // The cast requires the view's context to be a BasePhysicalActivity.
                val swipeType = (context as BasePhysicalActivity).getFromPage()
                TrackerUtil.onSingleEvent(
                    "A89|10095",
                    mapOf(
                        "from" to pageType.toString(), // 1 步数 2 距离 其他 消耗
                        "click_type" to "9",
                        "from_page" to swipeType.toString(),
                        "type" to "2"
                    )
                )
            } else {
                findViewById<HealthTextView>(R.id.textEmptyNoRecord)
                    .visibility = View.VISIBLE
                findViewById<ConstraintLayout>(R.id.cardPopWrapper).visibility = View.GONE
            }
        }
    }

    /**
     * Reverses the order in which children are drawn. With two children, position 0 draws the
     * chart, which was added last, and position 1 draws the inflated layout, so the card is drawn
     * over the chart.
     */
    override fun getChildDrawingOrder(childCount: Int, drawingPosition: Int): Int {
        return childCount - drawingPosition - 1
    }

    /**
     * Fills the card, then sizes it to its text and centres it on the tapped column, clamped
     * inside the chart.
     */
    private fun showPopAt(model: ExerciseSingleModel, offset: Int) {
        findViewById<HealthTextView>(R.id.textEmptyNoRecord).visibility = View.GONE
        chartView.setBackgroundVerticalCount(2)
        var marginLayoutParams =
            findViewById<RelativeLayout>(R.id.top_pop_layout).layoutParams as MarginLayoutParams
        marginLayoutParams.height =
            dp2px(66f, CommonInit.application).toInt()
        findViewById<RelativeLayout>(R.id.top_pop_layout).layoutParams =
            marginLayoutParams
        val dateText = DateFormatUtils.formatMS2String(
            model.getTimestamp(),
            ResourcesUtils.getString(R.string.date_format_yyyy_MM_dd)
        )
        findViewById<HealthTextView>(
            R.id.textPopTitle,
        ).text = dateText
        when (pageType) {
            1 -> {
                // Steps are truncated to a whole number, for example 1234.7 becomes "1234".
                findViewById<HealthTextView>(R.id.textPopValue)
                    .text = model.getValue().toInt().toString()
                findViewById<HealthTextView>(R.id.textPopValueDesc)
                    .text = ResourcesUtils.getString(R.string.unit_step)
            }
            2 -> {
                findViewById<HealthTextView>(R.id.textPopValue)
                    .text = model.getValue().toString()
                findViewById<HealthTextView>(R.id.textPopValueDesc)
                    .text = ResourcesUtils.getString(R.string.kilometer)
            }
            else -> {
                val calories = SportFormatUtil.formatCalorie(model.getValue().toDouble())
                findViewById<HealthTextView>(R.id.textPopValue)
                    .text = calories
                findViewById<HealthTextView>(R.id.textPopValueDesc)
                    .text = ResourcesUtils.getString(R.string.unit_kilo)
            }
        }

        // Each text is measured with its own view's paint, so the pixel widths match what will be
        // drawn.
        val titleRect = Rect()
        val valueRect = Rect()
        val valueDescRect = Rect()
        findViewById<ConstraintLayout>(R.id.cardPopWrapper).findViewById<HealthTextView>(
            R.id.textPopTitle
        ).paint
            .getTextBounds(
                dateText,
                0,
                dateText.length,
                titleRect
            )

        findViewById<ConstraintLayout>(R.id.cardPopWrapper).findViewById<HealthTextView>(
            R.id.textPopValue
        ).paint
            .getTextBounds(
                findViewById<HealthTextView>(R.id.textPopValue).text.toString(),
                0,
                findViewById<HealthTextView>(R.id.textPopValue).text.toString().length,
                valueRect
            )
        findViewById<ConstraintLayout>(R.id.cardPopWrapper).findViewById<HealthTextView>(
            R.id.textPopValueDesc
        ).paint
            .getTextBounds(
                findViewById<HealthTextView>(R.id.textPopValueDesc).text.toString(),
                0,
                findViewById<HealthTextView>(R.id.textPopValueDesc).text.toString().length,
                valueDescRect
            )

        marginLayoutParams =
            findViewById<ConstraintLayout>(R.id.cardPopWrapper).layoutParams as MarginLayoutParams
        // The card is as wide as its wider row plus 22dp on each side. For a 180px title against
        // 90px + 40px = 130px of value text, the width is 180 plus two 22dp paddings. The value
        // row gets one extra dp.
        if (titleRect.width() > valueRect.width() + valueDescRect.width()) {
            marginLayoutParams.width = titleRect.width() +
                    dp2px(22f, context).toInt() * 2
        } else {
            marginLayoutParams.width = valueRect.width() +
                    valueDescRect.width() +
                    dp2px(22f, context).toInt() * 2 +
                    dp2px(1f, context).toInt()
        }

        // Largest start margin that keeps the card within the chart, using the left inset as the
        // margin on the far side too.
        val leftMax: Int = this.chartView.getWidth() - marginLayoutParams.width -
                CHART_PADDING_LEFT
        // Centres the card on the offset. An offset of 300 with a card width of 200 gives left =
        // 200.
        var left = offset - marginLayoutParams.width / 2
        // Mirrors the position from the chart's far edge. With a chart width of 1000, offset 300
        // and card width 200, left = 1000 − 300 + 100 − 200 = 600.
        if (isRtlLayout()) {
            left = chartView.width - offset + marginLayoutParams.width / 2 -
                    marginLayoutParams.width
        }
        // Clamps into [CHART_PADDING_LEFT, leftMax]. If leftMax is below the inset, the first
        // branch wins.
        if (left < CHART_PADDING_LEFT) {
            left = CHART_PADDING_LEFT
        } else if (left > leftMax) {
            left = leftMax
        }
        // marginStart follows the layout direction, so in RTL the mirrored value is measured from
        // the right edge.
        marginLayoutParams.marginStart = left
        findViewById<ConstraintLayout>(R.id.cardPopWrapper)
            .layoutParams = marginLayoutParams
        // The card is made visible only after its text, width and margin are set.
        findViewById<ConstraintLayout>(R.id.cardPopWrapper).visibility = View.VISIBLE
    }
}
