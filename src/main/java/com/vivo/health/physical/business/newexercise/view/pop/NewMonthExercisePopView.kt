/*
 * Shows a monthly exercise chart with a popup card above it. The constructor inflates a layout,
 * adds a MonthExerciseChartView with fixed padding, and registers this view as the chart's
 * region-touch listener. inflateData passes columns to the chart. Touching a column with a
 * positive value posts updatePopContent, which fills the card with the date and a value formatted
 * by page type, sizes the card to its measured text, and centers it on the touch, clamped to the
 * chart. showEmptyState and zero-value touches hide the card and show the no-record text.
 */
package com.vivo.health.physical.business.newexercise.view.pop

import android.content.Context
import android.graphics.Rect
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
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
import com.vivo.health.physical.business.newexercise.view.MonthExerciseChartView
import com.vivo.health.physical.util.dp2px
import com.vivo.health.physical.view.chart.IRegionTouchListener
import com.vivo.health.sport.compat.SportFormatUtil
import com.vivo.health.widget.HealthTextView

import java.util.Locale

class NewMonthExercisePopView(context: Context) : RelativeLayout(context), IRegionTouchListener<ExerciseSingleModel,ExerciseDataItem> {
    /**
     * Maps view ids to found views. An id is stored only once findViewById returns non-null, so an
     * id that is not found is looked up again on each call.
     */
    private var viewCache = mutableMapOf<Int, View>()

    private fun findCachedViewById(id: Int): View? {
        if(viewCache[id] == null){
            var view = findViewById<View>(id)
            if(view != null){
                viewCache.put(id, view)
            }
        }
        return viewCache[id]
    }

    /**
     * Read once when the view is built. 1 selects step texts, 2 selects distance texts, and any
     * other value selects calorie texts, both here and in the tracking event.
     */
    private val pageType = MMKV.defaultMMKV().decodeInt("KV_PAGE_TYPE")


    var chartView: MonthExerciseChartView
    init {
        // Makes the framework call the getChildDrawingOrder override below. Without it, the
        // reversed order is ignored.
        setChildrenDrawingOrderEnabled(true)//开启自定义的子View绘制顺序
        View.inflate(context, R.layout.view_exercise_pop_chart, this)
        chartView = MonthExerciseChartView(context)
        chartView.setPadding(CHART_PADDING_LEFT, CHART_PADDING_TOP, CHART_PADDING_RIGHT, CHART_PADDING_BOTTOM)
        // The chart fills the width at a fixed 321dp height. It is added after the inflated views,
        // so it has the highest child index.
        val layoutParams = LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dp2px(321,CommonInit.context).toInt())
        addView(chartView, layoutParams)
        // Chart touches arrive in onRegionTouched.
        chartView.setSelectListener(this)
    }

    /**
     * 显示无数据的空白View
     */
    fun showEmptyState() {
        // The !! calls throw if the inflated layout lacks any of these ids.
        findCachedViewById(R.id.cardPopWrapper)!!.visibility = View.GONE
        findCachedViewById(R.id.textEmptyNoRecord)!!.visibility = View.VISIBLE
        chartView.setBackgroundVerticalCount(1)
        // The empty state makes the top area 250dp high with one background row. updatePopContent
        // sets it back to 66dp with two rows.
        val parentParam = findCachedViewById(R.id.top_pop_layout)!!.layoutParams as ViewGroup.MarginLayoutParams
        parentParam.height = dp2px(250, CommonInit.context).toInt()
        findCachedViewById(R.id.top_pop_layout)!!.layoutParams = parentParam

        when (pageType) {
            1 -> (findCachedViewById(R.id.textEmptyNoRecord) as HealthTextView).text = ResourcesUtils.getString(R.string.exercise_no_step)
            2 -> (findCachedViewById(R.id.textEmptyNoRecord) as HealthTextView).text = ResourcesUtils.getString(R.string.exercise_no_distance)
            else -> (findCachedViewById(R.id.textEmptyNoRecord) as HealthTextView).text = ResourcesUtils.getString(R.string.exercise_no_consumption)
        }

    }

    /**
     * Tick lists default to empty. verticalTicks may also be null and is passed through unchanged.
     */
    fun inflateData(
        columnData: List<ExerciseDataItem>,
        horizontalTicks: List<String> = listOf(),
        verticalTicks: List<String>? = listOf()
    ) {
        chartView.setData(columnData, horizontalTicks, verticalTicks)
    }

    /**
     * A null item or model is ignored. A value above zero shows the card, and zero or below hides
     * it and shows the empty text.
     */
    override fun onRegionTouched(chartDataItem: ExerciseDataItem?, clickXOffset: Int) {
        if (chartDataItem != null) {
            val content = chartDataItem.model
            if (content != null) {
                // Through post, updatePopContent runs later on the UI thread, after this callback
                // returns.
                if (content.columnValue > 0.0f) {
                    (findCachedViewById(R.id.cardPopWrapper)as ConstraintLayout).post {
                        updatePopContent(this@NewMonthExercisePopView, content, clickXOffset)
                    }
                    // The cast requires the hosting context to be a BasePhysicalActivity.
                    val fromPage = (context as BasePhysicalActivity).getFromPage()
                    // Tracking is sent only when the card is shown, not for zero-value touches.
                    TrackerUtil.onSingleEvent(
                        "A89|10095",  // 唯一标识
                        mapOf(
                            "from" to pageType.toString(), // 页面（1=步数，2=距离，其他=卡路里）
                            "click_type" to "9", // 点击位置
                            "from_page" to fromPage.toString(), // 来源详情
                            "type" to "3" // 图表类型
                        )
                    )
                } else {
                    findCachedViewById(R.id.cardPopWrapper)!!.visibility = View.GONE
                    findCachedViewById(R.id.textEmptyNoRecord)!!.visibility = View.VISIBLE
                }
            }
        }
    }

    /**
     * v is used only as the context for dp conversion.
     */
    private fun updatePopContent(v: View, content: ExerciseSingleModel, clickXOffset: Int) {
        findCachedViewById(R.id.textEmptyNoRecord)!!.visibility = View.GONE
        chartView.setBackgroundVerticalCount(2)
        var paramsNow = findCachedViewById(R.id.top_pop_layout)!!.layoutParams as ViewGroup.MarginLayoutParams
        paramsNow.height = dp2px(66, CommonInit.context).toInt()
        findCachedViewById(R.id.top_pop_layout)!!.layoutParams = paramsNow
        val dateString = DateFormatUtils.formatMS2String(
            content.timestamp,
            ResourcesUtils.getString(R.string.date_format_yyyy_MM_dd)
        )
        (findCachedViewById(R.id.textPopTitle)as HealthTextView).text = dateString
        // Steps are truncated to an integer, so 1234.7 shows as "1234". Distance shows the raw
        // value text, and calories go through SportFormatUtil.
        when (pageType) {
            1 -> {
                (findCachedViewById(R.id.textPopValue)as HealthTextView).text = content.value.toInt().toString()
                (findCachedViewById(R.id.cardPopWrapper)as ConstraintLayout).findViewById<HealthTextView>(R.id.textPopValueDesc).text = ResourcesUtils.getString(
                    R.string.unit_step)
            }
            2 -> {
                (findCachedViewById(R.id.textPopValue)as HealthTextView).text = content.value.toString()
                (findCachedViewById(R.id.cardPopWrapper)as ConstraintLayout).findViewById<HealthTextView>(R.id.textPopValueDesc).text = ResourcesUtils.getString(R.string.kilometer)
            }
            else -> {
                (findCachedViewById(R.id.textPopValue)as HealthTextView).text = SportFormatUtil.formatCalorie(content.value.toDouble())
                (findCachedViewById(R.id.cardPopWrapper)as ConstraintLayout).findViewById<HealthTextView>(R.id.textPopValueDesc).text = ResourcesUtils.getString(R.string.unit_kilo)
            }
        }

        // Text bounds are measured with each view's own paint, so the card width follows the real
        // rendered glyph widths.
        var boundsTitle = Rect()
        var boundsValue = Rect()
        var boundsValueDesc = Rect()
        (findCachedViewById(R.id.cardPopWrapper)as ConstraintLayout).findViewById<HealthTextView>(R.id.textPopTitle).paint.getTextBounds(dateString, 0, dateString.length, boundsTitle)
        (findCachedViewById(R.id.cardPopWrapper)as ConstraintLayout).findViewById<HealthTextView>(R.id.textPopValue).paint.getTextBounds((findCachedViewById(R.id.textPopValue) as HealthTextView).text.toString(), 0,
            (findCachedViewById(R.id.textPopValue) as HealthTextView).text.toString().length, boundsValue)
        (findCachedViewById(R.id.cardPopWrapper)as ConstraintLayout).findViewById<HealthTextView>(R.id.textPopValueDesc).paint.getTextBounds((findCachedViewById(R.id.textPopValueDesc) as HealthTextView).text.toString(), 0,
            (findCachedViewById(R.id.textPopValueDesc) as HealthTextView).text.toString().length, boundsValueDesc)

        paramsNow = (findCachedViewById(R.id.cardPopWrapper)as ConstraintLayout).layoutParams as ViewGroup.MarginLayoutParams
        // The card takes the wider of the title and the value-plus-unit row, plus 22dp on each
        // side. The value row gets 1dp more. For example, a title of 100px against 60px plus 30px
        // gives a width of 100px plus 44dp.
        if (boundsTitle.width() > boundsValue.width() + boundsValueDesc.width()) {
            paramsNow.width = boundsTitle.width() + ((dp2px(22,v.context).toInt())*2)
        }else{
            paramsNow.width = boundsValue.width() + boundsValueDesc.width() + dp2px(22,v.context).toInt()*2+ dp2px(1,v.context).toInt()
        }
        // The card is centered on the touch. With a touch at 300px and a card width of 200px, the
        // start margin is 200px.
        var startMarginValue = clickXOffset - paramsNow.width /2
        // This is the largest start margin allowed: the chart width less the card width and the
        // left padding.
        var endBoundryValue = chartView.width - paramsNow.width - CHART_PADDING_LEFT

        if(isLocaleRtl()){
            // In RTL, marginStart counts from the right edge, so the touch position is mirrored.
            // With a chart width of 1000, a touch at 300 and a card width of 200, the margin is
            // 600.
            startMarginValue = chartView.width - clickXOffset +paramsNow.width/2-paramsNow.width
        }
        // The margin is clamped to the range from the left padding to endBoundryValue. If
        // endBoundryValue is below the left padding, the first branch wins and the left padding is
        // used.
        if(startMarginValue <CHART_PADDING_LEFT){
            startMarginValue = CHART_PADDING_LEFT
        }else if(startMarginValue>endBoundryValue){
            startMarginValue = endBoundryValue
        }
        paramsNow.marginStart = startMarginValue

        (findCachedViewById(R.id.cardPopWrapper)as ConstraintLayout).layoutParams = paramsNow
        (findCachedViewById(R.id.cardPopWrapper)as ConstraintLayout).visibility = View.VISIBLE
    }

    /**
     * Reversing the order draws the chart, the last child, first. The inflated popup views are
     * then drawn over it.
     */
    override fun getChildDrawingOrder(childCount: Int, drawingPosition: Int): Int {
        //倒序绘制子View
        return childCount - drawingPosition - 1
    }
    /**
     * The default locale is read on every call, so a locale change is picked up without rebuilding
     * the view.
     */
    fun isLocaleRtl():Boolean{//实时判断结果
        return TextUtils.getLayoutDirectionFromLocale(Locale.getDefault())==View.LAYOUT_DIRECTION_RTL
    }

    /**
     * These pixel values are computed once from CommonInit.context and shared by all instances.
     */
    companion object {
        private val CHART_PADDING_LEFT = dp2px(20,CommonInit.context).toInt()
        private val CHART_PADDING_TOP = dp2px(91,CommonInit.context).toInt()
        private val CHART_PADDING_RIGHT = dp2px(51,CommonInit.context).toInt()
        private val CHART_PADDING_BOTTOM = dp2px(50,CommonInit.context).toInt()
    }
}
