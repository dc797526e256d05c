/*
 * Shows calorie consumption as bar charts for four time spans: day (tab 0), week (1), month (2)
 * and year (3). Each tab has its own CalorieBarChartView. initData registers ViewModel observers
 * that fetch pages, scroll the charts and fill a fixed summary panel. Chart callbacks report
 * scrolling, paging and column taps back to the activity. alignTimestamp and lastTabIndex are
 * shared between those paths: they decide which column a chart scrolls to, and whether newly
 * arrived data keeps the current scroll position. The summary panel and the pop-up panel for a
 * selected column replace each other, so only one is visible at a time.
 */
package com.vivo.health.physical.business.exerciseV2.calorie

import android.annotation.SuppressLint
import android.content.res.Configuration
import android.graphics.Paint
import android.icu.util.MeasureUnit
import android.text.TextUtils
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.arch.lifecycle.ViewModelProviders
import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.vivo.framework.track.TrackerUtil
import com.vivo.framework.utils.AppUtils
import com.vivo.framework.utils.ICUFormatUtils
import com.vivo.framework.utils.NightModeSettings
import com.vivo.framework.utils.VivoHealthFavor
import com.vivo.health.dl.ParamUtils
import com.vivo.health.lib.router.account.IAccountService
import com.vivo.health.physical.R
import com.vivo.health.physical.business.climb.util.toHalfUp
import com.vivo.health.physical.business.exerciseV2.BaseAppleExerciseActivity
import com.vivo.health.physical.business.exerciseV2.base.data.CalorieStatisticalDataModel
import com.vivo.health.physical.business.exerciseV2.calorie.view.CalorieBarChartView
import com.vivo.health.physical.business.exerciseV2.calorie.viewmodel.AppleCalorieViewModel
import com.vivo.health.physical.business.formatDayOfMonth
import com.vivo.health.physical.business.newexercise.data.ExerciseDataAdapter
import com.vivo.health.physical.databinding.LayoutCalorieChartBinding
import com.vivo.health.physical.databinding.StepChartFixedDataBinding
import com.vivo.health.physical.databinding.ViewChartPopDataBinding
import com.vivo.health.physical.network.entity.BasePointExercise
import com.vivo.health.physical.target.TargetManager
import com.vivo.health.physical.target.TargetSettingInterface
import com.vivo.health.physical.util.DateUtils
import com.vivo.health.physical.view.common.AbsBarChartView
import com.vivo.health.physical.view.common.MultiColumnData
import com.vivo.health.utils.ResourceUtils
import com.vivo.health.utils.log.LogUtils
import kotlin.jvm.JvmField
import utils.FontSizeLimitUtils

@Route(path = "/physical/apple/exercise/calorie")
class AppleExerciseCalorieActivity : BaseAppleExerciseActivity(),
    AbsBarChartView.OnDataLoadListener<BasePointExercise>,
    AbsBarChartView.OnColumnSelectListener<MultiColumnData, BasePointExercise> {
    /**
     * Lazily created so the ViewModel is only obtained once the activity exists, and is kept
     * across configuration changes by ViewModelProviders.
     */
    val viewModel by lazy {
        ViewModelProviders.of(this).get(
                AppleCalorieViewModel::class.java
        )
    }
    /**
     * Time the page should open at; loadInitData receives it after all observers are registered.
     */
    @Autowired(name = "timestamp")
    @JvmField
    var launchTimestamp = 0L

    /**
     * Start of the period the visible charts are aligned to, set by jumpToWeekTab, the request-end
     * observer and scrolling. Zero means not yet known, and onTabSelected then skips its data
     * request.
     */
    private var alignTimestamp = 0L

    private var accountService: IAccountService? = null

    private lateinit var binding: LayoutCalorieChartBinding
    /**
     * The pop-up panel for a selected column and the fixed summary panel share one screen slot;
     * the code switches their visibility so only one shows.
     */
    private val popViewBinding: ViewChartPopDataBinding
        get() = binding.popView

    val fixedViewBinding: StepChartFixedDataBinding
        get() = binding.fixedView

    @Autowired(name = "type")
    @JvmField
    var entryType = -1

    @Autowired(name = "page_from")
    @JvmField
    var pageFrom = -1

    @JvmField
    @Autowired(name = "from")
    var fromSource: String = "1"

    /**
     * Wires a chart to this activity's load and select callbacks and sets its target line and
     * accessibility text. chartType 1, 2 and 3 pick the week, month and year descriptions, and any
     * other value picks the daily one.
     */
    fun setupChartView(chartView: CalorieBarChartView, hasTarget: Boolean, chartType : Int) {
        chartView.mOnDataLoadListener = this
        chartView.mOnColumnSelectListener = this
        chartView.hasTargetLine = hasTarget
        chartView.mTargetValue = viewModel.getCalorieTarget()
        chartView.mChartType = chartType
        chartView.contentDescription = when(chartType){
            1 -> "${ResourceUtils.getString(R.string.week_chart_view_description)},${ResourceUtils.getString(
                R.string.daily_activity_click_twice_switch_time)}"
            2 -> "${ResourceUtils.getString(R.string.month_chart_view_description)},${ResourceUtils.getString(
                R.string.daily_activity_click_twice_switch_time)}"
            3 -> "${ResourceUtils.getString(R.string.year_chart_view_description)},${ResourceUtils.getString(
                R.string.daily_activity_click_twice_switch_time)}"
            else -> "${ResourceUtils.getString(R.string.daily_chart_view_description)},${ResourceUtils.getString(R.string.daily_activity_click_twice_switch_time)}"
        }
    }

    override fun getColumnColor(): Int {
        return ResourceUtils.getColor(R.color.color_calorie_column)
    }

    override fun getTitleRes(): Int {
        return R.string.consumption_count
    }

    override fun inflateContentView(inflater: LayoutInflater, parent: ViewGroup) {
        binding = LayoutCalorieChartBinding.inflate(inflater, parent, true)
    }

    /**
     * A "from" parameter equal to "widget" gives "3" and any other non-null value gives "5".
     * Without the parameter, pageFrom is used, which is "-1" if none was injected.
     */
    override fun getSourceType(): String {
        val from = ParamUtils.parseParam(intent).getParam("from")
        if (from != null) {
            if (TextUtils.equals(from, "widget")) {
                return "3"
            }
            return "5"
        }
        return pageFrom.toString()
    }

    override fun isSwipeEnabled(): Boolean {
        return false
    }

    override fun isSwipeRefreshEnabled(): Boolean {
        return false
    }

    /**
     * The panels are hidden only when the new position differs from the tab still recorded as
     * selected, so re-selecting the same tab keeps them. The selection and chart type are then
     * reset, statistics are recomputed from the chart's current page, and new data is requested
     * only once alignTimestamp is known.
     */
    override fun onTabSelected(position: Int) {
        super.onTabSelected(position)
        LogUtils.d(TAG, "onTabSelected: index=$position")
        if (getSelectedTabIndex() != position){
            fixedViewBinding.root.visibility = View.INVISIBLE
            popViewBinding.root.visibility = View.INVISIBLE
        }
        updateSelectedTab(position)
        getChartView2().mChartType = position
        getChartView2().mSelectedIndex = -1
        resetChartVisibility()
        viewModel.updateStatisticalData(getChartView2().curShownList, getSelectedTabIndex())
        if (alignTimestamp > 0) {
            viewModel.updateAlignTimestamp(alignTimestamp)
            viewModel.requestData(alignTimestamp, getSelectedTabIndex())
        }
        updateChartViewTarget(true)
    }


    /**
     * Aligns to the start of today and marks today as the first column to select. It then scrolls
     * the current chart to today's column and re-selects the tab, which goes through
     * onTabSelected.
     */
    override fun jumpToWeekTab() {
        alignTimestamp = DateUtils.getDayStart(System.currentTimeMillis())
        LogUtils.d(TAG, "jumpToWeekTab:alignTimeStamp=$alignTimestamp")
        getChartView2(getSelectedTabIndex()).firstSelectToday = true
        getChartView2(getSelectedTabIndex()).scrollToTime(getColumnTime(alignTimestamp))
        getTabLayout().getTabAt(getSelectedTabIndex())?.select()
    }

    /**
     * Observers are registered before loadInitData so the first results from the ViewModel are not
     * missed.
     */
    override fun initData() {
        super.initData()
        binding.chartLayout.visibility = View.VISIBLE
        FontSizeLimitUtils.resetFontsizeIfneeded(this, popViewBinding.dateText, 6)
        // Looks up the account service through the router; the target panel's click handler
        // depends on it later.
        accountService = ARouter.getInstance().build("/moduleAccount/provider").navigation() as IAccountService
        // When the ViewModel reports a request end time, that time becomes the new alignment and
        // data for the selected tab is requested from it.
        viewModel.getRequestEndLiveData().observe(this) {
            it ?: return@observe
            alignTimestamp = it
            LogUtils.d(TAG, "requestEndLiveData  alignTimeStamp=$alignTimestamp")
            viewModel.requestData(it, getSelectedTabIndex())
        }
        // Each value pairs a tab index with a time. The chart of that tab scrolls only when the
        // tab differs from lastTabIndex, so repeated values for the same tab do not move it again.
        viewModel.getAlignTimestampLiveData().observe(this) {
            it ?: return@observe
            val align = it.first
            val time = it.second
            val columnTime = getColumnTime(time)
            LogUtils.d(
                TAG,
                "alignTimestampLiveData: cur=${it.first}  lastTabIndex=$lastTabIndex  alignTimeStamp=$alignTimestamp   columnTime=$columnTime"
            )
            if (align != lastTabIndex) {
                getChartView2(align).scrollToTime(columnTime)
                lastTabIndex = align
            }
        }
        // Each value pairs a tab index with data points. A null list only hides the loading
        // indicator.
        viewModel.getCalorieExerciseLiveData().observe(this) {
            it ?: return@observe
            LogUtils.d(
                TAG,
                "calorieExerciseLiveData: cur=${it.first}  last=${lastTabIndex} alignTimeStamp=$alignTimestamp colume time=${
                    getColumnTime(
                        alignTimestamp
                    )
                }"
            )
            hideLoading()
            it.second?.run {
                // Posted so the chart has been laid out before data is set. If the data belongs to
                // the tab that last received data, align is -1 and the current position is kept.
                // Otherwise the chart aligns to the column of alignTimestamp. Because lastTabIndex
                // starts at -1, the first delivery always aligns.
                getChartView2().post {
                    val align: Long
                    if (it.first == lastTabIndex) {
                        align = -1
                    } else {
                        align = getColumnTime(alignTimestamp)
                    }
                    getChartView2(it.first).setChartData(this, -1, true, align)
                    lastTabIndex = it.first
                }
            }
        }
        viewModel.getStatisticalLiveData().observe(this) {
            LogUtils.d(TAG, "stepStatisticalLiveData: $it")
            updateStatisticalView(it)
        }
        viewModel.loadInitData(launchTimestamp)
    }

    /**
     * Tab that last received chart data or a scroll alignment; -1 until the first delivery.
     */
    private var lastTabIndex = -1

    /**
     * onTabSelected runs before the charts are set up, so the tab's initial state is applied first
     * and the listeners and targets are attached afterwards.
     */
    override fun initView() {
        super.initView()
        onTabSelected(getSelectedTabIndex())
        LogUtils.d(TAG, "initView: ")
        getTabLayout().getTabAt(getSelectedTabIndex())?.select()
        setupChartView(binding.dailyBarChartView, false, 0)
        setupChartView(binding.weekBarChartView, true, 1)
        setupChartView(binding.monthBarChartView, true, 2)
        setupChartView(binding.yearBarChartView, true, 3)

        initListener()

        // Night mode is disabled for the charts and the progress view. The progress view is
        // switched to its own dark mode explicitly when the system is in night mode.
        NightModeSettings.forbidNightMode(binding.dailyBarChartView, 0)
        NightModeSettings.forbidNightMode(binding.weekBarChartView, 0)
        NightModeSettings.forbidNightMode(binding.monthBarChartView, 0)
        NightModeSettings.forbidNightMode(binding.yearBarChartView, 0)
        NightModeSettings.forbidNightMode(fixedViewBinding.progressView, 0)
        if (NightModeSettings.isNightMode()) {
            fixedViewBinding.progressView.setDarkMode(true)
        }
        NightModeSettings.forbidNightMode(binding.chartLayout, 0)
    }

    /**
     * Tapping the pop-up dismisses the selected column, which brings back the summary panel
     * through onColumnDismiss.
     */
    private fun initListener() {
        popViewBinding.root.setOnClickListener {
            getChartView2().dismissSelectedColumn()
        }
        // A logged-out user is sent to login. Otherwise one branch routes to the goal page and the
        // other opens a TargetManager dialog with the last known calorieTarget; on success that
        // dialog redraws the chart target line.
        fixedViewBinding.targetLayout.setOnClickListener {
            if (accountService!!.isLogin()) {
                if (VivoHealthFavor.isVivoHealthPara()) {
                    ARouter.getInstance()
                        .build("/moduleMine/person/apple/goal")
                        .withInt("targetSettingType", 1)
                        .withString("from", "/main/home")
                        .navigation()
                } else {
                    val manager = TargetManager(this, 1, calorieTarget.toString())
                    manager.setTargetSettingListener(object : TargetSettingInterface{
                        override fun onSuccess() {
                            showToast(getString(R.string.new_target_start_from_today))
                            updateChartViewTarget(false)
                        }

                        override fun onFail() {
                            showToast(getString(R.string.loading_error))
                        }

                    })
                    manager.show()
                }
            } else {
                LogUtils.d("LOGIN_FROM", "MINE_ll_bodybuilding")
                accountService!!.login(this)
            }
        }

        // Dims the target panel while it is pressed. Returning false leaves the event unconsumed
        // so the click listener still fires.
        fixedViewBinding.targetLayout.setOnTouchListener { view, motionEvent ->
            when (motionEvent.action) {
                MotionEvent.ACTION_DOWN -> {
                    view.alpha = 0.3F
                }
                MotionEvent.ACTION_CANCEL, MotionEvent.ACTION_UP -> {
                    view.alpha = 1.0F
                }
            }
            false
        }
    }

    /**
     * While the ViewModel is loading, the chart is not given a load state.
     */
    override fun onLoadDataRequested() {
        super.onLoadDataRequested()
        if (viewModel.isLoading()) {
            return
        }
        getChartView2().notifyLoadState(getLoadState())
    }

    /**
     * Requests data ending one second before the earliest loaded point, which fetches the page
     * before it. The request is skipped while a load is running.
     */
    override fun onLoadPrePage(alignIndex: Int, firstData: BasePointExercise) {
        if (viewModel.isLoading()) {
            return
        }
        LogUtils.d(TAG, "onLoadPrePage: firstData=$firstData")
        viewModel.requestData(firstData.timestamp - 1000, getSelectedTabIndex())
    }

    override fun onLoadNextPage(alignIndex: Int, lastIndex: Int, lastData: BasePointExercise) {
        LogUtils.d(TAG, "onLoadNextPage: lastData=$lastData")
    }

    /**
     * Posted so the chart relayouts after the new configuration has been applied to the views.
     */
    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        getChartView2().post {
            getChartView2().relayout()
        }
    }

    /**
     * Releases each of the four charts when the activity is destroyed.
     */
    override fun onDestroy() {
        super.onDestroy()
        binding.dailyBarChartView?.release()
        binding.weekBarChartView?.release()
        binding.monthBarChartView?.release()
        binding.yearBarChartView?.release()
        if (AppUtils.canBeBreak(this)) {
            AppUtils.onBreakActivityDestroy(this)
        }
    }

    /**
     * Hides all four charts and then shows only the one for the selected tab.
     */
    fun resetChartVisibility() {

        binding.dailyBarChartView.visibility = View.GONE
        binding.weekBarChartView.visibility = View.GONE
        binding.monthBarChartView.visibility = View.GONE
        binding.yearBarChartView.visibility = View.GONE

        getChartView2().visibility = View.VISIBLE
    }

    /**
     * Last target received from statistics, 400 until then; it seeds the TargetManager dialog.
     */
    private var calorieTarget = 400

    /**
     * The chart rescales its Y lines only when the old target was set (non-zero), it differs from
     * the new one and the chart has an alignment index. Statistics are refreshed only outside tab
     * changes and the first resume, on the daily tab, when no column is selected.
     */
    fun updateChartViewTarget(isTabChange: Boolean) {
        LogUtils.i(
            TAG,
            "updateChartViewTarget : getChartView().mTargetValue = ${getChartView2().mTargetValue}, viewModel.calorieTarget = ${viewModel.getCalorieTarget()}"
        )
        val oldTarget = getChartView2().mTargetValue
        getChartView2().mTargetValue = viewModel.getCalorieTarget()
        if (oldTarget != 0f && oldTarget != viewModel.getCalorieTarget().toFloat() && getChartView2().mAlignIndex != -1) {
            getChartView2().checkYLinesCntAndScale()
        }
        if (!isTabChange && !isInitialResume && getSelectedTabIndex() == 0 && getChartView2().mSelectedIndex == -1) {
            viewModel.updateStatisticalData(getChartView2().curShownList, getSelectedTabIndex())
        }
    }

    private var isInitialResume = true

    /**
     * The first call runs while isInitialResume is still true, so it never refreshes statistics.
     * Later resumes pick up a target changed on another screen.
     */
    override fun onResume() {
        super.onResume()
        updateChartViewTarget(false)
        isInitialResume = false
    }

    override fun getChartTypeCount(): Int {
        return 3
    }

    /**
     * Maps a time to the start of its column for the selected tab: a day column for week and
     * month, a month column for year, and an hour column for the daily tab.
     */
    fun getColumnTime(alignTime: Long) = when (getSelectedTabIndex()) {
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

    /**
     * Any "from" parameter gives "25". Otherwise the "from" intent extra is used, or "3" if it is
     * absent.
     */
    override fun getFromSource(): String {
        if (ParamUtils.parseParam(intent).getParam("from") != null){
            return "25"
        }
        return intent.getStringExtra("from") ?: "3"
    }

    /**
     * Picks the chart for a tab index, defaulting to the selected tab; any index other than 1, 2
     * or 3 gives the daily chart.
     */
    fun getChartView2(type: Int = getSelectedTabIndex()):CalorieBarChartView{
        return when(type){
            1 -> binding.weekBarChartView
            2 -> binding.monthBarChartView
            3 -> binding.yearBarChartView
            else -> binding.dailyBarChartView
        }
    }

    override fun onColumnSelect(
        selectedIndex: Int,
        selectedColumnData: MultiColumnData,
        selectedRealData: BasePointExercise,
        xAlignParent: Float
    ) {
        // Replaces the summary panel with the pop-up, fills the pop-up from the tapped point and
        // points the arrow at the column's x position. The tap is then recorded with click_type 9
        // and a one-based tab type.
        fixedViewBinding.root.visibility = View.INVISIBLE
        popViewBinding.root.visibility = View.VISIBLE
        updateSelectedColumnInfo(selectedRealData)

        LogUtils.d(
            TAG,
            "onColumnSelect: selectedIndex=$selectedIndex  pop width=${popViewBinding.root.width}  chart width=${getChartView2().width}"
        )
        LogUtils.d(
            TAG,
            "onColumnSelect: selectedIndex=$selectedIndex  pop width=${popViewBinding.root.width}  chart width=${getChartView2().width}  xAlignParent = $xAlignParent"
        )
        val textSizeDate = popViewBinding.titleText.paint.measureText(popViewBinding.titleText.text.toString())
        val textSizeCalorie = popViewBinding.valueText.paint.measureText(popViewBinding.valueText.text.toString())
        var textSizeTime = 0F
        // Prefers the hidden Paint.measureTextUseFLayout and falls back to measureText where it is missing
        try {
            textSizeTime =
                (Paint::class.java.getDeclaredMethod(
                    "measureTextUseFLayout",
                    String::class.java
                ).invoke(
                    popViewBinding.dateText.paint,
                    popViewBinding.dateText.text.toString()
                )).toString().toFloat()
        } catch (e: Exception) {
            LogUtils.d(TAG, "onColumnSelect:NoSuchMethodException measureTextUseFLayout method not find")
            textSizeTime = popViewBinding.dateText.paint.measureText(popViewBinding.dateText.text.toString())

        }
        binding.popArrowView.alignTo(xAlignParent)

        TrackerUtil.onSingleEvent(
            "A89|10095", mapOf(
                "from" to fromSource,
                "type" to (getSelectedTabIndex() + 1).toString(),
                "click_type" to "9",
                "from_page" to pageFrom.toString()
            )
        )

    }

    /**
     * Swaps back from the pop-up to the summary panel.
     */
    override fun onColumnDismiss() {
        LogUtils.d(TAG, "onColumnDismiss: ")
        fixedViewBinding.root.visibility = View.VISIBLE
        popViewBinding.root.visibility = View.INVISIBLE
    }

    /**
     * Week and month align to the start of the day, year to the start of the month, and the daily
     * tab keeps the raw timestamp.
     */
    fun toAlignTimestamp(timestamp: Long): Long {
        return when (getSelectedTabIndex()) {
            1, 2 -> {
                DateUtils.getDayStart(timestamp)
            }
            3 -> {
                DateUtils.getMonthStart(timestamp)
            }
            else -> {
                timestamp
            }
        }
    }

    /**
     * An empty page changes nothing.
     */
    override fun onPageShown(
        shownList: List<BasePointExercise>,
        isFirstPage: Boolean,
        isLastPage: Boolean,
        byScroll: Boolean
    ) {
        LogUtils.d(
            TAG,
            "onPageShown: list=$shownList  byScroll=$byScroll isFirstPage=$isFirstPage  isLastPage=$isLastPage"
        )
        if (shownList.isEmpty()) {
            return
        }
        // When a page starts on the first day of a month, the statistics cover only that month.
        // For example, a 35-point page starting 1 February in a 28-day month gives lastIndex 27,
        // so 28 points are used; a 20-point page would be clamped to index 19.
        var lastIndex = shownList.size - 1
        if (shownList.first().timestamp.formatDayOfMonth() == 1) {
            lastIndex = DateUtils.getDaysOfMonth(shownList.first().timestamp) - 1
            if (lastIndex >= shownList.size) {
                lastIndex = shownList.size - 1
            }
        }
        // Only scrolling moves the alignment. It is taken from the last point counted, never later
        // than the start of today, and is pushed to the ViewModel only when it changes. A scroll
        // event with click_type 4 is recorded.
        if (byScroll) {
            var newTimeStamp = toAlignTimestamp(shownList[lastIndex].timestamp)
            if (newTimeStamp > DateUtils.getDayStart(System.currentTimeMillis())) {
                newTimeStamp = DateUtils.getDayStart(System.currentTimeMillis())
            }
            LogUtils.d(
                TAG,
                "onPageShown: alignTimeStamp=$alignTimestamp  new=$newTimeStamp, lastIndex = $lastIndex"
            )

            if (alignTimestamp != newTimeStamp) {
                alignTimestamp = newTimeStamp
                viewModel.updateAlignTimestamp(alignTimestamp)
            }

            TrackerUtil.onSingleEvent(
                "A89|10095", mapOf(
                    "from" to "3",
                    "type" to (getSelectedTabIndex() + 1).toString(),
                    "click_type" to "4",
                    "from_page" to pageFrom.toString()
                )
            )
        }
        viewModel.updateStatisticalData(shownList.subList(0, lastIndex + 1), getSelectedTabIndex())
    }

    /**
     * Fills the summary panel and makes it visible unless the pop-up is showing. Null means no
     * data: a "no data" text in 32sp with the time label "today".
     */
    @SuppressLint("SetTextI18n")
    fun updateStatisticalView(it: CalorieStatisticalDataModel?) {
        if (popViewBinding.root.visibility != View.VISIBLE) {
            fixedViewBinding.root.visibility = View.VISIBLE
        }
        fixedViewBinding.targetLabelText.text = getString(R.string.target)
        fixedViewBinding.progressLabelText.text = getString(R.string.progress)
        if (it == null) {
            fixedViewBinding.titleText.visibility = View.INVISIBLE
            fixedViewBinding.unitText.visibility = View.GONE
            fixedViewBinding.dataText.text = ResourceUtils.getString(R.string.common_loading_no_data)
            fixedViewBinding.timeText.text = ResourceUtils.getString(R.string.today)
            fixedViewBinding.dataText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 32.0F)
            return
        }
        // The title is shown only when there is positive data, and the target block only when a
        // positive target exists.
        fixedViewBinding.titleText.visibility = if (it.data > 0) View.VISIBLE else View.INVISIBLE
        fixedViewBinding.targetLayout.visibility = if (it.target > 0) View.VISIBLE else View.GONE
        fixedViewBinding.timeText.text = it.time
        // Positive data is formatted as kilocalories with sizes 14 and 55. The accessibility text
        // reads the time as a "from–to" range when parseDateRange can split it, and otherwise uses
        // the raw time text.
        if (it.data > 0) {
            fixedViewBinding.titleText.text = it.title
            val num = it.data
            val formatWithUnit =
                ICUFormatUtils.formatWithUnit(num, MeasureUnit.KILOCALORIE)
            fixedViewBinding.dataText.text = ICUFormatUtils.getFormatDataAndUnit(
                formatWithUnit,
                num,
                14,
                55,
                R.color.color_660_80f
            )
            val pair = ExerciseDataAdapter.parseDateRange(it.time)
            if (pair == null) {
                binding.fixedView.root.contentDescription =
                    "${fixedViewBinding.titleText.text},${fixedViewBinding.dataText.text}${fixedViewBinding.unitText.text},${fixedViewBinding.timeText.text}"
            } else {
                binding.fixedView.root.contentDescription =
                    "${fixedViewBinding.titleText.text},${fixedViewBinding.dataText.text}${fixedViewBinding.unitText.text},${
                        ResourceUtils.getString(
                            R.string.menstruation_to_2,
                            pair.first,
                            pair.second
                        )
                    }"
            }
        } else {
            fixedViewBinding.dataText.text = ResourceUtils.getString(R.string.common_loading_no_data)
            fixedViewBinding.dataText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 32.0F)
            val pair = ExerciseDataAdapter.parseDateRange(it.time)
            if (pair == null) {
                binding.fixedView.root.contentDescription =
                    "${fixedViewBinding.dataText.text},${fixedViewBinding.timeText.text}"
            } else {
                binding.fixedView.root.contentDescription = "${fixedViewBinding.dataText.text},${
                    ResourceUtils.getString(
                        R.string.menstruation_to_2,
                        pair.first,
                        pair.second
                    )
                }"
            }
        }

        // With a target, the progress ring and texts are filled. The target is also stored in
        // calorieTarget so the target dialog opens with it.
        if (it.target > 0) {
            fixedViewBinding.progressView.setColors(R.color.color_calorie)

            fixedViewBinding.progressView.setData(it.progress.toFloat())
            calorieTarget = it.target
            fixedViewBinding.targetText.text = ICUFormatUtils.getFormatDataAndUnit(
                ICUFormatUtils.formatWithUnit(
                    it.target.toDouble(),
                    MeasureUnit.KILOCALORIE
                ), it.target.toDouble(), 12, 55, R.color.color_660_80f
            )
            fixedViewBinding.progressText.text =
                ResourceUtils.getString(R.string.unit_per, it.progress)

            binding.fixedView.targetLayout?.contentDescription = ResourceUtils.getString(
                R.string.calorie_target_info,
                it.target,
                fixedViewBinding.progressText.text
            )
        }
    }

    /**
     * Fills the pop-up for one data point and announces its content for accessibility.
     */
    @SuppressLint("SetTextI18n")
    fun updateSelectedColumnInfo(
        it: BasePointExercise
    ) {
        fixedViewBinding.root.visibility = View.INVISIBLE
        popViewBinding.root.visibility = View.VISIBLE

        val sport = ResourceUtils.getString(R.string.physical_total)
        val sport_sleep = ResourceUtils.getString(R.string.sleep_duration_daily_title)
        // The value is rounded half-up to a whole number before it is formatted as kilocalories.
        val tmpValue = it.value.toHalfUp(0)
        popViewBinding.valueText.text = ICUFormatUtils.getFormatDataAndUnit(
            ICUFormatUtils.formatWithUnit(tmpValue.toDouble(), MeasureUnit.KILOCALORIE),
            tmpValue.toDouble(), 14, 55, R.color.color_660_80f
        )
        // The date format depends on the tab: an hour label for the daily tab, year-month-day for
        // week and month, and year-month for year.
        when (getSelectedTabIndex()) {
            0 -> {
                popViewBinding.titleText.text = sport
                popViewBinding.dateText.text = ExerciseDataAdapter.formatHourTime(it.timestamp)
            }
            1, 2 -> {
                popViewBinding.titleText.text = sport
                popViewBinding.dateText.text = ICUFormatUtils.formatMS2StringWithUnit(
                    it.timestamp,
                    "yMMMd"
                )
            }
            3 -> {
                popViewBinding.titleText.text = sport_sleep
                popViewBinding.dateText.text = ICUFormatUtils.formatMS2StringWithUnit(it.timestamp,"yMMM")
            }
        }
        // As in the summary panel, a date that parseDateRange can split is spoken as a range.
        val pair = ExerciseDataAdapter.parseDateRange(popViewBinding.dateText.text.toString())
        var content: String? = null
        if (pair == null) {
            content =
                "${popViewBinding.dateText.text}${popViewBinding.titleText.text}${popViewBinding.valueText.text}"
        } else {
            content = "${
                ResourceUtils.getString(
                    R.string.menstruation_to_2,
                    pair.first,
                    pair.second
                )
            }${popViewBinding.titleText.text}${popViewBinding.valueText.text}"
        }
        binding.popView.root.contentDescription = content
        getChartView2().announceForAccessibility(content)
    }
}
