/*
 * Shows a user's exercise load for a week or a month, either as a line chart of the load ratio or
 * as a bar chart of the shares of anaerobic, high-aerobic and low-aerobic time. There are four
 * chart views, and only the one that matches chartType and tabIndex is visible. Data flows from
 * ExerciseLoadViewModel.loads through collectUiState, which fills a fixed summary panel and gives
 * the full list to every chart. Chart callbacks do the rest: onPageShown moves the shared align
 * time and refreshes the bar summary, onColumnSelected fills the pop-up, and onLoadPrePage asks
 * the view model for earlier pages. chartType, tabIndex, alignTimeStamp and hasData are shared
 * across these handlers, and chartViewList must be filled by initView before any of them run.
 */
package com.vivo.health.physical.business.physicalstate.activity

import android.annotation.SuppressLint
import android.text.SpannableString
import android.text.Spanned
import android.text.style.AbsoluteSizeSpan
import android.text.style.ForegroundColorSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.view.isVisible
import android.arch.lifecycle.Lifecycle
import android.arch.lifecycle.ViewModelProviders
import com.vivo.health.devices.utils.lifecycleScope
import com.vivo.health.devices.utils.repeatOnLifecycle
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.vivo.framework.CommonInit
import com.vivo.framework.common.CommonMainProcessMMKV
import com.vivo.framework.constant.Constant
import com.vivo.framework.track.TrackerUtil
import com.vivo.framework.upload.UploadDataHelper
import com.vivo.framework.utils.DateFormatUtils
import com.vivo.framework.utils.ICUFormatUtils
import com.vivo.framework.utils.NightModeSettings
import com.vivo.framework.utils.getFormatAsTimestamp
import com.vivo.health.lib.router.browser.IBrowserService
import com.vivo.health.physical.R
import com.vivo.health.physical.business.commonview.BaseHealthDataActivity
import com.vivo.health.physical.business.physicalstate.data.TrainingLoadUiData
import com.vivo.health.physical.business.physicalstate.view.ExerciseLoadBarChartView
import com.vivo.health.physical.business.physicalstate.view.ExerciseLoadChartView
import com.vivo.health.physical.business.physicalstate.viewmodel.ExerciseLoadViewModel
import com.vivo.health.physical.databinding.LayoutExerciceloadChartBinding
import com.vivo.health.physical.databinding.LayoutExerciseloadContentBinding
import com.vivo.health.physical.network.entity.BasePointExerciseLoad
import com.vivo.health.physical.util.DateUtils
import com.vivo.health.physical.view.chart.TrainLoadPopView
import com.vivo.health.physical.view.common.AbsBarChartView
import com.vivo.health.physical.view.common.TrainLoadColumnData
import com.vivo.health.physical.view.recommend.WatchProductCard
import com.vivo.health.theme.HealthColorConfigPool
import com.vivo.health.theme.HealthThemeManager
import com.vivo.health.utils.ResourceUtils
import com.vivo.health.utils.log.LogUtils
import java.util.ArrayList
import kotlin.math.roundToInt
import kotlinx.coroutines.launch

/**
 * Implements the chart data-load and column-select listener interfaces, so each of the four chart
 * views reports page changes, earlier-page requests and column taps back to this activity.
 */
@Route(path = "/physical/exerciseload")
class ExerciseLoadActivity : BaseHealthDataActivity(),
    AbsBarChartView.OnDataLoadListenerV2<BasePointExerciseLoad>,
    AbsBarChartView.OnColumnSelectListenerV2<TrainLoadColumnData, BasePointExerciseLoad> {
    /**
     * Created on first use and scoped to this activity through ViewModelProviders, so the same
     * instance serves loading, align-time updates and page requests.
     */
    private val viewModel by lazy { ViewModelProviders.of(this).get(ExerciseLoadViewModel::class.java) }
    private lateinit var contentBinding: LayoutExerciseloadContentBinding
    private lateinit var chartBinding: LayoutExerciceloadChartBinding
    /**
     * 0 is the week tab and 1 is the month tab; together with chartType it decides which of the
     * four charts getSelectView returns.
     */
    private var tabIndex = 0

    //0 :折线图 1：柱状图
    private var chartType = 0
    /**
     * Filled in initView in the order week line, month line, week bar, month bar; it is used to
     * hide every chart and to hand every chart the same data.
     */
    private lateinit var chartViewList: Array<AbsBarChartView<BasePointExerciseLoad, TrainLoadColumnData>>


    /**
     * 获取标题
     */
    override fun getTitleRes(): Int {
        return R.string.exercise_load
    }

    override fun isCardStyle(): Boolean {
        return true
    }

    /**
     * 初始化内容视图VB
     */
    override fun onCreateChartView(inflater: LayoutInflater, container: ViewGroup) {
        // Inflated straight into the container, because attachToParent is true.
        chartBinding = LayoutExerciceloadChartBinding.inflate(inflater, container, true)
    }

    override fun onCreateContentView(inflater: LayoutInflater, container: ViewGroup) {
        contentBinding = LayoutExerciseloadContentBinding.inflate(inflater, container, true)
        // The help button opens the exercise-load H5 page through the browser service and reports
        // event A89|10980 with btn_name 1.
        contentBinding.helpView.setOnClickListener {
            ARouter.getInstance().navigation(IBrowserService::class.java)
                .openUrl(CommonInit.application, Constant.H5.EXERCISE_LOAD.get())
            TrackerUtil.onSingleEvent(
                "A89|10980", mapOf(
                    "type" to "3", "btn_name" to "1"
                )
            )
        }
        // banner卡片
        val card = WatchProductCard(this)
        val c = contentBinding.rvRecommend
        // The recommendation card reports under the same event id as the help button and tells the
        // two apart by btn_name 2.
        card.bind(c, "A89|10980", mapOf("type" to "3", "btn_name" to "2"))
    }

    /**
     * Start of the day the charts are aligned to. It stays 0 until the first scroll, and
     * refreshChartVisibility does not scroll while it is 0.
     */
    private var alignTimeStamp = 0L
    override fun onPageShown(
        view: View,
        shownList: List<BasePointExerciseLoad>,
        isFirstPage: Boolean,
        isLastPage: Boolean,
        afterScroll: Boolean
    ) {
        // Only a page the user scrolled to moves the align time; the first page shown does not.
        if (afterScroll) {
            //滑动到新页面
            LogUtils.d(TAG, "onPageShown, isFirstPage: $isFirstPage, isLastPage: $isLastPage")
            // 对齐到当前页最后一天，且不晚于今天
            var newAlignTimeStamp = DateUtils.getStartOfDay(shownList.last().timestamp)
            // Caps the align day at today. For example, a week page whose last point falls after
            // today aligns to the start of today instead.
            if (newAlignTimeStamp > DateUtils.getStartOfDay(System.currentTimeMillis())) {
                newAlignTimeStamp = DateUtils.getStartOfDay(System.currentTimeMillis())
            }
            LogUtils.d(
                TAG,
                "onPageShown: alignTimeStamp=${getFormatAsTimestamp(alignTimeStamp)}" + "  new=${
                    getFormatAsTimestamp(newAlignTimeStamp)
                }"
            )
            // The view model is told only when the day really changes, so scrolling between pages
            // that end on the same day sends no update.
            if (alignTimeStamp != newAlignTimeStamp) {
                alignTimeStamp = newAlignTimeStamp
                viewModel.updateAlignTime(alignTimeStamp)
            }

        }
        if (shownList.isNotEmpty()) {


            // Callbacks from charts other than the visible one are ignored, so they cannot
            // overwrite the summary panels of the chart on screen.
            if (view == getSelectView()) {
                // Line mode shows the load panel; bar mode rebuilds the zone summary from the page
                // just shown.
                if (chartType == 0) {
                    chartBinding.llTrainLoadFixView.isVisible = true
                    chartBinding.llTrainLoadFixViewBar.isVisible = false
                } else if (chartType == 1) {
                    updateBarContent(shownList)
                }
            }
        }
    }


    override fun getDataType(): Int {
        return 9
    }

    /**
     * 获取tab
     */
    override fun getTabTitles(): List<String> {
        return listOf(ResourceUtils.getString(R.string.week),   ResourceUtils.getString(R.string.month))
    }

    /**
     * 获取选中tab的颜色
     */
    override fun getSelectedTabColor(): Int {
        return ResourceUtils.getColor(R.color.color_EEEEEE)
    }

    override fun onTabSelected(index: Int) {
        super.onTabSelected(index)
        LogUtils.d(TAG, "onTabSelected: cur=$tabIndex index=$index  ")
        val changeTab = tabIndex != index
        // The pop-up is hidden only on a real tab change; reselecting the current tab keeps it.
        if (changeTab) {
            chartBinding.popView.visibility = View.INVISIBLE
        }
        tabIndex = index
        // 切换tab Chart取消选中
        val selectedView = getSelectView()
        // An index of -1 means no column is selected on the chart being left.
        selectedView?.setMSelectedIndex(-1)
        // In bar mode, the summary is rebuilt from the page of the chart that is now selected; in
        // line mode, the fixed load panel is shown again.
        if (chartType == 1 && selectedView != null) {
            //显示柱状图详情
            selectedView.getCurShownList()?.let {
                updateBarContent(it)
            }
        } else if (chartType == 0) {
            chartBinding.llTrainLoadFixView.isVisible = true
        }

        refreshChartVisibility()
        // The tab value is index + 2, so week reports "2" and month "3", matching the "2" that
        // initView sends for the starting tab.
        TrackerUtil.onSingleEvent(
            "A89|10979", mapOf(
                "type" to "3", "tab" to (index + 2).toString()
            )
        )
    }

    /**
     * 获得选中的view
     * 0: 折线图 1：柱状图
     */
    private fun getSelectView(): AbsBarChartView<BasePointExerciseLoad, TrainLoadColumnData>? {
        // Stays null when chartType or tabIndex is outside 0 and 1.
        var selectView: AbsBarChartView<BasePointExerciseLoad, TrainLoadColumnData>? = null
        if (chartType == 0) {
            when (tabIndex) {
                0 -> {
                    selectView = chartBinding.weekLoadLineChartView
                }
                1 -> {
                    selectView = chartBinding.monthLoadLineChartView
                }

            }
        } else if (chartType == 1) {
            when (tabIndex) {
                0 -> {
                    selectView = chartBinding.weekBarChartView
                }
                1 -> {
                    selectView = chartBinding.monthBarChartView
                }
            }
        }
        LogUtils.v(TAG, "getSelectView: chartIndex=$chartType curTabIndex=$tabIndex")
        return selectView
    }

    /**
     * 初始化ChartView
     */
    @SuppressLint("WrongConstant")
    override fun initView() {
        super.initView()
        with(chartBinding) {

            // On the chart views, setMChartType sets the period (0 week, 1 month). It is unrelated
            // to the activity's own chartType, which picks line or bar.
            weekLoadLineChartView.setMChartType(0)
            monthLoadLineChartView.setMChartType(1)
            weekBarChartView.setMChartType(0)
            monthBarChartView.setMChartType(1)
            chartViewList = arrayOf(
                weekLoadLineChartView,
                monthLoadLineChartView,
                weekBarChartView,
                monthBarChartView
            )
            // Every chart, shown or hidden, reports data loads and column selections to this
            // activity.
            chartViewList.forEach {
                it.setMOnDataLoadListenerV2(this@ExerciseLoadActivity)
                it.setOnColumnSelectListenerV2(this@ExerciseLoadActivity)
            }

            with(getTabLayout()) {
                getTabAt(tabIndex)?.select()

            }
            // The line switch starts highlighted and the bar switch dimmed, matching the starting
            // chartType of 0.
            HealthThemeManager.applyColorConfig(
                chartBinding.lineChartBg,
                HealthColorConfigPool.getSwitchColorConfig(true)
            )
            HealthThemeManager.applyColorConfig(
                chartBinding.barChartBg,
                HealthColorConfigPool.getSwitchColorConfig(false)
            )
            chartBinding.lineChartSwitch.setOnClickListener {
                // Tapping the switch that is already active does nothing.
                if (chartType == 0) return@setOnClickListener
                HealthThemeManager.applyColorConfig(
                    chartBinding.lineChartBg,
                    HealthColorConfigPool.getSwitchColorConfig(true)
                )
                HealthThemeManager.applyColorConfig(
                    chartBinding.barChartBg,
                    HealthColorConfigPool.getSwitchColorConfig(false)
                )
                chartBinding.lineChartIndicator.isVisible = true
                chartBinding.barChartIndicator.isVisible = false
                // The selection must be cleared before chartType changes, because getSelectView
                // reads chartType. After the change it would return the line chart rather than the
                // bar chart that holds the selection.
                getSelectView()?.clearSelection() // 切换view时取消选中
                chartType = 0
                chartBinding.llTrainLoadFixView.isVisible = true
                chartBinding.llTrainLoadFixViewBar.isVisible = false
                refreshChartVisibility()
                TrackerUtil.onSingleEvent("A89|10980", mapOf("type" to "3", "btn_name" to "3"))
            }
            chartBinding.barChartSwitch.setOnClickListener(View.OnClickListener {
                // Tapping the active bar switch does nothing.
                if (chartType == 1) return@OnClickListener
                HealthThemeManager.applyColorConfig(
                    chartBinding.barChartBg,
                    HealthColorConfigPool.getSwitchColorConfig(true)
                )
                HealthThemeManager.applyColorConfig(
                    chartBinding.lineChartBg,
                    HealthColorConfigPool.getSwitchColorConfig(false)
                )
                chartBinding.lineChartIndicator.visibility = View.GONE
                chartBinding.barChartIndicator.visibility = View.VISIBLE
                getSelectView()?.clearSelection() // 切换view时取消选中
                chartType = 1

                // Once chartType is 1, getSelectView returns the bar chart for the current tab,
                // and its current page fills the bar summary.
                getSelectView()?.getCurShownList()?.let {
                    updateBarContent(it)
                }

                refreshChartVisibility()
                TrackerUtil.onSingleEvent("A89|10980", mapOf("type" to "3", "btn_name" to "4"))
            })
            NightModeSettings.forbidNightMode(chartBinding.barChartSwitch,0)
            NightModeSettings.forbidNightMode(chartBinding.chartSwitchLayout,0)
            NightModeSettings.forbidNightMode(chartBinding.lineChartSwitch,0)
            // Tapping the pop-up clears the selection on the visible chart.
            chartBinding.popView.setOnClickListener {
                getSelectView()?.clearSelection() // 取消选中
            }
            initTipView()
            // Shows the chart for the starting state once the listeners and switches are in place.
            refreshChartVisibility()

            TrackerUtil.onSingleEvent("A89|10979",  mapOf("type" to "3", "tab" to "2"))
        }
    }

    /**
     * 初始化穿带推荐卡片
     */
    private fun initTipView() {
        // Passes two card setups to DeviceTipHelper: one with the bound-watch tip text, one with
        // the connect-watch tip text.
        val helper = DeviceTipHelper(getTipCardContainer(), { card ->
            card.setContentText(getString(R.string.tip_watch_bound_train_load))
            card.setFirstButton(getString(R.string.supported_watch_model)) {
                // Opens the same help page as the help button, with an extra fragment appended to
                // the URL.
                ARouter.getInstance().navigation(IBrowserService::class.java)
                    .openUrl(
                        CommonInit.application,
                        Constant.H5.EXERCISE_LOAD.get() + "#device?focus=device"
                    )
            }
        }, { card ->
            card.setContentText(getString(R.string.tip_watch_connect_train_load))
            card.setFirstButton(getString(R.string.connect_watch)) {
                // Stores the jump-to-connect flag in MMKV first, then routes to /main/home with
                // key_page_index 2.
                CommonMainProcessMMKV.setJumpToConnectWatch(true)
                ARouter.getInstance().build("/main/home").withInt("key_page_index", 2).navigation()
            }
        })
        // Registered as a lifecycle observer so the helper receives this activity's lifecycle
        // events.
        lifecycle.addObserver(helper)
    }

    /**
     * 初始化数据
     */
    override fun initData() {
        // The load is requested first; collection then runs in the activity's lifecycle scope,
        // bound to the CREATED state by the project's repeatOnLifecycle helper.
        viewModel.loadData()
        lifecycleScope.launch {
            repeatOnLifecycle(Lifecycle.State.CREATED) {
                launch {
                    collectUiState(this@ExerciseLoadActivity)
                }
            }
        }

        // Asks the upload helper to upload BODY_PHYSICAL_STATE data right away.
        UploadDataHelper.getInstance().uploadNow("BODY_PHYSICAL_STATE")
    }

    /**
     * Timestamp of the first day with zone time, or 0 if there is none; onColumnSelected counts
     * days from it.
     */
    private var initTimestamp = 0L

    /**
     * Built by updateFixView only when the history is long enough and today has a long-term load;
     * collectUiState reads it right after that call.
     */
    @Volatile
    private var trainingLoadUiData: TrainingLoadUiData? = null

    /**
     * Set by updateFixView; updateBarContent reads it to choose between the load panel and the
     * zone panel.
     */
    @Volatile
    private var hasData = false


    /**
     * Shows the loads the view model holds: empty until its first read, then one point a day. The
     * first day with zone time starts the user's history; a ratio needs a week of it.
     */
    private suspend fun collectUiState(activity: ExerciseLoadActivity) {
        // The loading view stays up until a non-empty list arrives, because empty emissions return
        // before it is hidden.
        activity.showLoadingView()
        viewModel.loads.collect { loads ->
            if (loads.isEmpty()) return@collect
            val first = loads.firstOrNull { it.anaerobic + it.highAerobic + it.lowAerobic > 0 }
            val today = loads.last()
            initTimestamp = first?.timestamp ?: 0L
            // Days still needed before a ratio can show. If getDiffDays returns 2, diffDay is 7 -
            // 2 - 1 = 4; if it returns 6, diffDay is 0. With no zone data at all, diffDay is 0.
            val diffDay = if (first == null) 0 else MIN_DAYS - DateUtils.getDiffDays(today.timestamp, first.timestamp) - 1
            getLoadingView().hideLoading()
            getTabLayout().visibility = View.VISIBLE
            contentBinding.root.isVisible = true
            chartBinding.root.isVisible = true
            // Must run before the next block. It creates trainingLoadUiData, and in the ratio case
            // it leaves the description and value texts unset, so the next block fills them.
            updateFixView(first != null, diffDay, today)
            if (first != null && diffDay <= 0 && today.longTermLoad > 0) {
                trainingLoadUiData?.let {
                    chartBinding.tvTrainLoadDesc.text = it.getStatusTitle()
                    chartBinding.tvTrainLoadValue.text = it.getRatioText()
                }
            }
            // Every chart, hidden ones included, gets the whole list, so switching chart type or
            // tab needs no new load.
            chartViewList.forEach { it.setChartData(loads, -1, true, -1) }
        }
    }

    /**
     * Hides the tabs and both content areas while loading, so stale values are not shown.
     */
    private fun showLoadingView() {
        LogUtils.d(TAG, "showLoadingView")
        getLoadingView().showLoading()
        getTabLayout().visibility = View.INVISIBLE
        contentBinding.root.isVisible = false
        chartBinding.root.isVisible = false
    }

    private fun showError(e: Throwable?) {
        LogUtils.w(TAG, "show error", e)
        // The retry tap only switches back to the loading state.
        getLoadingView().setOnLoadingListener {
            LogUtils.d(TAG, "on click retrying")
            showLoadingView()
        }
        getLoadingView().showLoadError()
        getTabLayout().visibility = View.INVISIBLE
        contentBinding.root.isVisible = false
        chartBinding.root.isVisible = false
    }

    override fun onColumnSelected(
        view: View,
        selectedIndex: Int,
        selectedColumnData: TrainLoadColumnData,
        selectedRealData: BasePointExerciseLoad,
        xAlignParent: Float
    ) {
        LogUtils.d(TAG, "selectedIndex: $selectedIndex, xAlignParent: $xAlignParent")
        // Whole days between the tapped point and the first day with zone time.
        val diffDay = DateUtils.getDiffDays(selectedRealData.timestamp,initTimestamp)

        // 无负荷数据时，仅距初始时间7~27天的点可选中
        if (chartType == 0 && selectedRealData.shortTermLoad <= 0f && selectedRealData.longTermLoad <= 0f && (diffDay < 7 || diffDay >= 28)){
            (view as AbsBarChartView<*, *>).clearSelection()
            return
        }
        // In bar mode, a day with no zone time cannot be selected, so the pop-up never shows
        // percentages of a zero total.
        if (chartType == 1 && (selectedRealData.anaerobic + selectedRealData.highAerobic + selectedRealData.lowAerobic == 0)){
            (view as AbsBarChartView<*, *>).clearSelection()
            return
        }
        // In line mode, a point with no load is still selectable if it lies 7 to 27 days after the
        // first zone day; for example, day 10 is selectable and day 3 is cleared.
        updatePopView(selectedRealData, xAlignParent)
    }

    override fun onColumnDismiss(view: View) {
        LogUtils.d(TAG, "onColumnDismiss")
        // Only the pop-up is hidden here; the fixed panels that updatePopView made invisible are
        // not restored.
        chartBinding.popView.visibility = View.INVISIBLE
    }

    /**
     * The local chartType shadows the field and holds the chart's period. 1 requests an earlier
     * month page and 0 an earlier week page, using the first shown point and the first loaded
     * point. Any other view type or an empty page requests nothing.
     */
    override fun onLoadPrePage(view: View, alignIndex: Int, firstData: BasePointExerciseLoad) {
        LogUtils.d(TAG, "onLoadPrePage, alignIndex: $alignIndex, firstData: $firstData")
        var shownList: MutableList<BasePointExerciseLoad> = ArrayList()
        var chartType = -1
        when (view) {
            is ExerciseLoadChartView -> {
                shownList = view.getCurShownList()
                chartType = view.getMChartType()

            }
            is ExerciseLoadBarChartView -> {
                shownList = view.getCurShownList()
                chartType = view.getMChartType()
            }
        }
        if (shownList.isNotEmpty()) {
            val firstShown = shownList.first()
            when (chartType) {
                1 -> {
                    viewModel.loadMonthPrePage(firstShown.timestamp, firstData.timestamp)
                }
                0 -> {
                    viewModel.loadWeekPrePage(firstShown.timestamp, firstData.timestamp)
                }

            }

        }


    }

    /**
     * Only logs; no later page is requested.
     */
    override fun onLoadNextPage(view: View, alignIndex: Int, lastIndex: Int, lastData: BasePointExerciseLoad) {
        LogUtils.d(
            TAG,
            "onLoadNextPage, alignIndex: $alignIndex, lastIndex: $lastIndex, lastData: $lastData"
        )
    }

    override fun onDestroy() {
        super.onDestroy()
        // The loading view is released after the base class has handled destruction.
        getLoadingView().release()
    }


    /**
     * Hides all four charts, makes sure the chosen one has its period set, scrolls it to the align
     * day before making it visible, and then shows it.
     */
    private fun refreshChartVisibility() {
        chartViewList.forEach {
            it.isVisible = false
        }
        updateChartType()
        val selectView = getSelectView()
        if (alignTimeStamp != 0L && selectView != null) {
            selectView.scrollToTime(DateUtils.toAlignTime(alignTimeStamp))
        }
        selectView?.isVisible = true
    }

    /**
     * Sets the period of the chart chosen by chartType and tabIndex to tabIndex; these are the
     * same values initView gave each chart, since week charts sit at index 0.
     */
    private fun updateChartType() {
        if (chartType == 0) {
            when (tabIndex) {
                0 -> {
                    chartBinding.weekLoadLineChartView.setMChartType(tabIndex)
                }
                1 -> {
                    chartBinding.monthLoadLineChartView.setMChartType(tabIndex)
                }
            }
        } else if (chartType == 1) {
            when (tabIndex) {
                0 -> {
                    chartBinding.weekBarChartView.setMChartType(tabIndex)
                }
                1 -> {
                    chartBinding.monthBarChartView.setMChartType(tabIndex)
                }
            }
        }
    }

    /**
     * Fills the fixed load panel for today. With no zone data it shows the no-data texts. If
     * diffDay > 0 it shows the needs-data plural with the count (4 gives the form for 4).
     * Otherwise, with no long-term load, it shows the try-again text; when there is a long-term
     * load it only builds trainingLoadUiData and leaves the texts to the caller.
     */
    private fun updateFixView(
        haveData: Boolean,
        diffDay: Int,
        data: BasePointExerciseLoad?
    ) {
        // Remembered so that updateBarContent can fall back to the load panel when there is no
        // zone history.
        hasData = haveData

        LogUtils.d(
            TAG,
            "updateFixView: haveData=$haveData days=$diffDay data=$data "
        )
        // The line panel is made visible and the bar panel hidden on every refresh, whatever the
        // current chart type.
        chartBinding.llTrainLoadFixView.isVisible = true
        chartBinding.llTrainLoadFixViewBar.isVisible = false
        chartBinding.tvTrainLoadTime.text = getString(R.string.today)
        chartBinding.tvAnaerobicTitle.text = getString(R.string.anaerobic)
        chartBinding.tvLowAerobicTitle.text = getString(R.string.low_aerobic)
        chartBinding.tvHighAerobicTitle.text = getString(R.string.high_aerobic)
        if (!haveData) {
            chartBinding.tvTrainLoadDesc.text = getString(R.string.common_loading_no_data)
            chartBinding.tvTrainLoadValue.text = getString(R.string.train_load_nodata_tip)
        } else {
            if (diffDay > 0) {
                chartBinding.tvTrainLoadDesc.text =
                    ResourceUtils.getString(R.string.train_load_needdata)
                chartBinding.tvTrainLoadValue.text = ResourceUtils.getQuantityString(
                    R.plurals.train_load_needdata_desc,
                    diffDay,
                    diffDay
                )
            } else {
                if (data == null || data.longTermLoad <= 0) {
                    chartBinding.tvTrainLoadDesc.text = getString(R.string.common_loading_no_data)
                    chartBinding.tvTrainLoadValue.text =
                        getString(R.string.train_load_nodata_again)
                } else {
                    trainingLoadUiData = TrainingLoadUiData(
                        data.shortTermLoad, data.longTermLoad
                    )
                }
            }
        }
    }

    /**
     * Replaces both fixed panels with a pop-up placed at the tapped column's x position; its
     * layout follows the activity's chartType.
     */
    private fun updatePopView(
        data: BasePointExerciseLoad,
        xAlignParent: Float
    ) {
        LogUtils.d(TAG, "updatePopView: data=$data xAlignParent=$xAlignParent")
        chartBinding.popView.isVisible = true
        chartBinding.llTrainLoadFixView.visibility = View.INVISIBLE
        chartBinding.llTrainLoadFixViewBar.visibility = View.INVISIBLE
        // Formats the point's date with the ICU skeleton yMMMd.
        val date = ICUFormatUtils.formatMS2StringWithUnit(data.timestamp, "yMMMd")
        chartBinding.popView.updatePosition(xAlignParent)
        chartBinding.popView.setType(chartType)
        if (chartType == 0) {
            val trainLoad = TrainingLoadUiData(data.shortTermLoad, data.longTermLoad)
            var middle: CharSequence = trainLoad.getRatioText()
            // Percent styling is applied only when the ratio text contains a percent sign.
            if (middle.contains("%")) {
                middle = buildPercentText(middle.toString())
            }
            chartBinding.popView.setData(
                TrainLoadPopView.PopUiData(
                    trainLoad.getStatusTitle(), date, trainLoad.getStatusDesc(), middle
                )
            )
        } else if (chartType == 1) {
            // In bar mode, the pop-up shows the anaerobic, high-aerobic and low-aerobic shares of
            // this total, with the total itself shown as plain text.
            val sum = data.anaerobic + data.highAerobic + data.lowAerobic
            chartBinding.popView.setData(
                TrainLoadPopView.PopUiData(
                    formatPercent(data.anaerobic, sum),
                    date,
                    formatPercent(data.highAerobic, sum),
                    formatLowAerobicPercent(data, sum),
                    sum.toString(),
                )
            )
        }
    }

    /**
     * Builds the bar summary for a page and hides the pop-up. Without zone history it keeps the
     * load panel instead.
     */
    private fun updateBarContent(shownList: List<BasePointExerciseLoad>) {

        chartBinding.popView.isVisible = false
        if (!hasData) {
            chartBinding.llTrainLoadFixView.isVisible = true
            chartBinding.llTrainLoadFixViewBar.visibility = View.INVISIBLE
        } else {
            chartBinding.llTrainLoadFixView.visibility = View.INVISIBLE
            chartBinding.llTrainLoadFixViewBar.isVisible = true
            if (shownList.isEmpty()) {
                chartBinding.tvTrainLoadDescBar.isVisible = true
                chartBinding.glTrainLoadDataBar.isVisible = false
            } else {
                // Scans back from the newest point for a day with zone time and falls back to the
                // last point. For example, in a page ending day5 (zones), day6 (none), day7
                // (none), it picks day5.
                var data: BasePointExerciseLoad = shownList.last()
                for (i in shownList.size - 1 downTo 0){
                    if (shownList[i].anaerobic + shownList[i].lowAerobic + shownList[i].highAerobic != 0){
                        data = shownList[i]
                        break
                    }
                }
                val sum = data.anaerobic + data.lowAerobic + data.highAerobic
                // The total is zero only when no day in the page had zone time; then the
                // description is shown with the last day's date.
                if (sum == 0) {
                    chartBinding.tvTrainLoadDescBar.isVisible = true
                    chartBinding.glTrainLoadDataBar.isVisible = false
                    chartBinding.tvTrainLoadTimeBar.text =
                        DateFormatUtils.formatTimeAtDayForYear(data.timestamp)
                } else {
                    chartBinding.tvTrainLoadDescBar.isVisible = false
                    chartBinding.glTrainLoadDataBar.isVisible = true
                    chartBinding.tvHighAerobicValue.text = formatPercent(data.highAerobic, sum)
                    chartBinding.tvAnaerobicValue.text = formatPercent(data.anaerobic, sum)
                    chartBinding.tvLowAerobicValue.text = formatLowAerobicPercent(data, sum)
                    chartBinding.tvTrainLoadTimeBar.text =
                        DateFormatUtils.formatTimeAtDayForYear(data.timestamp)
                }
            }
        }
    }


    /**
     * Rounds num × 100 / sum to a whole percent; for example, 1 of 3 gives 33. A zero count or
     * total gives the formatted zero from the unit_percent resource.
     */
    private fun formatPercent(num: Int, sum: Int): CharSequence {
        val emptyTip = ResourceUtils.getString(R.string.unit_percent, ICUFormatUtils.getFormatNumber(0))
        return buildPercentText(if (num == 0 || sum == 0) {
            emptyTip
        } else {
            "${ICUFormatUtils.getFormatNumber((num * 100f / sum).roundToInt())}%"
        })
    }

    /**
     * The low-aerobic share is the remainder after the other two rounded shares, so the three
     * always add up to 100. For example, with 1, 1 and 1 minutes, the result is 33, 33 and 34.
     */
    private fun formatLowAerobicPercent(
        data: BasePointExerciseLoad,
        sum: Int
    ): CharSequence {
        val emptyTip = ResourceUtils.getString(R.string.unit_percent, ICUFormatUtils.getFormatNumber(0))
        return buildPercentText(if (data.lowAerobic == 0 || sum == 0) {
            emptyTip
        } else {
            "${ICUFormatUtils.getFormatNumber(100 - (data.highAerobic * 100f / sum).roundToInt() - (data.anaerobic * 100 / sum.toFloat()).roundToInt())}%"
        })
    }

    /**
     * Styles only the final character, which the computed branches build as the percent sign: it
     * is drawn in color_FF878787 at 14dp, because the size flag is true.
     */
    private fun buildPercentText(result: String): CharSequence {
        val text = SpannableString(result)
        text.setSpan(
            ForegroundColorSpan(ResourceUtils.getColor(R.color.color_FF878787)),
            result.length - 1,
            result.length,
            Spanned.SPAN_INCLUSIVE_INCLUSIVE
        )
        text.setSpan(
            AbsoluteSizeSpan(
                14,
                true
            ), result.length - 1, result.length, Spanned.SPAN_INCLUSIVE_INCLUSIVE
        )
        return text
    }

    companion object {
        /**
         * Days of zone history needed before the load ratio is shown; collectUiState subtracts the
         * elapsed days from it.
         */
        private const val MIN_DAYS = 7
    }
}
