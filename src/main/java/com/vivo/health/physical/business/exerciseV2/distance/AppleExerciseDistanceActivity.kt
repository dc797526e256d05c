/*
 * Shows distance totals in kilometres as bar charts on four tabs (day, week, month and year), with
 * a fixed summary card and a pop-up card for a selected column. Routed extras supply the start
 * timestamp, tab type and tracking origin. initData attaches observers to AppleDistanceViewModel
 * and starts the load, and its live data then feeds chart data, scroll targets and the summary.
 * Chart callbacks report shown pages, requests for earlier pages and column selections. Those
 * callbacks update the shared alignTimeStamp and lastTabIndex, which decide whether a chart
 * scrolls to a column or keeps its place. chartType picks the active chart view throughout.
 */
package com.vivo.health.physical.business.exerciseV2.distance

import android.content.res.Configuration
import android.graphics.Paint
import android.icu.util.MeasureUnit
import android.text.TextUtils
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import android.arch.lifecycle.ViewModelProviders

import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import com.vivo.framework.track.TrackerUtil
import com.vivo.framework.utils.FormatUtils
import com.vivo.framework.utils.ICUFormatUtils
import com.vivo.framework.utils.NightModeSettings
import com.vivo.health.dl.ParamUtils
import com.vivo.health.physical.R
import com.vivo.health.physical.business.formatDayOfMonth
import com.vivo.health.physical.business.exerciseV2.BaseAppleExerciseActivity
import com.vivo.health.physical.business.exerciseV2.base.data.DistanceStatisticalDataModel
import com.vivo.health.physical.business.exerciseV2.distance.view.AppleDistanceBarChartView
import com.vivo.health.physical.business.exerciseV2.distance.viewmodel.AppleDistanceViewModel
import com.vivo.health.physical.business.newexercise.data.ExerciseDataAdapter
import com.vivo.health.physical.databinding.DistanceChartFixedDataBinding
import com.vivo.health.physical.databinding.LayoutAppleDistanceChartBinding
import com.vivo.health.physical.databinding.ViewChartPopDataBinding
import com.vivo.health.physical.network.entity.BasePointExercise
import com.vivo.health.physical.util.DateUtils
import com.vivo.health.physical.view.common.AbsBarChartView
import com.vivo.health.physical.view.common.MultiColumnData
import com.vivo.health.utils.ResourceUtils
import com.vivo.health.utils.log.LogUtils

@Route(path = "/physical/apple/exercise/distance")
class AppleExerciseDistanceActivity : BaseAppleExerciseActivity(),
    AbsBarChartView.OnDataLoadListener<BasePointExercise>,
    AbsBarChartView.OnColumnSelectListener<MultiColumnData, BasePointExercise> {


    /**
     * Created lazily and bound to this activity's ViewModel store on first access.
     */
    val viewModel: AppleDistanceViewModel by lazy {
        ViewModelProviders.of(this).get(AppleDistanceViewModel::class.java)
    }

    /**
     * Filled from the "timestamp" extra; the default 0 is what loadData receives when the extra is
     * absent.
     */
    @JvmField
    @Autowired(name = "timestamp")
    var timestamp: Long = 0

    private lateinit var binding: LayoutAppleDistanceChartBinding

    /**
     * Tab index whose data was last applied to a chart. It is -1 until the first delivery, so the
     * first result for any tab is positioned at alignTimeStamp.
     */
    private var lastTabIndex: Int = -1

    @JvmField
    @Autowired(name = "type")
    var exerciseType: Int = -1

    @JvmField
    @Autowired(name = "page_from")
    var pageFrom: Int = -1

    @JvmField
    @Autowired(name = "from")
    var from: String = "1"

    /**
     * Day- or month-aligned time the charts centre on. 0 means none has been set, and
     * onTabSelected then skips re-requesting data.
     */
    private var alignTimeStamp: Long = 0

    /**
     * Maps a time to the column start the active chart uses. Week and month use day columns, year
     * uses month columns, and the day chart (chartType 0 or any other value) uses hour columns.
     */
    private fun alignToColumnTime(alignTime: Long): Long {
        val chartType = this.chartType
        val newTime = when (chartType) {
            1, 2 -> {
                DateUtils.getDayColumnTime(alignTime)
            }
            3 -> {
                DateUtils.getMonthColumnTime(alignTime)
            }
            else -> {
                DateUtils.getHourColumnTime(alignTime)
            }
        }
        return newTime
    }

    override fun getTrackFrom(): String {
        // Any "from" parameter parsed from the intent reports "24", whatever its value. Otherwise
        // the plain string extra is used, falling back to "2".
        ParamUtils.parseParam(intent).getParam("from")?.let {
            return "24"
        }
        return intent.getStringExtra("from") ?: "2"
    }

    override fun getTrackFromParam(): String {
        val fromParam = ParamUtils.parseParam(intent).getParam("from")
        if (fromParam != null) {
            // "widget" maps to "3" and any other parsed value to "5"; without a parsed value, the
            // numeric page origin is reported.
            return if ((TextUtils.equals(fromParam, "widget"))) "3" else "5"
        }
        return pageFrom.toString()
    }

    override fun getPageType(): Int {
        return 2
    }

    override fun getColumnColor(): Int {
        return ResourceUtils.getColor(R.color.color_distance_column)
    }

    override fun getTitleRes(): Int {
        return R.string.health_distance
    }

    override fun inflateContent(inflater: LayoutInflater, container: ViewGroup) {
        binding = LayoutAppleDistanceChartBinding.inflate(inflater, container, true)
    }

    /**
     * Restores the summary card when a column selection is cleared. The pop card becomes
     * INVISIBLE, so it keeps its place in the layout.
     */
    override fun onColumnDismiss() {
        LogUtils.d(TAG, "onColumnDismiss: ")
        binding.fixedView.root.visibility = View.VISIBLE
        binding.popView.root.visibility = View.INVISIBLE
    }

    override fun onColumnSelect(
        selectedIndex: Int,
        selectedColumnData: MultiColumnData,
        selectedRealData: BasePointExercise,
        xAlignParent: Float
    ) {
        // Swaps the summary card for the pop card before filling it with the selected point.
        binding.fixedView.root.visibility = View.INVISIBLE
        binding.popView.root.visibility = View.VISIBLE
        updatePopView(selectedRealData)
        LogUtils.d(
            TAG,
            "onColumnSelect: selectedIndex=$selectedIndex" +
                    "  pop width=${binding.popView.root.width}  chart width=${getChartView().width}" +
                    "  xAlignParent = $xAlignParent selectedRealData=$selectedRealData"
        )
        val widthDate = getPopDataBinding().titleView.paint.measureText(getPopDataBinding().titleView.text.toString())
        val widthData = getPopDataBinding().dataView.paint.measureText(getPopDataBinding().dataView.text.toString())
        // Tries a Paint method by reflection and, when the lookup or call throws, measures with
        // the standard measureText instead.
        try {
            val method = Paint::class.java.getDeclaredMethod(
                "measureTextUseFLayout",
                String::class.java
            )
            val widthTime =
                method.invoke(getPopDataBinding().timeView.paint, getPopDataBinding().timeView.text.toString()).toString()
                    .toFloat()
        } catch (e: Exception) {
            LogUtils.d(TAG, "onColumnSelect:" + "NoSuchMethodException measureTextUseFLayout method not find")
            val widthTime = getPopDataBinding().timeView.paint.measureText(getPopDataBinding().timeView.text.toString())
        }
        // Moves the pointer to the column's x position, then logs a tracking event with click_type
        // "9" and the tab number counted from 1.
        binding.pointerView.moveTo(xAlignParent)
        TrackerUtil.onSingleEvent(
            "A89|10095",
            mapOf(
                "from" to from, "type" to (chartType + 1).toString(),
                "click_type" to "9",
                "from_page" to pageFrom.toString()
            )
        )
    }


    override fun onLoadNextPage(alignIndex: Int, lastIndex: Int, lastData: BasePointExercise) {
        LogUtils.d(TAG, "onLoadNextPage: lastData=$lastData")
    }


    override fun onLoadPrePage(alignIndex: Int, firstData: BasePointExercise) {
        // Ignored while a request is in flight, so repeated scrolls to the left edge do not stack
        // loads.
        if (viewModel.isLoading()) return
        LogUtils.d(TAG, "onLoadPrePage: firstData=$firstData")
        // Requests data ending one second before the earliest loaded point, so that point is not
        // fetched again.
        viewModel.requestData(firstData.getTimestamp() - 1000, chartType)
    }

    override fun onPageShown(
        shownList: MutableList<BasePointExercise>,
        isFirstPage: Boolean,
        isLastPage: Boolean,
        byScroll: Boolean
    ) {
        LogUtils.d(
            TAG,
            "onPageShown: list=$shownList  byScroll=$byScroll isFirstPage=$isFirstPage  isLastPage=$isLastPage"
        )
        if (shownList.isEmpty()) return
        var lastIndex = shownList.size - 1
        // When the page starts on the first of a month, only that month's days count. For example,
        // a 31-entry page beginning on 1 February with 28 days gives lastIndex 27, and a 20-entry
        // page is clamped to 19.
        if (shownList.first().getTimestamp().formatDayOfMonth() == 1) {
            lastIndex = (DateUtils.getDaysOfMonth(shownList.first().getTimestamp()) - 1)
            if (lastIndex >= shownList.size) {
                lastIndex = shownList.size - 1
            }
        }

        if (byScroll) {
            // On a user scroll, the last counted entry becomes the new alignment, aligned to its
            // day or month and capped at today's start. The view model hears of it only when it
            // changed, while the click_type "4" event is sent on every scroll.
            var align = getAlignedTimestamp(shownList[lastIndex].getTimestamp())
            if (align > DateUtils.alignToDay(System.currentTimeMillis())) {
                align = DateUtils.alignToDay(System.currentTimeMillis())
            }
            LogUtils.d(
                TAG,
                "onPageShown: alignTimeStamp=${alignTimeStamp}  new=$align, lastIndex = $lastIndex"
            )
            if (alignTimeStamp != align) {
                alignTimeStamp = align
                viewModel.updateAlignTimestamp(alignTimeStamp)
            }
            TrackerUtil.onSingleEvent(
                "A89|10095",
                mapOf(
                    "from" to from,
                    "type" to (chartType + 1).toString(),
                    "click_type" to "4",
                    "from_page" to pageFrom.toString()
                )
            )
        }
        // Only entries up to lastIndex reach the view model, for both scrolled and programmatic
        // pages.
        viewModel.updateShownData(shownList.subList(0, lastIndex + 1), chartType)
    }


    /**
     * Week and month tabs align to the day and the year tab to the month; the day tab keeps the
     * raw timestamp.
     */
    private fun getAlignedTimestamp(timestamp: Long): Long {
        return when (chartType) {
            1, 2 -> {
                DateUtils.alignToDay(timestamp)
            }
            3 -> {
                DateUtils.alignToMonth(timestamp)
            }
            else -> {
                timestamp
            }
        }
    }

    override fun supportsSwipe(): Boolean {
        return true
    }

    override fun onTabSelected(index: Int) {
        super.onTabSelected(index)
        LogUtils.d(TAG, "onTabSelected: index=$index")
        // Cards are hidden only on a real tab change; re-selecting the same tab leaves them as
        // they are.
        if (chartType != index) {
            binding.fixedView.root.visibility = View.INVISIBLE
            binding.popView.root.visibility = View.INVISIBLE
        }
        // chartType must be set before getChartView and resetChartVisibility run, since both read
        // it to choose the chart.
        chartType = index
        getChartView().setMChartType(index)
        // -1 clears any column selection on the newly active chart.
        getChartView().setMSelectedIndex(-1)
        resetChartVisibility()
        viewModel.updateShownData(getChartView().getCurShownList(), chartType)
        // With a known alignment, the new tab is re-centred and reloaded around it; before the
        // first alignment, nothing is requested here.
        if (alignTimeStamp > 0) {
            viewModel.updateAlignTimestamp(alignTimeStamp)
            viewModel.requestData(alignTimeStamp, chartType)
        }
    }

    override fun isTitleBarHidden(): Boolean {
        return false
    }


    override fun jumpToWeekTab() {
        // Aligns to the start of today on the chart for the current chartType. It flags that chart
        // to select today's column first, scrolls there, then selects the tab at chartType.
        alignTimeStamp = DateUtils.alignToDay(System.currentTimeMillis())
        LogUtils.d(TAG, "jumpToWeekTab:alignTimeStamp=${alignTimeStamp}")
        getChartView(chartType).setFirstSelectToday(true)
        getChartView(chartType).scrollToTime(alignToColumnTime(alignTimeStamp))
        val tab = getTabLayout().getTabAt(chartType)
        tab?.select()
    }

    override fun initData() {
        super.initData()
        // Each end-of-request time becomes the alignment and triggers a follow-up request for the
        // current tab.
        viewModel.requestEndLiveData.observe(this) {
            it ?: return@observe
            alignTimeStamp = it
            LogUtils.d(TAG, "requestEndLiveData  alignTimeStamp=${alignTimeStamp}")
            viewModel.requestData(it, chartType)
        }
        // Values are pairs of (tab index, time). The chart scrolls only when the tab differs from
        // the one last filled, so updates on the same tab do not make it jump.
        viewModel.alignTimestampLiveData.observe(this) {
            it ?: return@observe
            val get = alignToColumnTime(it.second)
            LogUtils.d(
                TAG,
                "alignTimestampLiveData: cur=${it.first}  lastTabIndex=${lastTabIndex}" +
                        "  alignTimeStamp=${alignTimeStamp}   columnTime=$get"
            )
            if (it.first != lastTabIndex) {
                getChartView(it.first).scrollToTime(get)
                lastTabIndex = it.first
            }

        }
        viewModel.distanceExerciseLiveData.observe(this) { pair ->
            pair ?: return@observe
            LogUtils.d(
                TAG,
                "distanceExerciseLiveData: cur=${pair.first}" +
                        "  last=$lastTabIndex" +
                        "  alignTimeStamp=${alignTimeStamp}" +
                        " colume time=${alignToColumnTime(alignTimeStamp)}"
            )
            // hideLoading runs for every non-null pair, even when its list is null.
            hideLoading()
            pair.second?.let { list ->
                getChartView().post {
                    val time = if (pair.first == lastTabIndex) -1L else alignToColumnTime(alignTimeStamp)
                    getChartView(pair.first).setData(list, -1, true, time)
                    lastTabIndex = pair.first
                }
            }
        }
        viewModel.stepStatisticalLiveData.observe(this) {
            LogUtils.d(TAG, "stepStatisticalLiveData: $it")
            updateStatisticalData(it)
        }
        // Starts the first load from the launch timestamp once every observer is attached.
        viewModel.loadData(timestamp)
    }

    fun updateStatisticalData(it: DistanceStatisticalDataModel?) {
        // The summary card is shown unless the pop card is visible, so a statistics update does
        // not cover a selection.
        if (binding.popView.root.visibility != View.VISIBLE) {
            binding.fixedView.root.visibility = View.VISIBLE
        }
        // With no model, the card shows the no-data text at 32sp, "today" as its time and a hidden
        // title.
        if (it == null) {
            getFixedDataBinding().titleView.visibility = View.INVISIBLE
            getFixedDataBinding().dataView.text =
                ResourceUtils.getString(R.string.common_loading_no_data)
            getFixedDataBinding().timeView.text = ResourceUtils.getString(R.string.today)
            getFixedDataBinding().dataView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 32f)
            return
        }
        getFixedDataBinding().titleView.visibility =
            if (it.getData() > 0f) View.VISIBLE else View.INVISIBLE

        getFixedDataBinding().timeView.text = it.getTime()
        if (it.getData() > 0f) {
            getFixedDataBinding().titleView.text = it.getTitle()
            LogUtils.d(TAG, "inflateFixData data = ${it.getData()}")
            // The value is cut to two decimals and shown with a kilometre unit through
            // getFormatDataAndUnit.
            val distance =  FormatUtils.formatFloatCutBack(it.getData(), 2)
            getFixedDataBinding().dataView.text = ICUFormatUtils.getFormatDataAndUnit(
                ICUFormatUtils.formatWithUnit(distance,MeasureUnit.KILOMETER),
                distance,
                14,
                55,
                R.color.color_660_80f
            )
            // If the time text parses as a date range, the accessibility description reads the
            // range through menstruation_to_2 instead of the raw time text.
            val dateWithMenstruation = ExerciseDataAdapter.parseDateRange(it.getTime())
            if (dateWithMenstruation == null) {
                binding.fixedView.root.contentDescription = String.format(
                    "%s,%s,%s",
                    getFixedDataBinding().titleView.text.toString(),
                    getFixedDataBinding().dataView.text.toString(),
                    getFixedDataBinding().timeView.text.toString()
                )
            } else {
                binding.fixedView.root.contentDescription = String.format(
                    "%s,%s,%s",
                    getFixedDataBinding().titleView.text.toString(),
                    getFixedDataBinding().dataView.text.toString(),
                    ResourceUtils.getString(
                        R.string.menstruation_to_2,
                        dateWithMenstruation.first,
                        dateWithMenstruation.second
                    )
                )
            }
        } else {
            // Zero or negative totals show the no-data text at 32sp and leave the title out of the
            // description.
            getFixedDataBinding().dataView.text =
                ResourceUtils.getString(R.string.common_loading_no_data)
            getFixedDataBinding().dataView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 32f)
            val dateWithMenstruation = ExerciseDataAdapter.parseDateRange(it.getTime())
            if (dateWithMenstruation == null) {
                binding.fixedView.root.contentDescription = String.format(
                    "%s,%s",
                    getFixedDataBinding().dataView.text.toString(),
                    getFixedDataBinding().timeView.text.toString()
                )
            } else {
                binding.fixedView.root.contentDescription = String.format(
                    "%s,%s",
                    getFixedDataBinding().dataView.text.toString(),
                    ResourceUtils.getString(
                        R.string.menstruation_to_2,
                        dateWithMenstruation.first,
                        dateWithMenstruation.second
                    )
                )
            }
        }

    }

    override fun initView() {
        super.initView()
        // Runs tab setup for the initial chartType before the charts get listeners, then selects
        // the matching tab.
        onTabSelected(chartType)
        LogUtils.d(TAG, "initView: ")
        val tab = getTabLayout().getTabAt(chartType)
        tab?.select()
        setupChart(binding.dailyBarChartView, 0)
        setupChart(binding.weekBarChartView, 1)
        setupChart(binding.monthBarChartView, 2)
        setupChart(binding.yearBarChartView, 3)
        initListener()
        // Night mode is turned off for each chart and for their container.
        NightModeSettings.forbidNightMode(binding.dailyBarChartView, 0)
        NightModeSettings.forbidNightMode(binding.weekBarChartView, 0)
        NightModeSettings.forbidNightMode(binding.monthBarChartView, 0)
        NightModeSettings.forbidNightMode(binding.yearBarChartView, 0)
        NightModeSettings.forbidNightMode(binding.chartContainer, 0)
    }

    override fun onPageResume() {
        super.onPageResume()
        // Skips the resume refresh while a request is running; otherwise the active chart gets
        // needRefreshOnResume() to decide.
        if (!viewModel.isLoading()) {
            getChartView().refreshOnResume(needRefreshOnResume())
        }

    }

    /**
     * Registers this activity as data-load and column-select listener and sets an accessibility
     * description by type. Any type other than 1, 2 or 3 gets the daily description.
     */
    fun setupChart(chartView: AppleDistanceBarChartView, type: Int) {
        chartView.setMOnDataLoadListener(this)
        chartView.setMOnColumnSelectListener(this)
        when (type) {
            1 -> {
                chartView.contentDescription =
                    String.format("%s,%s",
                        ResourceUtils.getString(R.string.week_chart_view_description),
                        ResourceUtils.getString(R.string.daily_activity_click_twice_switch_time))
            }
            2 -> {
                chartView.contentDescription =
                    String.format("%s,%s",
                        ResourceUtils.getString(R.string.month_chart_view_description),
                        ResourceUtils.getString(R.string.daily_activity_click_twice_switch_time))
            }
            3 -> {
                chartView.contentDescription =
                    String.format("%s,%s",
                        ResourceUtils.getString(R.string.year_chart_view_description),
                        ResourceUtils.getString(R.string.daily_activity_click_twice_switch_time))
            }
            else -> {
                chartView.contentDescription =
                    String.format("%s,%s",
                        ResourceUtils.getString(R.string.daily_chart_view_description),
                        ResourceUtils.getString(R.string.daily_activity_click_twice_switch_time))
            }
        }
    }

    private fun initListener() {
        binding.popView.root.setOnClickListener {
            onPopClick(it)
        }
    }


    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        // Posted so the refresh runs after the views have handled the configuration change.
        getChartView().post { (onConfigChangedRefresh()) }
    }

    private fun onConfigChangedRefresh() {
        getChartView().refresh()
    }


    override fun onDestroy() {
        super.onDestroy()
        // Releases the chart for the current chartType only.
        getChartView().release()
    }

    /**
     * Maps 1, 2 and 3 to the week, month and year charts and anything else to the daily chart; the
     * default is the active type.
     */
    fun getChartView(chartType: Int = this.chartType): AppleDistanceBarChartView {
        return when (chartType) {
            1 -> {
                binding.weekBarChartView
            }
            2 -> {
                binding.monthBarChartView
            }
            3 -> {
                binding.yearBarChartView
            }
            else -> {
                binding.dailyBarChartView
            }
        }
    }

    private fun onPopClick(view: View) {
        getChartView().onPopViewClick()
    }

    /**
     * Hides all four charts, then shows the one for chartType, so exactly one is visible.
     */
    private fun resetChartVisibility() {
        binding.dailyBarChartView.visibility = View.GONE
        binding.weekBarChartView.visibility = View.GONE
        binding.monthBarChartView.visibility = View.GONE
        binding.yearBarChartView.visibility = View.GONE
        getChartView().visibility = View.VISIBLE

    }

    private fun getFixedDataBinding(): DistanceChartFixedDataBinding = binding.fixedView

    private fun getPopDataBinding(): ViewChartPopDataBinding = binding.popView


    private fun updatePopView(it: BasePointExercise) {
        binding.fixedView.root.visibility = View.INVISIBLE
        binding.popView.root.visibility = View.VISIBLE
        val strAverage = ResourceUtils.getString(R.string.physical_total)
        val strPace = ResourceUtils.getString(R.string.sleep_duration_daily_title)
        // Value formatting matches the summary card: two decimals with a kilometre unit.
        val distance = FormatUtils.formatFloatCutBack(it.getValue(), 2)
        getPopDataBinding().dataView.text = ICUFormatUtils.getFormatDataAndUnit(
            ICUFormatUtils.formatWithUnit(distance.toDouble(), MeasureUnit.KILOMETER),
            distance,
            14,
            55,
            R.color.color_660_80f
        )
        // Day columns show the total with a formatted date, and week and month columns a
        // year-month-day date. The year tab uses the sleep_duration_daily_title string with a
        // year-month date. Other chartType values keep the previous title and time.
        when (chartType) {
            0 -> {
                getPopDataBinding().titleView.text = strAverage
                getPopDataBinding().timeView.text = ExerciseDataAdapter.formatDate(it.getTimestamp())
            }
            1, 2 -> {
                getPopDataBinding().titleView.text = strAverage
                getPopDataBinding().timeView.text =
                    ICUFormatUtils.formatMS2StringWithUnit(it.getTimestamp(), "yMMMd")
            }
            3 -> {
                getPopDataBinding().titleView.text = strPace
                getPopDataBinding().timeView.text =
                    ICUFormatUtils.formatMS2StringWithUnit(it.getTimestamp(), "yMMM")
            }
        }
        // The description joins time, title and value without separators, using the date-range
        // string when the time parses as one. It is also announced, so screen readers speak the
        // selection.
        val dateWithMenstruation = ExerciseDataAdapter.parseDateRange(getPopDataBinding().timeView.text.toString())
        val dateStr = if (dateWithMenstruation == null) {
            String.format(
                "%s%s%s",
                getPopDataBinding().timeView.text.toString(),
                getPopDataBinding().titleView.text.toString(),
                getPopDataBinding().dataView.text.toString()
            )
        } else {
            String.format(
                "%s%s%s",
                ResourceUtils.getString(
                    R.string.menstruation_to_2,
                    dateWithMenstruation.first,
                    dateWithMenstruation.second
                ),
                getPopDataBinding().titleView.text.toString(),
                getPopDataBinding().dataView.text.toString()
            )
        }
        binding.popView.root.contentDescription = dateStr
        getChartView().announceForAccessibility(dateStr)
    }



}
