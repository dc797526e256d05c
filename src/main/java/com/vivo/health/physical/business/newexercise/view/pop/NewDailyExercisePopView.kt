/*
 * Hosts a daily exercise chart beneath an inflated pop-up layout and shows a detail card for the
 * bar the user touches. The chart calls back into onRegionTouched. That method either shows the
 * no-record text or fills the card with an hour range and a value, then centres the card over the
 * bar within the chart's width. The page type, read once, picks units and empty text. The empty
 * state and the touch handler each set the top layout height and switch the background vertical
 * count between 1 and 2.
 */
package com.vivo.health.physical.business.newexercise.view.pop

import android.content.Context
import android.graphics.Rect
import android.text.TextUtils
import android.view.View
import android.widget.FrameLayout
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
import com.vivo.health.physical.business.newexercise.view.DailyExerciseChartView
import com.vivo.health.physical.util.DateUtils
import com.vivo.health.physical.util.dp2px
import com.vivo.health.physical.view.chart.IRegionTouchListener
import com.vivo.health.sport.compat.SportFormatUtil
import com.vivo.health.widget.HealthTextView
import java.util.Locale

class NewDailyExercisePopView(context: Context): FrameLayout(context), IRegionTouchListener<ExerciseSingleModel, ExerciseDataItem> {
    /**
     * getOrPut treats a stored null as missing, so an id that is not found is searched again on
     * every call.
     */
    private val viewCache = mutableMapOf<Int, View?>()
    private fun getCachedView(resId:Int) = viewCache.getOrPut(resId) {findViewById(resId)}
    /**
     * A value of 1 selects steps and 2 selects distance. Any other value, including MMKV's default
     * 0 for a missing key, selects calories.
     */
    private val pageType: Int = MMKV.defaultMMKV().decodeInt("KV_PAGE_TYPE")

    var chartView: DailyExerciseChartView

    init {
        // Without this, getChildDrawingOrder below is ignored.
        setChildrenDrawingOrderEnabled(true)
        inflate(context, R.layout.view_exercise_pop_chart, this)
        chartView = DailyExerciseChartView(context)
        chartView.setPadding(
            CHART_PADDING_LEFT,
            CHART_PADDING_TOP,
            CHART_PADDING_RIGHT,
            CHART_PADDING_BOTTOM
        )
        // The chart is added after the inflated views, so the reversed drawing order paints it
        // first and those views over it.
        addView(
            chartView,
            LayoutParams(LayoutParams.MATCH_PARENT, dp2px(321, CommonInit.application).toInt())
        )
        chartView.setSelectListener(this)
    }

    fun showEmptyState () {
        (getCachedView(R.id.cardPopWrapper) as ConstraintLayout).visibility = View.GONE
        (getCachedView(R.id.textEmptyNoRecord) as HealthTextView).visibility = View.VISIBLE
        chartView.setBackgroundVerticalCount(1)
        val topPopLayout = getCachedView(R.id.top_pop_layout) as RelativeLayout
        val topLayoutParams = topPopLayout.layoutParams as MarginLayoutParams
        // The empty state uses 250dp here, while a touched bar with data shrinks the layout to
        // 66dp.
        topLayoutParams.height = dp2px(250, CommonInit.application).toInt()
        topPopLayout.layoutParams = topLayoutParams

        val emptyView = getCachedView(R.id.textEmptyNoRecord) as HealthTextView
        if (pageType == 1) {
            emptyView.text = ResourcesUtils.getString(R.string.exercise_no_step)
        } else if (pageType == 2) {
            emptyView.text = ResourcesUtils.getString(R.string.exercise_no_distance)
        } else {
            emptyView.text = ResourcesUtils.getString(R.string.exercise_no_consumption)
        }
    }

    fun inflateData(
        columnData: List<ExerciseDataItem>,
        horizontalTicks: List<String> = emptyList(),
        verticalTicks: List<String>? = emptyList(),
    ) {
        chartView.setData(columnData, horizontalTicks, verticalTicks)
    }

    override fun getChildDrawingOrder(childCount: Int, drawingPosition: Int): Int {
        // This reverses the order, e.g. with 2 children position 0 draws child 1.
        return childCount - drawingPosition - 1
    }
    override fun onRegionTouched(chartDataItem: ExerciseDataItem?, offset: Int) {
        // A null item or model returns here without sending the tracking event.
        val singleModel = chartDataItem?.model ?: return
        // The negated comparison also routes NaN amounts here, and this path skips tracking too.
        if (!(singleModel.amount > 0f)) {
            (getCachedView(R.id.cardPopWrapper) as ConstraintLayout).visibility = View.GONE
            (getCachedView(R.id.textEmptyNoRecord) as HealthTextView).visibility = View.VISIBLE
            return
        }

        (getCachedView(R.id.cardPopWrapper) as ConstraintLayout).post {
            // This runs later on the UI queue, after the tracking event below is sent, and
            // chartView.width is read at that point.
            val card = getCachedView(R.id.cardPopWrapper) as ConstraintLayout
            (getCachedView(R.id.textEmptyNoRecord) as HealthTextView).visibility = View.GONE
            chartView.setBackgroundVerticalCount(2)
            val topPopLayout = getCachedView(R.id.top_pop_layout) as RelativeLayout
            val topLayoutParams = topPopLayout.layoutParams as MarginLayoutParams
            topLayoutParams.height = dp2px(66, CommonInit.application).toInt()
            topPopLayout.layoutParams = topLayoutParams

            val top = DateUtils.getHour(singleModel.timestamp)
            var title = DateFormatUtils.formatMS2String(
                singleModel.timestamp,
                ResourcesUtils.getString(R.string.date_format_yyyy_MM_dd)
            )
            // This appends an hour range, e.g. hour 14 gives 14-15 and hour 23 gives 23-24, each
            // followed by the hour string.
            title += " ${top}${ResourcesUtils.getString(R.string.alarm_time_hour)}-${top + 1}${ResourcesUtils.getString(R.string.alarm_time_hour)}"
            card.findViewById<HealthTextView>(R.id.textPopTitle).text =
                title
            when (pageType) {
                1 -> {
                    // Steps are truncated, e.g. 1234.7 shows as 1234, while distance prints the
                    // value unchanged.
                    card.findViewById<HealthTextView>(R.id.textPopValue).text =
                        "${singleModel.value.toInt()}"
                    card.findViewById<HealthTextView>(R.id.textPopValueDesc).text =
                        ResourcesUtils.getString(R.string.unit_step)
                }
                2 -> {
                    card.findViewById<HealthTextView>(R.id.textPopValue).text =
                        "${singleModel.value}"
                    card.findViewById<HealthTextView>(R.id.textPopValueDesc).text =
                        ResourcesUtils.getString(R.string.kilometer)
                }
                else -> {
                    card.findViewById<HealthTextView>(R.id.textPopValue).text =
                        SportFormatUtil.formatCalorie(singleModel.value.toDouble())
                    card.findViewById<HealthTextView>(R.id.textPopValueDesc).text =
                        ResourcesUtils.getString(R.string.unit_kilo)
                }
            }

            //update popup view constraints
            val rect = Rect()
            val topTextPaint = card.findViewById<HealthTextView>(R.id.textPopTitle).paint
            topTextPaint.getTextBounds(title, 0, title.length, rect)
            val cardLayoutParams = card.layoutParams as MarginLayoutParams
            // The title's text bounds plus 22dp on each side, e.g. 300px of text at density 3
            // gives 300 + 132 = 432px.
            cardLayoutParams.width = rect.width() + 2 * dp2px(22, context).toInt()

            // This centres the card on the touch offset, e.g. offset 300 with width 400 gives 100.
            var leftDistance: Int = offset - cardLayoutParams.width / 2
            if (isLocaleRtl()) {
                // In RTL, marginStart counts from the right edge, so the position is mirrored:
                // chart width 1080 gives 1080 - 300 - 200 = 580.
                leftDistance =
                    chartView.width - offset + cardLayoutParams.width / 2 - cardLayoutParams.width
            }

            // keep the card between the left chart padding and the right edge
            val maxDistance = chartView.width - cardLayoutParams.width - CHART_PADDING_LEFT
            // With 60px padding and a 1080px chart, a 400px card stays within 60 to 620. If
            // maxDistance falls below the padding, the first branch wins and the card sits at the
            // left padding.
            leftDistance = when {
                leftDistance < CHART_PADDING_LEFT -> CHART_PADDING_LEFT
                leftDistance > maxDistance -> maxDistance
                else -> leftDistance
            }
            cardLayoutParams.marginStart = leftDistance
            card.layoutParams = cardLayoutParams
            card.visibility = View.VISIBLE
        }

        //埋点
        val fromPage: Int = (context as BasePhysicalActivity).getFromPage()
        TrackerUtil.onSingleEvent(
            "A89|10095",
            mapOf(
                "from" to pageType.toString(),
                "click_type" to "9",
                "from_page" to fromPage.toString(),
                "type" to "1"
            )
        )
    }

    private fun isLocaleRtl(): Boolean {
        // This reads the default Locale, not this view's resolved layout direction.
        return TextUtils.getLayoutDirectionFromLocale(Locale.getDefault()) == View.LAYOUT_DIRECTION_RTL
    }

    private companion object {
        /**
         * These are computed once, on first companion access, from CommonInit.application's
         * density.
         */
        val CHART_PADDING_LEFT: Int = dp2px(20, CommonInit.application).toInt()
        val CHART_PADDING_TOP: Int = dp2px(91, CommonInit.application).toInt()
        val CHART_PADDING_RIGHT: Int = dp2px(51, CommonInit.application).toInt()
        val CHART_PADDING_BOTTOM: Int = dp2px(50, CommonInit.application).toInt()
    }
}
