/*
 * Shows stand data in four bar charts, picked by the current tab, with a fixed summary panel and a
 * pop panel that replaces it when a column is tapped. Data comes from AppleStandViewModel through
 * LiveData: requestEndLiveData starts a new requestData, standExerciseLiveData fills a tab's
 * chart, alignTimestampLiveData scrolls a chart, and standStatisticalLiveData fills the summary
 * panel. alignTimestamp is shared state: page scrolls, jumpToWeekTab and request ends update it,
 * and tab switches scroll the new chart to it so every tab stays on the same period. The chart
 * callbacks onPageShown, onLoadPrePage and onColumnSelect send scroll, paging and tap events back
 * to the view model and panels. binding is only assigned in inflateContentView, so any method that
 * reads it depends on that call having run first.
 */
package com.vivo.health.physical.business.exerciseV2.stand

import android.annotation.SuppressLint
import android.app.Dialog
import android.content.DialogInterface
import android.content.res.Configuration
import android.graphics.Rect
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
import com.vivo.framework.utils.DensityUtils
import com.vivo.framework.utils.ICUFormatUtils
import com.vivo.framework.utils.NightModeSettings
import com.vivo.framework.utils.VivoHealthFavor
import com.vivo.framework.utils.scale
import com.vivo.framework.utils.scaleInt
import com.vivo.health.dl.ParamUtils
import com.vivo.health.lib.router.account.IAccountService
import com.vivo.health.physical.R
import com.vivo.health.physical.business.exerciseV2.BaseAppleExerciseActivity
import com.vivo.health.physical.business.exerciseV2.base.data.StandStatisticalDataModel
import com.vivo.health.physical.business.exerciseV2.stand.view.StandBarCharView
import com.vivo.health.physical.business.exerciseV2.stand.viewmodel.AppleStandViewModel
import com.vivo.health.physical.business.formatDayOfMonth
import com.vivo.health.physical.business.newexercise.data.ExerciseDataAdapter
import com.vivo.health.physical.databinding.LayoutStandChartBinding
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

import manager.DialogManager

import utils.TypefaceUtils

/**
 * @description:苹果站立界面
 */
@Route(path = "/physical/apple/stand")
class AppleExerciseStandActivity : BaseAppleExerciseActivity(),
    AbsBarChartView.OnDataLoadListener<BasePointExercise>,
    AbsBarChartView.OnColumnSelectListener<MultiColumnData, BasePointExercise>,
    View.OnClickListener {
    //提示弹窗
    private var tipsDialog: Dialog? = null

    //启动时选中的时间戳
    @Autowired(name = "timestamp")
    @JvmField
    var startTimestamp = 0L

    //上次对齐的时间戳用于切换tab页时，将其他tab页对齐到同一天
    private var alignTimestamp = 0L

    //账户信息
    private var accountService: IAccountService? = null

    //布局绑定
    lateinit var binding: LayoutStandChartBinding

    /**
     * Set from the "type" extra by the generated injector; stays -1 when the extra is absent.
     */
    @JvmField
    @Autowired(name = "type")
    var tabType: Int = -1

    /**
     * Set from the "page_from" extra; sent as "from_page" in tracking events and used as the
     * widget id fallback.
     */
    @JvmField
    @Autowired(name = "page_from")
    var pageFrom: Int = -1

    /**
     * Created on first access and scoped to this activity through ViewModelProviders, so all
     * observers and callbacks share one instance.
     */
    val viewModel: AppleStandViewModel by lazy {
        ViewModelProviders.of(this).get(AppleStandViewModel::class.java)
    }

    //tab改变的上一个值
    private var lastTabIndex = -1

    //是否首次唤起页面
    private var isFirstResume = true

    //站立目标
    private var standTarget = 12

    /**
     * With a parsed "from" param the result is "3" for "widget" and "5" for any other value;
     * without it, pageFrom as text, so "-1" when no "page_from" extra was given.
     */
    override fun getWidgetFromId(): String {
        var from = ParamUtils.parseParam(intent).getParam("from")
        return if (from != null) {
            if (TextUtils.equals(from, "widget")) {
                "3"
            } else "5"
        } else {
            "$pageFrom"
        }
    }

    override fun getTitleResId(): Int {
        return R.string.devices_stand
    }


    override fun inflateContentView(inflater: LayoutInflater, container: ViewGroup) {
        binding = LayoutStandChartBinding.inflate(inflater, container, true)
    }

    override fun shouldShowHeader(): Boolean {
        return false
    }

    /**
     * The base refresh always runs, but the chart refresh is skipped while the view model reports
     * a load in progress.
     */
    override fun refreshChartData() {
        super.refreshChartData()
        if (viewModel.isLoading()) {
            return
        }
        getChartView().refreshData(getRefreshParam())
    }

    /**
     * getChartByType has four charts, so tab index 4 falls to its else branch and uses the daily
     * chart.
     */
    override fun getTabCount(): Int {
        return 5
    }

    /**
     * Today's start is stored as the alignment before the chart is told to select today and
     * scrolled to today's column; only then is the tab selected.
     */
    override fun jumpToWeekTab() {
        alignTimestamp = DateUtils.alignToDay(System.currentTimeMillis())
        LogUtils.d(TAG, "jumpToWeekTab:alignTimeStamp=$alignTimestamp")
        getChartByType(getCurrentTab()).setFirstSelectToday(true)//先选中当前天
        getChartByType(getCurrentTab()).scrollToColumnTime(getColumnTimestamp(alignTimestamp))
        getTabLayout().getTabAt(getCurrentTab())?.select()//选中tab
    }

    override fun initData() {
        setAutoRequest(false)
        super.initData()
        binding.chartContainer.visibility = View.VISIBLE
        getFixedDataBinding().titleText.typeface = TypefaceUtils.getDefaultSystemTypeface(65)
        getFixedDataBinding().unitText.typeface = TypefaceUtils.getDefaultSystemTypeface(60)
        getFixedDataBinding().timeText.typeface = TypefaceUtils.getDefaultSystemTypeface(65)
        getPopDataBinding().labelText.typeface = TypefaceUtils.getDefaultSystemTypeface(65)
        getPopDataBinding().dateText.typeface = TypefaceUtils.getDefaultSystemTypeface(65)
        // The navigation result is cast without a null check, so a null result throws here rather
        // than at the later login checks.
        accountService =
            ARouter.getInstance().build("/moduleAccount/provider").navigation() as IAccountService
        // Each non-null end-of-request timestamp becomes the new alignTimestamp and starts a
        // requestData for the current tab.
        viewModel.requestEndLiveData.observe(this) {
            it ?: return@observe
            alignTimestamp = it
            LogUtils.d(TAG, "requestEndLiveData  alignTimeStamp=$alignTimestamp")
            viewModel.requestData(it, getCurrentTab())
        }
        // The pair holds a tab index and a timestamp. The column time is derived with
        // getColumnTimestamp, which uses the current tab, not the tab in the pair.
        viewModel.alignTimestampLiveData.observe(
            this
        ) {
            it ?: return@observe
            val columnTime = getColumnTimestamp(it.second)
            LogUtils.d(
                TAG,
                "alignTimestampLiveData: cur=${it.first}  lastTabIndex=$lastTabIndex  alignTimeStamp=$alignTimestamp   columnTime=$columnTime"
            )
            // Scrolls only when the pair names a different tab than lastTabIndex, then records
            // that tab, so repeated emissions for one tab scroll once.
            if (it.first != lastTabIndex) {
                getChartByType(it.first).scrollToColumnTime(columnTime)
                lastTabIndex = it.first
            }
        }
        viewModel.standExerciseLiveData.observe(
            this
        ) { stand ->
            stand ?: return@observe
            val curTabType = stand.first
            val columnTime = getColumnTimestamp(alignTimestamp)
            LogUtils.d(
                TAG,
                "standExerciseLiveData: cur=$curTabType  last=$lastTabIndex  alignTimeStamp=$alignTimestamp  colume time=$columnTime"
            )
            // The content view is shown before the null-list check, so a pair with a null list
            // still reveals the content.
            showContentView()
            val list = stand.second ?: return@observe
            // Posted so that setData runs after pending layout work on the chart.
            getChartView().post {
                //设置数据确认具体哪个是被选中数据
                val finalColume =
                    if (stand.first == lastTabIndex) -1L else getColumnTimestamp(alignTimestamp)
                getChartByType(stand.first).setData(
                    list,
                    -1,
                    true, finalColume
                )
                lastTabIndex = stand.first
            }
        }
        viewModel.standStatisticalLiveData.observe(this) {
            LogUtils.d(TAG, "standStatisticalLiveData: $it")
            updateStatisticsView(it)
        }
        // Gives the view model the injected launch timestamp, 0 when the "timestamp" extra was
        // absent.
        viewModel.initStartTimestamp(startTimestamp)
    }

    /**
     * Turns an alignment time into the start of the column it falls in for the current tab.
     * Example for 14:35 on the 20th: tab 0 gives 14:00 that day, tabs 1 and 2 give 00:00 that day,
     * tab 3 gives 00:00 on the 1st of that month.
     */
    private fun getColumnTimestamp(alignTime: Long): Long {
        return when (getCurrentTab()) {
            1, 2 -> DateUtils.getDayStartTime(
                alignTime
            )
            3 -> DateUtils.getMonthStartTime(alignTime)
            else -> {
                DateUtils.getHourStartTime(alignTime)
            }
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    private fun initListener() {
        binding.popView.root.setOnClickListener {
            getChartView().dismissSelection()
        }
        // Three paths in order: not logged in starts login and stops; the goal-page flag routes to
        // the goal page with targetSettingType 3; otherwise a TargetManager dialog opens with the
        // current standTarget. A new target shows a toast and calls updateChartTarget(false).
        getFixedDataBinding().targetLayout.setOnClickListener {
            if (!accountService!!.isLogin) {//未登录提示先登录
                LogUtils.d(
                    "LOGIN_FROM",
                    "MINE_ll_bodybuilding"
                )
                accountService!!.login(this)
                return@setOnClickListener
            }
            if (VivoHealthFavor.isAppleGoalPageEnabled()) {
                ARouter.getInstance().build("/moduleMine/person/apple/goal").withInt(
                    "targetSettingType",
                    3
                )
                    .withString(
                        "from",
                        "/main/home"
                    ).navigation()
                return@setOnClickListener
            }
            val manager =
                TargetManager(
                    this, 3, standTarget.toString()
                )
            manager.setTargetSettingListener(object : TargetSettingInterface {
                override fun onNewTargetStarted() {
                    showToast(getString(R.string.new_target_start_from_today))
                    updateChartTarget(false)
                }

                override fun onTargetLoadFailed() {
                    showToast(getString(R.string.loading_error))
                }
            })
            manager.showTargetSettingDialog()
        }
        // Dims the target layout to 0.3 alpha while pressed and restores it on up or cancel;
        // returning false lets the click listener above still receive the click.
        getFixedDataBinding().targetLayout.setOnTouchListener { v, event ->
            when (event.action) {
                MotionEvent.ACTION_DOWN -> {
                    v.alpha = 0.3f
                }
                MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                    v.alpha = 1f
                }
            }
            false
        }
    }

    /**
     * onTabSelected runs for the current tab before setupChartView, so the active chart's type and
     * selection are set first and setupChartView then writes each chart's type again.
     */
    override fun initView() {
        super.initView()
        LogUtils.d(TAG, "initView: ")
        onTabSelected(getCurrentTab())
        getTabLayout().getTabAt(getCurrentTab())?.select()
        // The last argument is the chart type, matching the tab indices used by getChartByType;
        // only the daily chart has no target line.
        setupChartView(binding.dailyStandBarChartView, false, 0)
        setupChartView(binding.weekStandBarChartView, true, 1)
        setupChartView(binding.monthStandBarChartView, true, 2)
        setupChartView(binding.yearStandBarChartView, true, 3)
        initListener()
        NightModeSettings.forbidNightMode(binding.dailyStandBarChartView, 0)
        NightModeSettings.forbidNightMode(binding.weekStandBarChartView, 0)
        NightModeSettings.forbidNightMode(binding.monthStandBarChartView, 0)
        NightModeSettings.forbidNightMode(binding.yearStandBarChartView, 0)
        // The progress view is excluded from night mode here, so dark mode is applied to it
        // explicitly below.
        NightModeSettings.forbidNightMode(getFixedDataBinding().progressView, 0)
        if (NightModeSettings.isNightMode()) {
            getFixedDataBinding().progressView.setDarkMode(true)
        }
        if (NightModeSettings.isNightMode()) {
            binding.popView.root.background = getResources().getDrawable(R.drawable.shape_physical_corner_time_bg_night)
        }
        NightModeSettings.forbidNightMode(binding.chartContainer, 0)
    }

    /**
     * Pushes viewModel.standTarget into the active chart and may re-request statistics for the day
     * tab.
     */
    internal fun updateChartTarget(isTabChange: Boolean) {
        LogUtils.i(
            TAG,
            "updateChartViewTarget : getChartView().mTargetValue = ${getChartView().getMTargetValue()}, " +
                    "viewModel.standTarget = ${viewModel.standTarget}"
        )
        //动态变更目标
        val targetChanged = getChartView().getMTargetValue() != 0f &&
            getChartView().getMTargetValue() != viewModel.standTarget && getChartView().getMAlignIndex() != -1
        getChartView().setMTargetValue(viewModel.standTarget)
        if (targetChanged) {
            getChartView().checkYLinesCntAndScale()
        }
        // Statistics are re-requested only outside tab changes and the first resume, on tab 0, and
        // when no column is selected, so an open pop panel is not replaced.
        if (!isTabChange && !isFirstResume && getCurrentTab() == 0
            && getChartView().getMSelectedIndex() == -1
        ) {
            viewModel.requestStatisticalData(
                getChartView().getCurShownList(),
                getCurrentTab()
            )
        }
    }

    /**
     * isFirstResume is cleared after updateChartTarget, so the first resume never re-requests
     * statistics there.
     */
    override fun onResume() {
        super.onResume()
        updateChartTarget(false)
        isFirstResume = false
    }

    //点选柱子后刷新弹窗数据
    private fun updatePopData(bpe: BasePointExercise) {
        getFixedDataBinding().root.visibility = View.INVISIBLE
        getPopDataBinding().root.visibility = View.VISIBLE
        val totalValue = ResourceUtils.getString(R.string.physical_total)
        val averageValue = ResourceUtils.getString(R.string.sleep_duration_daily_title)
        // Hours text for tabs 1 to 3; tab 0 overwrites it below with a status string.
        getPopDataBinding().valueText.text =
            ICUFormatUtils.getFormatDataAndUnit(ICUFormatUtils.formatWithUnit(scale(bpe.getValue(), 0), MeasureUnit.HOUR),
                scaleInt(bpe.getValue()), 14, 55, R.color.color_660_80f)
        // Value text is 24 on tab 0 and 30 on every other tab.
        getPopDataBinding().valueText.textSize = if (getCurrentTab() == 0) 24f else 30f
        val accessibilityDate = when (getCurrentTab()) {
            0 -> {
                getPopDataBinding().labelText.visibility = View.GONE
                // On tab 0 the value picks one of three resource strings: one for 0, one for 1,
                // one for any other value.
                getPopDataBinding().valueText.text = when {
                    bpe.getValue() == 0f -> {
                        ResourceUtils.getString(R.string.inflate_average_chart_no_data)
                    }
                    bpe.getValue() == 1f -> {
                        ResourceUtils.getString(R.string.sport_plan_join_distance)
                    }
                    else -> {
                        ResourceUtils.getString(R.string.undone)
                    }
                }
                getPopDataBinding().dateText.text =
                    ExerciseDataAdapter.formatHourRange(bpe.getTimestamp())
                // Splits the hour range text on "-" to fill a two-part template, e.g.
                // "14:00-15:00" gives "14:00" and "15:00"; text without a "-" throws on pair[1]
                // and the raw date text is used.
                try {
                    val pairData = getPopDataBinding().dateText.text.toString()
                    val pair = pairData.split("-")
                    getString(R.string.menstruation_to_2, pair[0], pair[1])
                } catch (e: Exception) {
                    getPopDataBinding().dateText.text.toString()
                }
            }
            1, 2 -> {
                getPopDataBinding().labelText.visibility = View.VISIBLE
                getPopDataBinding().labelText.text = totalValue
                getPopDataBinding().dateText.text =
                    ICUFormatUtils.formatMS2StringWithUnit(bpe.getTimestamp(), "yMMMd")
                getPopDataBinding().dateText.text.toString()
            }
            3 -> {
                getPopDataBinding().labelText.visibility = View.VISIBLE
                getPopDataBinding().labelText.text = averageValue
                getPopDataBinding().dateText.text =
                    ICUFormatUtils.formatMS2StringWithUnit(bpe.getTimestamp(), "yMMM")
                getPopDataBinding().dateText.text.toString()
            }
            else -> {
                ""
            }
        }
        // Tab 0 hides the label, so its description is date plus value; other tabs join date,
        // label and value.
        val finalAccessibilityDate = if (getCurrentTab() == 0) {
            accessibilityDate + getPopDataBinding().valueText.text
        } else {
            String.format(
                "%s%s%s",
                accessibilityDate,
                getPopDataBinding().labelText.text.toString(),
                getPopDataBinding().valueText.text.toString()
            )
        }
        getPopDataBinding().root.contentDescription = finalAccessibilityDate
        getChartByType(getCurrentTab()).announceForAccessibility(finalAccessibilityDate)
    }

    /**
     * Receives the columns now visible, pushes a new alignment when the user scrolled, and
     * requests statistics for the shown period.
     */
    override fun onPageShown(
        shownList: MutableList<out BasePointExercise>,
        isFirstPage: Boolean,
        isLastPage: Boolean,
        byScroll: Boolean
    ) {
        LogUtils.d(
            TAG, "onPageShown: list=$shownList" + "  byScroll=" +
                    "$byScroll" + " isFirstPage=" + "$isFirstPage" + "  isLastPage=" + "$isLastPage"
        )
        if (shownList.isEmpty()) {
            return
        }
        // lastIndex is the last visible item; when the first item falls on the 1st of a month it
        // is cut to that month's last day. Example: 31 days and 35 items give 30; 31 days and 20
        // items give 19.
        var lastIndex = shownList.size - 1
        //首项为月初时，lastIndex截取到当月最后一天
        if (shownList.first()!!.getTimestamp().formatDayOfMonth() == 1) {
            lastIndex = DateUtils.getDaysInMonth(shownList.first()!!.getTimestamp()) - 1
            lastIndex = if (lastIndex >= shownList.size) {
                shownList.size - 1
            } else lastIndex
        }
        // Only user scrolls move the alignment: the last counted item is aligned for the tab and
        // capped at today's start, and the view model is told only when the value changed.
        if (byScroll) {
            //通过滑动实现刷新数据
            var newTimestamp = getAlignedTimestamp(shownList[lastIndex]!!.getTimestamp())
            if (newTimestamp > DateUtils.alignToDay(System.currentTimeMillis())) {
                //不超过当前时间
                newTimestamp = DateUtils.alignToDay(System.currentTimeMillis())
            }
            LogUtils.d(
                TAG,
                "onPageShown: alignTimeStamp=$alignTimestamp  new=$newTimestamp, lastIndex = $lastIndex"
            )
            if (alignTimestamp != newTimestamp) {
                alignTimestamp = newTimestamp
                viewModel.updateAlignTimestamp(alignTimestamp)
            }
            TrackerUtil.onSingleEvent(
                "A89|10095",
                mapOf(
                    "from" to "3",
                    "type" to "${getCurrentTab() + 1}",
                    "click_type" to "4",
                    "from_page" to "$pageFrom"
                )
            )
        }
        // Requests statistics for items 0 through lastIndex inclusive.
        viewModel.requestStatisticalData(shownList.subList(0, lastIndex + 1), getCurrentTab())
    }

    override fun getHighlightColor(): Int {
        return ResourceUtils.getColor(R.color.color_E37979)
    }

    override fun onColumnSelect(
        selectedIndex: Int,
        columnData: MultiColumnData,
        bpe: BasePointExercise,
        xAlignParent: Float
    ) {
        getFixedDataBinding().root.visibility = View.INVISIBLE
        getPopDataBinding().root.visibility = View.VISIBLE
        updatePopData(bpe)
        LogUtils.d(
            TAG,
            "onColumnSelect: selectedIndex=$selectedIndex  pop width=${getPopDataBinding().root.width}  chart width=${getChartView().width}  xAlignParent = $xAlignParent"
        )
        val rect4Time = Rect()
        val rect4Data = Rect()
        val rect4Unit = Rect()
        val rect4Desc = Rect()
        getPopDataBinding().labelText.paint.getTextBounds(
            getPopDataBinding().labelText.text.toString(), 0,
            getPopDataBinding().labelText.text.length, rect4Time
        )
        getPopDataBinding().valueText.paint.getTextBounds(
            getPopDataBinding().valueText.text.toString(), 0,
            getPopDataBinding().valueText.text.length, rect4Data
        )
        getPopDataBinding().dateText.paint.getTextBounds(
            getPopDataBinding().dateText.text.toString(), 0,
            getPopDataBinding().dateText.text.length, rect4Unit
        )
        // Places the pop indicator at the tapped column's x position in the parent.
        binding.popIndicator.alignTo(xAlignParent)
        val map = mapOf(
            "from" to "3",
            "type" to ((getCurrentTab() + 1).toString()),
            "click_type" to "9",
            "from_page" to "$pageFrom"
        )
        TrackerUtil.onSingleEvent(
            "A89|10095",
            map
        )
    }

    /**
     * Restores the summary panel and hides the pop panel.
     */
    override fun onColumnDismiss() {
        LogUtils.d(TAG, "onColumnDismiss: ")
        getFixedDataBinding().root.visibility = View.VISIBLE
        getPopDataBinding().root.visibility = View.INVISIBLE
    }

    /**
     * 按当前tab对齐数据请求的时间戳
     */
    private fun getAlignedTimestamp(timestamp: Long): Long {
        // Tabs 1 and 2 align to the day and tab 3 to the month; other tabs keep the raw timestamp,
        // which onPageShown then caps at today's start.
        return when (getCurrentTab()) {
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

    /**
     * The about dialog can be cancelled with back but not by touching outside; the negative button
     * dismisses it.
     */
    fun showAboutDialog() {
        tipsDialog = DialogManager.getVivoDialog(
            DialogManager.DialogParameters(this)
                .setMessage(R.string.about_stand_tips)
                .setTitle(R.string.about_stand)
                .setNegativeButton(R.string.know_it)
                .setCancelable(true)
                .setOnButtonClickListener(DialogInterface.OnClickListener { dialog, which ->
                    if (which == DialogInterface.BUTTON_NEGATIVE) {
                        dialog!!.dismiss()
                    }
                })
        )
        if (tipsDialog != null) {
            tipsDialog!!.setCanceledOnTouchOutside(false)
        }
        if (tipsDialog != null) {
            tipsDialog!!.show()
        }
    }

    /**
     * Defaults to the current tab, so calls with no argument always act on the visible chart.
     */
    fun getChartView(type: Int = getCurrentTab()): StandBarCharView {
        return getChartByType(type)
    }

    /**
     * Only the about icon is handled; its listener is set in updateStatisticsView when the icon is
     * visible.
     */
    public override fun onClick(v: View) {
        when (v.id) {
            R.id.ivAbout -> showAboutDialog()
        }
    }

    private fun getFixedDataBinding(): StepChartFixedDataBinding {
        return binding.fixedView
    }

    private fun getPopDataBinding(): ViewChartPopDataBinding {
        return binding.popView
    }

    override fun isPreloadEnabled(): Boolean {
        return false
    }

    /**
     * Only logs; later pages are not requested from here.
     */
    override fun onLoadNextPage(
        alignIndex: Int, lastIndex: Int, lastData: BasePointExercise
    ) {
        LogUtils.d(TAG, "onLoadNextPage: lastData=$lastData")
    }

    /**
     * Skips while a load is running; otherwise requests data at one second before the earliest
     * shown item, e.g. first item at 08:00:00.000 gives 07:59:59.000.
     */
    override fun onLoadPrePage(
        alignIndex: Int, firstData: BasePointExercise
    ) {
        if (viewModel.isLoading()) {
            return
        }
        LogUtils.d(TAG, "onLoadPrePage: firstData=$firstData")
        viewModel.requestData(firstData.getTimestamp() - 1000, getCurrentTab())
    }

    /**
     * Wires this activity as the data-load and column-select listener, sets the target line, the
     * view model's current target and the chart type, and sets an accessibility description per
     * type; any type other than 1 to 3 gets the daily description.
     */
    fun setupChartView(
        chartView: StandBarCharView,
        hasTarget: Boolean,
        type: Int,
    ) {
        chartView.setMOnDataLoadListener(this)
        chartView.setMOnColumnSelectListener(this)
        chartView.setHasTargetLine(hasTarget)
        chartView.setMTargetValue(viewModel.standTarget)
        chartView.setMChartType(type)
        when (type) {
            1 -> {
                chartView.contentDescription =
                    String.format(
                        "%s-%s",
                        ResourceUtils.getString(R.string.week_chart_view_description),
                        ResourceUtils.getString(R.string.daily_activity_click_twice_switch_time)
                    )
            }
            2 -> {
                chartView.contentDescription =
                    String.format(
                        "%s-%s",
                        ResourceUtils.getString(R.string.month_chart_view_description),
                        ResourceUtils.getString(R.string.daily_activity_click_twice_switch_time)
                    )
            }
            3 -> {
                chartView.contentDescription =
                    String.format(
                        "%s-%s",
                        ResourceUtils.getString(R.string.year_chart_view_description),
                        ResourceUtils.getString(R.string.daily_activity_click_twice_switch_time)
                    )
            }
            else -> {
                chartView.contentDescription =
                    String.format(
                        "%s-%s",
                        ResourceUtils.getString(R.string.daily_chart_view_description),
                        ResourceUtils.getString(R.string.daily_activity_click_twice_switch_time)
                    )
            }
        }
    }

    /**
     * Switches the visible chart to position and keeps it aligned with the period shown on the
     * other tabs.
     */
    override fun onTabSelected(position: Int) {
        super.onTabSelected(position)
        LogUtils.d(
            TAG,
            "onTabSelected: cur=${getCurrentTab()} index=$position  alignTimeStamp=$alignTimestamp"
        )
        // Compared before setCurrentTab, so both panels are hidden only on a real tab change.
        if (getCurrentTab() != position) {
            getFixedDataBinding().root.visibility = View.INVISIBLE
            getPopDataBinding().root.visibility = View.INVISIBLE
        }
        setCurrentTab(position)
        getChartView().setMChartType(position)
        // Clears the column selection so no pop data carries over to the new tab.
        getChartView().setMSelectedIndex(-1)
        showActiveChartOnly()
        viewModel.requestStatisticalData(
            getChartView().getCurShownList(),
            getCurrentTab()
        )
        // alignTimestamp stays 0 until a request end, scroll or jumpToWeekTab sets it, so before
        // that no alignment or data request is sent.
        if (alignTimestamp > 0L) {
            viewModel.updateAlignTimestamp(alignTimestamp)
            viewModel.requestData(alignTimestamp, getCurrentTab())
        }
        // Passes true so updateChartTarget does not request statistics a second time.
        updateChartTarget(true)
    }

    //配置变化时重新布局图表
    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        // Posted so the chart relayouts after the new configuration has been applied.
        getChartView().post {
            getChartView().relayout()
        }
    }

    /**
     * Fills the summary panel; a null model shows the no-data text with "today" as the time.
     */
    fun updateStatisticsView(data: StandStatisticalDataModel?) {
        // The summary panel is forced visible only when the pop panel is hidden, so an open column
        // selection keeps its pop panel.
        if (getPopDataBinding().root.visibility != View.VISIBLE) {
            getFixedDataBinding().root.visibility = View.VISIBLE
            getFixedDataBinding().ivAbout.visibility = View.VISIBLE
        }
        getFixedDataBinding().targetLabel.text = getString(R.string.target)
        getFixedDataBinding().progressLabel.text = getString(R.string.progress)
        if (data == null) {
            getFixedDataBinding().titleText.visibility = View.INVISIBLE
            getFixedDataBinding().ivAbout.visibility = View.GONE
            getFixedDataBinding().dataText.text = ResourceUtils.getString(R.string.common_loading_no_data)
            getFixedDataBinding().timeText.text = ResourceUtils.getString(R.string.today)
            getFixedDataBinding().dataText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 32f)
        } else {
            // Title and about icon appear only for data above 0; at 0 the icon is GONE, so the
            // margin step at the end is skipped.
            getFixedDataBinding().titleText.visibility =
                if (data.getData() > 0) View.VISIBLE else View.INVISIBLE
            getFixedDataBinding().ivAbout.visibility =
                if (data.getData() > 0) View.VISIBLE else View.GONE
            getFixedDataBinding().ivAbout.contentDescription = ResourceUtils.getString(R.string.detail)
            getFixedDataBinding().targetLayout.visibility = if (data.getTarget() > 0) {
                View.VISIBLE
            } else {
                View.GONE
            }
            getFixedDataBinding().timeText.text = data.getTime()
            if (data.getData() > 0) {
                getFixedDataBinding().titleText.text = data.getTitle()
                getFixedDataBinding().dataText.text =
                    ICUFormatUtils.getFormatDataAndUnit(ICUFormatUtils.formatWithUnit(data.getData().toDouble(), MeasureUnit.HOUR), data.getData(), 14, 55, R.color.color_660_80f)
                // A parsed time range fills the two-part template in the description; a null
                // result uses the raw time text.
                val timeText = ExerciseDataAdapter.parseTimeRange(data.getTime())
                if (timeText == null) {
                    getFixedDataBinding().root.contentDescription = getFixedDataBinding().titleText.text.toString() + getFixedDataBinding().dataText.text +
                            getFixedDataBinding().unitText.text + getFixedDataBinding().timeText.text.toString()
                } else {
                    getFixedDataBinding().root.contentDescription = getFixedDataBinding().titleText.text.toString() + getFixedDataBinding().dataText.text +
                            getFixedDataBinding().unitText.text + ResourceUtils.getString(R.string.menstruation_to_2, timeText.first, timeText.second)
                }
            } else {
                getFixedDataBinding().dataText.text =
                    ResourceUtils.getString(R.string.common_loading_no_data)
                getFixedDataBinding().root.contentDescription =
                    getFixedDataBinding().dataText.text.toString() + getFixedDataBinding().timeText.text.toString()
            }
            // A target of 0 or less leaves the progress and target texts unchanged; a positive one
            // is also stored in standTarget for the target dialog.
            if (data.getTarget() > 0) {
                getFixedDataBinding().progressView.setColors(R.color.color_E37979)
                getFixedDataBinding().progressView.setData(data.getProgress().toFloat())
                getFixedDataBinding().targetText.text =
                    ICUFormatUtils.getFormatDataAndUnit(ICUFormatUtils.formatWithUnit(data.getTarget().toDouble(), MeasureUnit.HOUR), data.getTarget(), 12, 55, R.color.color_660_80f)
                standTarget = data.getTarget()
                getFixedDataBinding().progressText.text = data.getProgress().toString() + "%"
                getFixedDataBinding().targetLayout.contentDescription = resources.getQuantityString(
                    R.plurals.stand_progress_contentDes,
                    data.getTarget(),
                    data.getTarget()
                ) + getFixedDataBinding().progressText.text
            }
        }
        // With the about icon shown, it gets this activity as click listener and the target layout
        // is pushed 38dp from its start.
        if (getFixedDataBinding().ivAbout.visibility == View.VISIBLE) {
            getFixedDataBinding().ivAbout.setOnClickListener(this@AppleExerciseStandActivity)
            val param =
                getFixedDataBinding().targetLayout.layoutParams as ViewGroup.MarginLayoutParams
            param.marginStart = DensityUtils.dp2px(38)
            getFixedDataBinding().targetLayout.layoutParams = param
        }
    }

    /**
     * "26" when a parsed "from" param exists; otherwise the intent's "from" string extra, or "1"
     * if absent.
     */
    override fun getReportFrom(): String {
        var from = ParamUtils.parseParam(intent).getParam("from")
        return if (from != null) {
            "26"
        } else {
            getIntent().getStringExtra("from") ?: "1"
        }
    }

    /**
     * Hides all four charts, then shows the one for the current tab.
     */
    private fun showActiveChartOnly() {
        binding.dailyStandBarChartView.visibility = View.GONE
        binding.weekStandBarChartView.visibility = View.GONE
        binding.monthStandBarChartView.visibility = View.GONE
        binding.yearStandBarChartView.visibility = View.GONE
        getChartView().visibility = View.VISIBLE
    }

    /**
     * Tabs 1, 2 and 3 map to week, month and year; any other index, including 0 and 4, maps to the
     * daily chart.
     */
    fun getChartByType(type: Int): StandBarCharView {
        return when (type) {
            1 -> binding.weekStandBarChartView
            2 -> binding.monthStandBarChartView
            3 -> binding.yearStandBarChartView
            else -> binding.dailyStandBarChartView
        }
    }

    /**
     * Pending tasks are cancelled only on the current tab's chart; all four charts are recycled.
     */
    override fun onDestroy() {
        super.onDestroy()
        getChartView().cancelPendingTasks()
        binding.dailyStandBarChartView?.recycle()
        binding.weekStandBarChartView?.recycle()
        binding.monthStandBarChartView?.recycle()
        binding.yearStandBarChartView?.recycle()
    }
}
