/*
 * Shows the user's weight and body-fat data as a latest-reading gauge plus week, month and year
 * bar charts, with a weight version and a body-fat version of each bar chart. On start it shows
 * loading, starts a cloud sync and loads the local latest record. It then collects the view
 * model's latestData to fill the summary card, and every sync success or failure reloads all chart
 * data. weightMode (0 or 1) and the view model's selected tab (0 latest, 1–3 week/month/year)
 * together pick the one visible bar chart through getCurrentChartView. The chart callbacks drive
 * backward paging, the fixed summary and the tap-selection pop-up, and alignTimeStamp keeps the
 * scroll position when the mode changes.
 */
package com.vivo.health.physical.business.weight.activity

import android.app.Activity
import android.app.Dialog
import android.content.DialogInterface
import android.content.Intent
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.arch.lifecycle.Lifecycle
import android.arch.lifecycle.ViewModelProviders
import com.vivo.health.devices.utils.lifecycleScope
import com.vivo.health.devices.utils.repeatOnLifecycle
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.torviria.widget.popup.VDropDownListItem
import com.torviria.widget.popup.VListPopupWindow
import com.torviria.widget.smartrefresh.api.RefreshFooter
import com.torviria.widget.smartrefresh.api.RefreshHeader
import com.torviria.widget.smartrefresh.api.RefreshLayout
import com.torviria.widget.smartrefresh.constant.RefreshState
import com.torviria.widget.smartrefresh.listener.OnMultiListener
import com.torviria.widget.tipspopupwindow.VTipsPopupWindow
import com.vivo.framework.sync.ICloudSyncTask
import com.vivo.framework.track.TrackerUtil
import com.vivo.framework.utils.SPUtil
import com.vivo.health.lib.router.account.IAccountService
import com.vivo.health.lib.router.account.UpdateAccountInfo
import com.vivo.health.physical.R
import com.vivo.health.physical.business.commonview.BaseHealthDataActivity
import com.vivo.health.physical.business.format
import com.vivo.health.physical.business.weight.data.WeightLatestUIData
import com.vivo.health.physical.business.weight.data.WeightStatus
import com.vivo.health.physical.business.weight.view.BaseWeightChartView
import com.vivo.health.physical.business.weight.view.WeightBfrChartView
import com.vivo.health.physical.business.weight.view.WeightChartView
import com.vivo.health.physical.business.weight.viewmodel.WeightCloudSyncTask
import com.vivo.health.physical.business.weight.viewmodel.WeightDataViewModel
import com.vivo.health.physical.databinding.LayoutExerciseContentBinding
import com.vivo.health.physical.databinding.LayoutWeightChartBinding
import com.vivo.health.physical.network.entity.BasePointWeight
import com.vivo.health.physical.util.DateUtils
import com.vivo.health.physical.view.common.AbsBarChartView
import com.vivo.health.physical.view.common.ColumnData
import com.vivo.health.theme.HealthColorConfigPool
import com.vivo.health.theme.HealthThemeManager
import com.vivo.health.utils.ResourceUtils
import com.vivo.health.utils.log.LogUtils
import com.vivo.health.utils.time.TimeUtils
import com.vivo.health.widget.HealthBaseTitle
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.launch
import manager.DialogManager
import utils.DisplayUtils
import kotlin.math.abs
import kotlin.math.min

/**
 * Reached through the ARouter path below; the same activity receives chart paging, chart selection
 * and refresh-layout callbacks.
 */
@Route(path = "/physical/weight")
class WeightDataActivity : BaseHealthDataActivity(),
    AbsBarChartView.OnDataLoadListenerV2<BasePointWeight>,
    AbsBarChartView.OnColumnSelectListenerV2<ColumnData, BasePointWeight>, OnMultiListener {
    /**
     * Any value other than 0 or 1 makes getCurrentChartView return null, so no bar chart would be
     * shown.
     */
    var weightMode = 0//0：体重，1：体脂率
    /**
     * Inflated in initContentView; it holds the shared about-weight section.
     */
    private lateinit var contentBinding: LayoutExerciseContentBinding
    /**
     * Assigned in onContentViewCreated; initView and every UI method read it, so they depend on
     * that call having run first, or the lateinit access throws.
     */
    private lateinit var chartBinding: LayoutWeightChartBinding
    /**
     * Created in titleSetting, shown once on first open, dismissed in onPause.
     */
    private var tipsPopupWindow: VTipsPopupWindow? = null
    /**
     * Order is the latest gauge, the weight week/month/year charts, then the body-fat
     * week/month/year charts; used to hide all charts at once and to reach the BaseWeightChartView
     * instances.
     */
    private lateinit var chartViewList: Array<View>
    /**
     * Obtained through ViewModelProviders for this activity, so the same instance holds the
     * selected tab and loaded data for the screen's lifetime.
     */
    internal val viewModel by lazy { ViewModelProviders.of(this).get(WeightDataViewModel::class.java) }

    /**
     * 0 means no alignment yet; set from a visible point after the user scrolls a chart, and read
     * by refreshChartView to scroll the newly shown chart to the same place.
     */
    private var alignTimeStamp: Long = 0

    private var listPopupWindow: VListPopupWindow? = null
    private val mAccountService: IAccountService by lazy {
        ARouter.getInstance().navigation(IAccountService::class.java)
    }

    //修改身高dialog
    private var heightDialog: Dialog? = null
    /**
     * True when the latest record reports a nonzero dataChange; together with tab 0 it decides
     * whether bodyDataCard is visible.
     */
    private var hasChange: Boolean = false

    //region 初始化相关
    companion object {
        /**
         * Page size handed to the base activity through initPageSize.
         */
        private const val INIT_PAGE_SIZE = 10
    }

    override fun init() {
        super.init()
        initImmersionbar(R.color.color_card_activity_bg)
    }

    override fun initView() {
        super.initView()
        toolbarLayout.g1(this)
        // Only WeightChartView and WeightBfrChartView entries get listeners below, so the latest
        // gauge sends no paging or selection callbacks.
        chartViewList = arrayOf(
            chartBinding.latestChartView,
            chartBinding.weekChartView,
            chartBinding.monthChartView,
            chartBinding.yearChartView,
            chartBinding.weekBfrChartView,
            chartBinding.monthBfrChartView,
            chartBinding.yearBfrChartView
        )

        // Both chart classes expose the same listener setters, but each branch needs its own smart
        // cast, so the calls repeat.
        for (view in chartViewList) {
            if (view is WeightChartView) {
                view.setOnDataLoadListenerV2(this)
                view.setOnColumnSelectListenerV2(this)
            } else if (view is WeightBfrChartView) {
                view.setOnDataLoadListenerV2(this)
                view.setOnColumnSelectListenerV2(this)
            }
        }
        bindListeners()

        // 埋点上报
        TrackerUtil.onSingleEvent(
            "A89|10979",
            mapOf("type" to "2", "tab" to "1")
        )
    }

    override fun initData() {
        // Order matters: the local latest record is awaited before updateLatestVisibility picks
        // the initial tab and layout, and only then does collection of latestData begin.
        lifecycleScope.launch {
            showLoading()
            cloudSyncTask.startSync()
            //本地最新数据是否为空
            val dataNull = loadRecentData()
            updateLatestVisibility(dataNull)
            // A null emission shows the error view with retry; a non-null one fills the summary
            // and re-applies the chart type for the selected tab.
            repeatOnLifecycle(Lifecycle.State.CREATED) {
                viewModel.latestData.collect {
                    if (it == null) {
                        showError(Throwable("failed to load recent!!"))
                    } else {
                        updateRecentDataUi(it)
                        updateChartType()
                    }
                }
            }
        }
    }

    // 加载本地最新数据，返回是否为空
    private suspend fun loadRecentData(): Boolean = coroutineScope {
        // The result is inverted: true means no local latest record exists.
        viewModel.loadLatestData() == null
    }

    private fun updateLatestVisibility(dataNull: Boolean) {
        // No local data selects tab 0 and shows only the gauge, hiding the week chart, tab strip
        // and status text; with data, tab 1 (week) is selected and the week chart and status are
        // shown.
        initialDropDown.setSelectTab(if (!dataNull) 1 else 0)
        if (dataNull) {
            chartBinding.latestChartView.visibility = View.VISIBLE
            chartBinding.weekChartView.visibility = View.GONE
            chartBinding.rlContentTab.visibility = View.GONE
            chartBinding.statusContainer.visibility = View.GONE
        } else {
            chartBinding.latestChartView.visibility = View.GONE
            chartBinding.weekChartView.visibility = View.VISIBLE
            chartBinding.statusContainer.visibility = View.VISIBLE
        }
    }

    override fun initTabListStr(): List<String> {
        return listOf(
            ResourceUtils.getString(R.string.latest),
            ResourceUtils.getString(R.string.week),
            ResourceUtils.getString(R.string.month),
            ResourceUtils.getString(R.string.mine_year)
        )
    }

    override fun initPageSize(): Int {
        return INIT_PAGE_SIZE
    }

    override fun isCardStyle(): Boolean {
        return true
    }

    override fun initTitleTxt(): Int {
        return R.string.mine_weight
    }

    override fun needScrollBlur(): Boolean {
        return true
    }

    override fun initScrollBlurColor(): Int {
        return ResourceUtils.getColor(R.color.color_FFAAAAAA)
    }

    /**
     * OnMultiListener needs every callback; the empty ones do nothing, and only the two
     * translation callbacks below and the logging one have bodies.
     */
    override fun L3(p0: RefreshLayout) {
    }

    override fun q3(p0: RefreshLayout) {
    }

    override fun f0(p0: RefreshLayout, p1: RefreshState, p2: RefreshState) {
    }

    override fun m(p0: RefreshFooter?, p1: Boolean) {}

    override fun o(
        p0: RefreshHeader?,
        p1: Boolean,
        p2: Float,
        headerTranslationViewY: Int,
        p4: Int,
        p5: Int
    ) {
        // Passes the header translation as the scroll offset, with a 12dp value, so the title blur
        // follows the pulled header.
        vNestScrollViewScrollBlur.calculateScrollWithRatio(
            findViewById(R.id.healthDataScroll),
            com.vivo.widget_loader.utils.DisplayUtils.dp2px(12F),
            0,
            healthTitle,
            null,
            headerTranslationViewY.toFloat(),
            this
        )
    }

    override fun n(
        p0: RefreshFooter?,
        p1: Boolean,
        p2: Float,
        headerTranslationViewY: Int,
        p4: Int,
        p5: Int
    ) {
        // The sign is flipped before the value is passed, so a translation of -30 reaches the blur
        // calculation as 30.
        val blurRadius = -headerTranslationViewY.toFloat()
        vNestScrollViewScrollBlur.calculateScrollWithRatio(
            findViewById(R.id.healthDataScroll),
            com.vivo.widget_loader.utils.DisplayUtils.dp2px(12F),
            0,
            healthTitle,
            null,
            blurRadius,
            this
        )
    }

    override fun y(p0: RefreshFooter?, p1: Int, p2: Int) {}

    override fun B(p0: RefreshHeader?, p1: Int, p2: Int) {}

    override fun C(p0: RefreshHeader?, p1: Int, p2: Int) {
    }

    override fun D(p0: RefreshFooter?, p1: Int, p2: Int) {}

    override fun F(p0: RefreshHeader?, p1: Boolean) {
        LogUtils.d(TAG, "onHeaderFinish")
    }

    private fun bindListeners() {
        // Tapping the selection pop-up clears the selection on whichever chart is current.
        chartBinding.weightChartPopView.setOnClickListener {
            getCurrentChartView()?.dismissSelection()
        }
        val manager = HealthThemeManager
        val pool = HealthColorConfigPool
        // The kg background starts selected because weightMode starts at 0.
        manager.applyBackground(chartBinding.imgSelectKg, pool.getSelectBackground(true))
        manager.applyBackground(chartBinding.imgSelectJin, pool.getSelectBackground(false))
        // Switches to the weight charts. A tap while already in mode 0 returns early, so the
        // selection is not reset for nothing.
        chartBinding.kgBtn.setOnClickListener {
            if (weightMode == 0) {
                return@setOnClickListener
            }
            // This must run before weightMode changes, because getCurrentChartView reads
            // weightMode and would otherwise reach the chart being switched to.
            getCurrentChartView()?.resetSelection()
            weightMode = 0//切换为体重图表
            manager.applyBackground(chartBinding.imgSelectKg, pool.getSelectBackground(true))
            manager.applyBackground(chartBinding.imgSelectJin, pool.getSelectBackground(false))
            // refreshChartView shows the chart for the new mode first, so refreshFixedView then
            // reads that chart's shown list.
            refreshChartView()
            refreshFixedView()
        }
        // Mirror of the kg handler for body-fat mode; the same reset-before-switch order applies.
        chartBinding.jinBtn.setOnClickListener {
            if (weightMode == 1) {
                return@setOnClickListener
            }
            getCurrentChartView()?.resetSelection()
            weightMode = 1//切换为体脂率图表
            manager.applyBackground(chartBinding.imgSelectJin, pool.getSelectBackground(true))
            manager.applyBackground(chartBinding.imgSelectKg, pool.getSelectBackground(false))
            refreshChartView()
            refreshFixedView()
        }

        // The UI work in these callbacks is wrapped in runOnUiThread, so the callbacks need not
        // arrive on the main thread. Success and failure both reload local data, so the charts are
        // rebuilt either way.
        cloudSyncTask.setSyncListener(object : ICloudSyncTask.ICloudSyncListener {
            override fun onSyncRefresh(isAutoRefresh: Boolean) {
                LogUtils.d(TAG, "onSyncStart")
                if (isAutoRefresh) {
                    runOnUiThread {
                        if (!toolbarLayout.Q0()) {
                            toolbarLayout.v0()
                        }
                    }
                }
            }

            override fun onSyncSuccess() {
                LogUtils.d(TAG, "onSyncSuccess")
                reloadAllData()
                runOnUiThread {
                    toolbarLayout.H0(1000, true, false)
                }
            }

            override fun onSyncFailed(reason: String) {
                LogUtils.d(TAG, "onSyncFail reason=$reason")
                reloadAllData()
                runOnUiThread {
                    toolbarLayout.H0(1000, false, false)
                }
            }

        })
        // Each refresh request from the title layout starts another sync; its outcome arrives
        // through the listener above.
        toolbarLayout.h1 { _ ->
            LogUtils.d(TAG, "onRefresh------------")
            cloudSyncTask.startSync()
        }

    }

    /**
     * Clears every BaseWeightChartView and the view model cache before reloading, so old and new
     * points do not mix. The latest result is not read here; it reaches the UI through the
     * latestData collector set up in initData.
     */
    private fun reloadAllData() {
        lifecycleScope.launch {
            val subViewList = chartViewList.filterIsInstance<BaseWeightChartView>()
            subViewList.forEach {
                it.clearChartData()
            }
            viewModel.clearData()
            loadRecentData()
            viewModel.loadWeekData()
            viewModel.loadMonthData()
            viewModel.loadYearData()
        }
    }

    override fun onLoadPrePage(
        view: View,
        alignIndex: Int,
        firstData: BasePointWeight
    ) {
        // Fetches an earlier page only when the first visible point is close to the oldest point
        // already shown. The threshold is 14 days for week, 61 for month and 730 for year, picked
        // by the chart's mChartType.
        LogUtils.i(TAG, "onLoadPrePage first:${firstData.timestamp.format()}")
        var detailData: List<BasePointWeight> = mutableListOf()
        var chartType = -1
        if (view is WeightChartView) {
            chartType = (view as WeightChartView).mChartType
            detailData = (view as WeightChartView).getCurShownList()
        } else if (view is WeightBfrChartView) {
            chartType = (view as WeightBfrChartView).mChartType
            detailData = (view as WeightBfrChartView).getCurShownList()
        }
        // Nothing is shown yet, so there is no reference point to measure the gap from.
        if (detailData.isEmpty()) return

        // Whole days from the oldest shown point to firstData, truncated. For example, 10.5 days
        // gives 10, which is within the 14-day week threshold, so a load runs.
        val hintDay = (firstData.timestamp - detailData.first().timestamp) / (24 * 60 * 60 * 1000)
        when (chartType) {
            1 -> {
                if (hintDay <= 14) {
                    // Subtracting 1 ms asks for data strictly before firstData, so firstData
                    // itself is not fetched again.
                    viewModel.loadPreWeekData(firstData.timestamp - 1)
                }
            }
            2 -> {
                if (hintDay <= 61) {
                    viewModel.loadPreMonthData(firstData.timestamp - 1)
                }
            }
            3 -> {
                if (hintDay <= 730) {
                    viewModel.loadPreYearData(firstData.timestamp - 1)
                }
            }
        }
    }

    /**
     * Paging runs only backward in time; forward requests are logged and ignored.
     */
    override fun onLoadNextPage(view: View, alignIndex: Int, lastIndex: Int, lastData: BasePointWeight) {
        LogUtils.v(TAG, "onLoadNextPage: skip")
    }

    override fun onShownListChanged(
        view: View,
        shownList: List<BasePointWeight>,
        isFirstPage: Boolean,
        isLastPage: Boolean,
        afterScroll: Boolean,
    ) {
        // Hidden charts also report; only the chart currently shown may update alignment and the
        // summary.
        if (getCurrentChartView() != view) return
        if (shownList.isNotEmpty())  {
            // Alignment changes only after a user scroll. Week and year take the last shown point.
            // Month is capped at the month's length: 31 shown points whose first point falls in a
            // 28-day month give index min(30, 27) = 27.
            if (afterScroll) {
                val lastRealIndex = shownList.size - 1
                alignTimeStamp = shownList[when (view) {
                    chartBinding.weekChartView -> lastRealIndex
                    chartBinding.monthChartView -> min(
                        lastRealIndex,
                        DateUtils.getDaysOfMonth(shownList[0].timestamp) - 1
                    )
                    chartBinding.yearChartView -> lastRealIndex
                    else -> lastRealIndex
                }].timestamp
                // Stored in the view model as well as locally.
                viewModel.setAlignTimeStamp(alignTimeStamp)
            }
            // When getPopData returns null, fixedView keeps its previous data.
            viewModel.getPopData(shownList, weightMode)?.let { chartBinding.fixedView.setData(it) }
        }
    }

    //region 更新图表
    private fun refreshChartView() {
        // Hides every chart, re-applies the chart type, scrolls the new chart to alignTimeStamp if
        // one is set, and only then makes it visible. On tab 0 the selected view is null, so
        // nothing is shown again here.
        chartViewList.forEach { it.visibility = View.GONE }
        updateChartType()
        val selectView = getCurrentChartView()
        LogUtils.d(TAG, "refreshChartView selectView=$selectView,mAlignTimeStamp=$alignTimeStamp")
        if (alignTimeStamp != 0L) {
            selectView?.scrollToIndex(DateUtils.getAlignIndex(alignTimeStamp))
        }
        selectView?.visibility = View.VISIBLE
    }

    /**
     * Replaces the selection pop-up with the fixed summary, built from the current chart's shown
     * points; a chart that is not a BaseWeightChartView gives an empty list.
     */
    private fun refreshFixedView() {
        chartBinding.weightPopFixedView.visibility = View.GONE
        chartBinding.fixedView.visibility = View.VISIBLE
        getCurrentChartView()?.let {
            val shownData = (it as? BaseWeightChartView)?.getCurShownList() ?: listOf()
            chartBinding.fixedView.setData(viewModel.getPopData(shownData, weightMode))
        }
    }

    /**
     * Stores the tab index (1 week, 2 month, 3 year) as mChartType on the chart for the current
     * mode, which onLoadPrePage reads to pick its threshold; tab 0 changes nothing.
     */
    private fun updateChartType() {
        if (weightMode == 0) {
            when (viewModel.getSelectedTab()) {
                1 -> chartBinding.weekChartView.setMChartType(
                    viewModel.getSelectedTab()
                )
                2 -> chartBinding.monthChartView.setMChartType(
                    viewModel.getSelectedTab()
                )
                3 -> chartBinding.yearChartView.setMChartType(
                    viewModel.getSelectedTab()
                )
            }
        } else {
            when (viewModel.getSelectedTab()) {
                1 -> chartBinding.weekBfrChartView.setMChartType(
                    viewModel.getSelectedTab()
                )
                2 -> chartBinding.monthBfrChartView.setMChartType(
                    viewModel.getSelectedTab()
                )
                3 -> chartBinding.yearBfrChartView.setMChartType(
                    viewModel.getSelectedTab()
                )
            }
        }
    }

    //endregion

    override fun onColumnSelected(
        view: View,
        selectedIndex: Int,
        selectedColumnData: ColumnData,
        selectedRealData: BasePointWeight,
        xAlignParent: Float,
    ) {
        updatePopView(selectedRealData, xAlignParent)
    }

    /**
     * Swaps the fixed summary for the pop-up at x. The year tab formats the date as year-month,
     * the other tabs as year-month-day.
     */
    private fun updatePopView(data: BasePointWeight, x: Float) {
        chartBinding.fixedView.visibility = View.INVISIBLE
        chartBinding.weightPopFixedView.visibility = View.VISIBLE
        val format =
            if (viewModel.getSelectedTab() == 3) getString(R.string.date_format_yyyy_M)
            else getString(R.string.date_format_yyyy_M_d)
        val date = TimeUtils.getDateString(data.timestamp, format)
        chartBinding.weightChartPopView.moveTo(x)
        // Both modes test data.value to decide whether the point has data; in mode 1 the number
        // shown is bfrValue.
        if (data.value > 0) {
            val realValue = if (weightMode == 0) {
                data.value
            } else {
                data.bfrValue
            }
            val weightData = viewModel.createPopData(weightMode, realValue)
            weightData.time = date
            // Marks a single reading per column, counted with size for weight and bodyFatSize for
            // body fat.
            weightData.onlyOneData = if (weightMode == 0) data.size == 1 else data.bodyFatSize == 1
            LogUtils.d(TAG, "updatePopView: $data")
            chartBinding.weightPopFixedView.setPopData(weightData, true)
            //播报单日数据
            getCurrentChartView()?.announceForAccessibility(chartBinding.weightPopFixedView.contentDescription)
        } else {
            // A point with no value still shows its date in the pop-up.
            chartBinding.weightPopFixedView.showNoData(date)
        }
    }

    /**
     * Inverse of updatePopView's swap; INVISIBLE keeps the pop-up's layout space.
     */
    private fun resetPopView() {
        chartBinding.fixedView.visibility = View.VISIBLE
        chartBinding.weightPopFixedView.visibility = View.INVISIBLE
    }

    override fun titleSetting(toolbarLayout: HealthBaseTitle?) {
        super.titleSetting(toolbarLayout)
        // The tip is built here but shown only on first open, below.
        tipsPopupWindow = VTipsPopupWindow(this)
        tipsPopupWindow?.C(Gravity.TOP or Gravity.RIGHT)
        tipsPopupWindow?.F(getString(R.string.click_add_weight))
        tipsPopupWindow?.setOutsideTouchable(false)
        var addMore = 0
        toolbarLayout?.let {
            it.resetTitle()
            it.setTitle(initTitleTxt())
            it.showBackIcon()
            // The returned id is kept in addMore so the click listener can tell the add item from
            // the more item.
            addMore = it.addMenuItem(3874)
            it.setButtonTextRes(addMore, R.string.add_weight)
            it.popupViewDrawable(true)
            it.setPopupViewDrawable(HealthBaseTitle.getCommonResource(3861))
            it.setNavigationOnClickListener {
                onBackPressed()
            }
            it.setButtonTextRes(65521, R.string.more)
            it.setMenuItemClickListener { menuItem ->
                if (menuItem != null && addMore == menuItem.itemId) {
                    // Adding requires login; request code 10 is the one onActivityResult checks.
                    if (mAccountService.isLogin()) {
                        ARouter.getInstance().build("/physical/weight/add")
                            .navigation(this, 10)
                    } else {
                        mAccountService.login(this@WeightDataActivity)
                    }
                } else if (menuItem != null && 65521 == menuItem.itemId) {
                    // The popup is built on the first tap and reused after that; showMoreMenu
                    // repeats the null check itself.
                    if (listPopupWindow == null) {
                        showMoreMenu()
                    }
                    listPopupWindow?.show()
                }
                true
            }
            it.updateMenu()

            // Runs after a post so the menu item view can be looked up. The first-open flag is
            // cleared only if the activity is still alive when the tip is shown, so a closed
            // screen leaves the tip for the next open.
            val isFirst = SPUtil.get("key_first_open_weight_detail", true) as Boolean
            if (isFirst) {
                it.post {
                    val addView = it.getMenuItemView(addMore)
                    if (!isFinishing && !isDestroyed) {
                        tipsPopupWindow?.J(addView)
                        SPUtil.put("key_first_open_weight_detail", false)
                    }
                }
            }
        }
    }

    /**
     * Position 0 opens the record list (login required, same request code 10); any other position
     * opens the height picker.
     */
    private fun showMoreMenu() {
        if (listPopupWindow == null) {
            listPopupWindow = VListPopupWindow(this)
            val allDataItem = VDropDownListItem(getString(R.string.physical_all_data))
            val heightItem = VDropDownListItem(getString(R.string.update_height))
            val arrayList = ArrayList<VDropDownListItem>()
            arrayList.add(allDataItem)
            arrayList.add(heightItem)
            listPopupWindow?.let { window ->
                window.setItemDataInfos(arrayList)
                window.setAnchorView(healthTitle?.popupView)
                window.setDefaultDropDownOffset()
                window.setDefaultDropDownOffsetHorPlusOffset(-DisplayUtils.dip2px(this, 6.0F))
                window.setDefaultDropDownOffsetVerPlusOffset(DisplayUtils.dip2px(this, 6.0F))
                window.setOnItemClickListener { _, _, position, _ ->
                    if (window.isShowing) {
                        window.dismiss()
                    }
                    if (position == 0) {
                        if (mAccountService.isLogin()) {
                            ARouter.getInstance().build("/physical/weight/record")
                                .navigation(this, 10)
                        } else {
                            mAccountService.login(this)
                        }
                    } else {
                        showHeightDialog()
                    }
                }
            }
        }
    }

    private fun showHeightDialog() {
        // 201 picker entries, "50" through "250".
        val heightMax = Array(201) { (it + 50).toString() }

        var heightPair = mAccountService.getAccountInfo()
        // A missing or zero stored height defaults the picker to "170".
        var initHeight = heightPair?.height?.takeIf { it != 0 }?.toString() ?: "170"

        val title = ResourceUtils.getString(R.string.user_height)
        heightDialog = DialogManager.getVivoDialog(
            DialogManager.DialogParameters(this)
                .setTitle(R.string.mine_height) // 设置标题
                .setPositiveButton(R.string.common_sure) // 设置正面按钮
                .setNegativeButton(R.string.common_cancel)
                .setType(DialogManager.TYPE_PICKER) // 设置对话框类型
                .setPickerUnit(title)
                .setPickerData(heightMax)
                .setPickerDefaultValueStr(initHeight)
                .setCancelBtnShow(true)
                .setPickerOnSelectListener { _, data, _ ->
                    if (data is String) {
                        // Only the last picked value is kept; nothing is saved until the positive
                        // button is pressed.
                        initHeight = data
                    }
                }
                .setOnClickListener { _, which ->
                    if (which == DialogInterface.BUTTON_POSITIVE) {
                        // The height is written both to the local account object and to the update
                        // payload; with no account info, nothing is saved.
                        heightPair?.let {
                            it.height = initHeight.toInt()
                            val updateAccountInfo = UpdateAccountInfo()
                            updateAccountInfo.create()
                            updateAccountInfo.data.height = initHeight.toInt()
                            mAccountService.updateAccount(it, updateAccountInfo, false)
                        }
                    }
                }
        )
        heightDialog?.show()
    }


    override fun onDestroy() {
        // Dismissed before the activity goes away so the dialog's window is not leaked.
        heightDialog?.dismiss()
        super.onDestroy()
        viewModel.clearData()
        chartBinding.weightLoadingView.hideLoading()

        // Each bar chart is destroyed and released, then the sync task is stopped and released, so
        // no sync callback outlives the screen.
        chartViewList.filterIsInstance<BaseWeightChartView>().forEach {
            it.destroy()
            it.release()
        }

        cloudSyncTask.stopSync()
        cloudSyncTask.release()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Code 10 comes from the add and record screens. A RESULT_OK starts a sync, and its
        // success or failure reloads all charts.
        if (requestCode == 10 && resultCode == Activity.RESULT_OK){
            // 数据如果发生改变需要重新同步体重数据
            cloudSyncTask.startSync()
        }
    }

    /**
     * Brings the fixed summary back when a chart clears its selection.
     */
    override fun onColumnDismiss(view: View) {
        resetPopView()
    }

    override fun onPause() {
        // The first-open tip does not stay on screen after the activity leaves the foreground.
        tipsPopupWindow?.dismiss()
        super.onPause()
    }

    override fun onContentViewCreated(inflater: LayoutInflater, container: ViewGroup) {
        // The container background is cleared and the chart layout is attached to it.
        container.background = null
        chartBinding = LayoutWeightChartBinding.inflate(inflater, container, true)
        // The gauge gets one color per WeightStatus entry and four equal 0.25 shares.
        chartBinding.latestChartView.setSectors(
            WeightStatus.getStatusColor().map { ResourceUtils.getColor(it) }.toIntArray(),
            floatArrayOf(0.25f, 0.25f, 0.25f, 0.25f)
        )
    }

    /**
     * Dismisses the selection on the old chart before setSelectedTab changes what
     * getCurrentChartView returns. It then shows the gauge for tab 0, or the tab's chart with its
     * shown data for tabs 1–3.
     */
    override fun onTabSelected(index: Int) {
        super.onTabSelected(index)
        LogUtils.i(TAG, "onTabSelected: $index")
        getCurrentChartView()?.dismissSelection()
        viewModel.setSelectedTab(index)
        chartViewList.forEach { it.visibility = View.GONE }
        if (index == 0) {
            viewModel.clearAnimTime()
            chartBinding.rlContentTab.visibility = View.GONE
            chartBinding.fixedView.setData(viewModel.getPopData(emptyList(), weightMode))
            chartBinding.latestChartView.visibility = View.VISIBLE
        } else {
            chartBinding.rlContentTab.visibility = View.VISIBLE
            getCurrentChartView()?.let {
                val shownData = (it as? BaseWeightChartView)?.getCurShownList() ?: listOf()
                chartBinding.fixedView.setData(viewModel.getPopData(shownData, weightMode))
                it.visibility = View.VISIBLE
            }
        }
        // The body-data card is visible only on the latest tab, and only when the latest record
        // reports a change.
        chartBinding.bodyDataCard.visibility =
            if (index == 0) {
                if (hasChange) View.VISIBLE else View.INVISIBLE
            } else
                View.INVISIBLE

        // 埋点上报
        TrackerUtil.onSingleEvent(
            "A89|10979",
            mapOf("type" to "2", "tab" to (index + 1).toString())
        )
    }

    /**
     * Reuses the shared exercise content layout: the trend, card and label sections are hidden and
     * the about-weight text is filled in.
     */
    override fun initContentView(inflater: LayoutInflater, container: ViewGroup) {
        contentBinding = LayoutExerciseContentBinding.inflate(inflater, container, true)
        contentBinding.run {
            layoutTend.visibility = View.GONE
            cardViewLayoutTendFirst.visibility = View.GONE
            cardViewLayoutTendSecond.visibility = View.GONE
            sportClassifyContainer.setTitle(getString(R.string.about_weight))
            sportClassifyTxt.text = getString(R.string.about_weight_txt)
            labelContainer.visibility = View.GONE
        }
    }

    /**
     * Maps weightMode and the selected tab to one bar chart; tab 0, or a mode outside 0 and 1,
     * gives null.
     */
    private fun getCurrentChartView(): AbsBarChartView<BasePointWeight, ColumnData>? {
        return if (weightMode == 0) {
            when (viewModel.getSelectedTab()) {
                1 -> chartBinding.weekChartView
                2 -> chartBinding.monthChartView
                3 -> chartBinding.yearChartView
                else -> null
            }
        } else if (weightMode == 1) {
            when (viewModel.getSelectedTab()) {
                1 -> chartBinding.weekBfrChartView
                2 -> chartBinding.monthBfrChartView
                3 -> chartBinding.yearBfrChartView
                else -> null
            }
        } else {
            null
        }
    }
    //endregion

    private var cloudSyncTask = WeightCloudSyncTask()

    /**
     * Installs a retry handler that shows loading and reloads everything, then shows the error
     * state with the trend arrows hidden.
     */
    private fun showError(e:Throwable) {
        LogUtils.w(TAG, "show error",e)
        chartBinding.weightLoadingView.setOnLoadingListener {
            LogUtils.d(TAG, "on click retrying")
            showLoading()
            reloadAllData()
        }
        chartBinding.weightLoadingView.showError()
        chartBinding.trendArrows.visibility = View.GONE
    }
    private fun showLoading(){
        LogUtils.d(TAG, "showLoadingView")
        chartBinding.weightLoadingView.showLoading()
        chartBinding.trendArrows.visibility = View.GONE
    }

    /**
     * Shows the content. fixedView is refreshed only while tab 0 is selected, because the other
     * tabs fill it from their chart data. The center text falls back to "--" for a null record.
     */
    internal fun updateRecentDataUi(recentData: WeightLatestUIData?) {
        chartBinding.weightLoadingView.showContent()
        chartBinding.trendArrows.visibility = View.VISIBLE
        LogUtils.d(TAG, "updateRecentDataUi: $recentData")
        if (viewModel.getSelectedTab() == 0) {
            chartBinding.fixedView.setData(recentData)
        }
        chartBinding.latestChartView.setShowIndicator(recentData != null)
        chartBinding.weightCenterView.text = recentData?.weight2?.toString() ?: "--"
        chartBinding.weightUnit.visibility = if (recentData == null) View.GONE else View.VISIBLE
        recentData?.let {
            hasChange = it.dataChange != 0f
            chartBinding.bodyDataCard.visibility =
                if (
                    viewModel.getSelectedTab() == 0 && hasChange
                ) View.VISIBLE else View.INVISIBLE

            //根据weight数据结果更新UI，负数显示绿色，正数显示红色，显示减重、增重icon
            chartBinding.weightMore.visibility =
                if (it.dataChange > 0) View.VISIBLE else View.GONE
            chartBinding.weightLess.visibility =
                if (it.dataChange < 0) View.VISIBLE else View.GONE
            chartBinding.weightDataChange.text = getString(R.string.weight_dada, abs(it.dataChange).toString())
            chartBinding.weightDataChange.setTextColor(
                getColor(
                    if (it.dataChange < 0) R.color.color_FF16B898
                    else R.color.temperature_high_bg
                )
            )
            // The status level picks both the gauge indicator and the index into
            // WeightStatus.getStatusColor for the text color.
            chartBinding.latestChartView.setIndicator(it.status.getLevel(), it.status.getProgress())
            with(chartBinding.statusContainer) {
                visibility = View.VISIBLE
                text = getString(it.status.getDescRes())
                setTextColor(getColor(WeightStatus.getStatusColor()[it.status.getLevel()]))
            }
        } ?: run {
            // A null record hides the card and status and clears hasChange.
            chartBinding.bodyDataCard.visibility = View.INVISIBLE
            chartBinding.statusContainer.visibility = View.GONE
            hasChange = false
        }
        // Every update ends with the fixed summary visible and the selection pop-up hidden.
        resetPopView()
    }

}
