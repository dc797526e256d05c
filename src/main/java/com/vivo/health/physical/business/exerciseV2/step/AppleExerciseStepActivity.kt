/*
 * Shows step counts in four bar charts (daily, week, month, year), with a summary panel for the
 * period's total and target progress and a popup for a selected column. Launch extras fill the
 * autowired fields. initView wires the charts, and initData subscribes to AppleStepViewModel
 * LiveData, which first delivers the local mmkv chart map and then fetched step points and
 * statistics. The chart callbacks (onPageShown, onLoadPrePage, onColumnSelect) pass scroll
 * position and selection back to the view model. alignTimeStamp and lastTabIndex are shared by
 * these callbacks and the observers to decide when a chart is moved to a column.
 */
package com.vivo.health.physical.business.exerciseV2.step

import android.annotation.SuppressLint
import android.content.res.Configuration
import android.graphics.Paint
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
import com.vivo.health.lib.router.physical.HealthPoint
import com.vivo.health.physical.R
import com.vivo.health.physical.business.formatDayOfMonth
import com.vivo.health.physical.business.exerciseV2.BaseAppleExerciseActivity
import com.vivo.health.physical.business.exerciseV2.base.data.StepStatisticalDataModel
import com.vivo.health.physical.business.exerciseV2.step.view.StepBarChartView
import com.vivo.health.physical.business.exerciseV2.step.viewmodel.AppleStepViewModel
import com.vivo.health.physical.business.newexercise.data.ExerciseDataAdapter
import com.vivo.health.physical.databinding.LayoutStepChartBinding
import com.vivo.health.physical.databinding.StepChartFixedDataBinding
import com.vivo.health.physical.databinding.ViewChartPopDataBinding
import com.vivo.health.physical.target.TargetManager
import com.vivo.health.physical.target.TargetSettingInterface
import com.vivo.health.physical.util.DateUtils
import com.vivo.health.physical.view.common.AbsBarChartView
import com.vivo.health.physical.view.common.MultiColumnData
import com.vivo.health.utils.ResourceUtils
import com.vivo.health.utils.log.LogUtils
import java.lang.reflect.Method
import utils.FontSizeLimitUtils

@Route(path = "/physical/apple/exercise")
class AppleExerciseStepActivity : BaseAppleExerciseActivity(),
    AbsBarChartView.OnDataLoadListener<HealthPoint>,
    AbsBarChartView.OnColumnSelectListener<MultiColumnData, HealthPoint> {

    /**
     * Created on first access and shared by all four charts and every observer registered in
     * initData.
     */
    val viewModel: AppleStepViewModel by lazy {
        ViewModelProviders.of(this).get(AppleStepViewModel::class.java)
    }


    /**
     * Passed to viewModel.fetchDataByTimestamp each time the mmkv chart map arrives; stays 0 when
     * the launch extras lack it.
     */
    @Autowired(name = "timestamp")
    @JvmField
    var timestamp: Long = 0

    lateinit var binding: LayoutStepChartBinding
    /**
     * Alignment time of the period being viewed; 0 means not yet known, and onTabSelected only
     * refetches once it is above 0. Set by requestEndLiveData, jumpToWeekTab and manual scrolling
     * in onPageShown.
     */
    var alignTimeStamp: Long = 0
    var accountService: IAccountService? = null
    /**
     * Keyed by the same chart index that getBarChartView uses (0 daily through 3 year);
     * loadChartData reads the entry for cur.
     */
    var mmkvDataMap: Map<Int, List<HealthPoint>>? = null // 从本地 mmkv 获取的图表数据
    @JvmField
    @Autowired(name = "type")
    var type: Int = -1

    /**
     * 来源
     */
    @JvmField
    @Autowired(name = "page_from")
    var pageFrom: Int = -1

    /**
     * ARouter中传入的from
     */
    @JvmField
    @Autowired(name = "from")
    var from: String = "1"

    /**
     * Chart index whose data was last placed by an observer, -1 until the first load; incoming tab
     * indices are compared against it so the same chart is not repositioned twice.
     */
    var lastTabIndex = -1
    //目标
    var stepTarget: Int = 2000

    /**
     * A parsed "from" parameter wins: "widget" gives "3" and any other value "5". Without it the
     * autowired pageFrom is returned, for example "-1" when no page_from extra was passed.
     */
    override fun trackFrom(): String {
        val paramFrom = ParamUtils.parseParam(intent).getParam("from")
        if (paramFrom != null) {
            return if (TextUtils.equals(paramFrom, "widget")) "3" else "5"
        }
        return pageFrom.toString()
    }

    /**
     * Returns "23" whenever a parsed "from" parameter exists; otherwise it returns the raw "from"
     * string extra, or "1" when that extra is absent.
     */
    override fun trackPageFrom(): String {
        if (ParamUtils.parseParam(intent).getParam("from") != null) {
            return "23"
        }
        return intent.getStringExtra("from") ?: "1"
    }

    override fun getTargetType(): Int = 1

    override fun getThemeColor(): Int = ResourceUtils.getColor(R.color.color_579CF8)

    override fun getTitleRes(): Int = R.string.health_steps

    /**
     * Maps a chart index to its view: 1 week, 2 month, 3 year, and any other value, including 0,
     * the daily chart. The default argument is cur, so most callers act on the current tab's
     * chart.
     */
    fun getBarChartView(type: Int = cur): StepBarChartView {
        return when (type) {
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


    /**
     * Inflates straight into container (attachToRoot true), so binding is ready before initView
     * touches the charts.
     */
    override fun initViewBinding(inflater: LayoutInflater, container: ViewGroup) {
        binding = LayoutStepChartBinding.inflate(inflater, container, true)
    }

    override fun scrollViewCanScroll(): Boolean = true

    override fun canJumpToWeekTab(): Boolean = true

    override fun initView() {
        super.initView()
        LogUtils.d(TAG, "initView: ")
        // At this point mmkvDataMap is still null and alignTimeStamp is 0, so this call only sizes
        // and shows the current chart and resets its selection. Nothing is loaded or fetched yet.
        onTabSelected(cur)
        getTabLayout().getTabAt(cur)?.select()
        // Only the week, month and year charts get a target line; the index argument must match
        // getBarChartView's mapping.
        setupChartView(binding.dailyBarChartView, false, 0)
        setupChartView(binding.weekBarChartView, true, 1)
        setupChartView(binding.monthBarChartView, true, 2)
        setupChartView(binding.yearBarChartView, true, 3)
        initListener()
        prepareChartLayout()
        // Keeps the charts, progress bar and container out of system night-mode recolouring; dark
        // styling is set explicitly just below instead.
        NightModeSettings.forbidNightMode(binding.dailyBarChartView, 0)
        NightModeSettings.forbidNightMode(binding.weekBarChartView, 0)
        NightModeSettings.forbidNightMode(binding.monthBarChartView, 0)
        NightModeSettings.forbidNightMode(binding.yearBarChartView, 0)
        NightModeSettings.forbidNightMode(getFixedDataView().progressBar, 0)
        NightModeSettings.forbidNightMode(binding.chartContainer, 0)
        if (NightModeSettings.isNightMode()) {
            getFixedDataView().progressBar.setDarkMode(true)
        }
        //适配夜间模式
        if (NightModeSettings.isNightMode()) {
            binding.popView.root.background =
                resources.getDrawable(R.drawable.shape_physical_corner_time_bg_night)
        }
    }

    override fun onTabSelected(index: Int) {
        super.onTabSelected(index)
        LogUtils.d(TAG, "onTabSelected: cur=${cur} index=${index}  alignTimeStamp=$alignTimeStamp")

        // When cur differs from index, both the summary and the popup are hidden until new
        // statistics or a column selection shows one again.
        if (cur != index) {
            binding.fixedView.root.visibility = View.INVISIBLE
            binding.popView.root.visibility = View.INVISIBLE
        }

        changeViewHeight(index)
        getBarChartView().mChartType = index
        // -1 clears any selected column, so a selection does not carry across tabs.
        getBarChartView().mSelectedIndex = -1
        hideFixedViews()

        // A chart that has never shown points is filled from the cached mmkv map first, so the
        // switch has something to draw before the fetch returns.
        if (getBarChartView().curShownList.isEmpty()) {
            loadChartData(mmkvDataMap)
        }
        viewModel.selectChart(getBarChartView().curShownList, cur)
        // The view model is told about the alignment time, and a fetch for cur is started, only
        // once that time is known. Before then, requestEndLiveData triggers the first fetch.
        if (alignTimeStamp > 0) {
            viewModel.updateAlignTimeStamp(alignTimeStamp)
            viewModel.fetchStepData(alignTimeStamp, cur)
        }
        // true marks a tab change, which stops updateChartViewTarget from sending the shown list a
        // second time.
        updateChartViewTarget(true)
    }

    override fun jumpToWeekTab() {
        // Aligns to the current time and asks the current chart to select today. notifyData gets
        // the column time for that chart type, derived from the new alignment.
        alignTimeStamp = DateUtils.getAlignTimeStamp(System.currentTimeMillis())
        LogUtils.d(TAG, "jumpToWeekTab:alignTimeStamp=${alignTimeStamp}")
        getBarChartView(cur).isFirstSelectToday = true
        getBarChartView(cur).notifyData(getColumnTime(alignTimeStamp))
        getTabLayout().getTabAt(cur)?.select()
    }

    fun prepareChartLayout() {
    }


    override fun initData() {
        super.initData()
        binding.chartContainer.visibility = View.VISIBLE
        FontSizeLimitUtils.resetFontsizeIfneeded(this, getPopView().tvTime, 6)
        // Looked up once here; the target tap handler in initListener reads it.
        accountService =
            ARouter.getInstance().build("/moduleAccount/provider").navigation() as IAccountService

        // First delivery of the alignment time: it is stored, the view model is initialised with
        // it, and steps for the current chart are fetched. Null emissions are ignored.
        viewModel.requestEndLiveData.observe(this) {
            it ?: return@observe
            this.alignTimeStamp = it
            LogUtils.d(TAG, "requestEndLiveData  alignTimeStamp=$alignTimeStamp")
            viewModel.initAlignTimeStamp(it)
            viewModel.fetchStepData(it, cur)
        }

        // Pair of chart index and alignment time. Only an index different from lastTabIndex moves
        // a chart: with lastTabIndex 1, an emission (1, t) is ignored, while (2, t) repositions
        // the month chart and sets lastTabIndex to 2.
        viewModel.alignTimestampLiveData.observe(this) {
            it ?: return@observe
            val columnTime = getColumnTime(it.second)
            LogUtils.d(
                TAG,
                "alignTimestampLiveData: cur=${it.first}  lastTabIndex=${lastTabIndex} " +
                        " alignTimeStamp=$alignTimeStamp   columnTime=$columnTime"
            )
            if (it.first != lastTabIndex) {
                getBarChartView(it.first).notifyData(columnTime)
                lastTabIndex = it.first
            }
        }

        // Pair of chart index and step points; a null list only hides the loading indicator.
        viewModel.stepExerciseLiveData.observe(this) {
            it ?: return@observe
            LogUtils.d(
                TAG,
                "stepExerciseLiveData: cur=${it.first}  last=$lastTabIndex  alignTimeStamp=$alignTimeStamp  colume time=${
                    getColumnTime(
                        alignTimeStamp
                    )
                }"
            )
            hideLoading()
            if (it.second != null) {
                // Posted so the update runs through the chart's message queue, after any pending
                // layout.
                getBarChartView().post {
                    // -1 keeps the current position. A further batch for the same chart (it.first
                    // == lastTabIndex) does not jump, while the first batch for a new chart
                    // scrolls to the column time of alignTimeStamp.
                    val columnTime =
                        if (it.first == lastTabIndex) -1L else getColumnTime(
                            alignTimeStamp
                        )
                    // setDefaultData(false) is the counterpart of the true that loadChartData sets
                    // for the cached mmkv points.
                    getBarChartView(it.first).setDefaultData(false)
                    getBarChartView(it.first).addData(
                        it.second!!,
                        -1,
                        true,
                        columnTime
                    )
                    lastTabIndex = it.first
                }
            }
        }

        // Null is passed through, and updateStatisticalView then shows the no-data placeholder.
        viewModel.stepStatisticalLiveData.observe(this) {
            LogUtils.d(
                TAG,
                "stepStatisticalLiveData: $it"
            )
            updateStatisticalView(it)
        }

        viewModel.stepMMKVDataMap.observe(this) {
            it ?: return@observe
            LogUtils.d(TAG, "stepMMKVDataMap: $it")
            // Stored for later tab switches. It is drawn only when indices 0 and 1 both have
            // points, and every non-null map is followed by a fetch for the launch timestamp.
            mmkvDataMap = it
            // 返回的map中的数据不全，跳过显示
            if (!it[0].isNullOrEmpty() && !it[1].isNullOrEmpty()) {
                loadChartData(it)
                hideLoading()
            }
            viewModel.fetchDataByTimestamp(timestamp)
        }

        // Started only after every observer above is attached.
        viewModel.fetchStatisticalData()
    }

    /**
     * Draws the cached list for cur into its chart and marks it as default data; it does nothing
     * when the map or its cur entry is null. hasDefaultData later makes onLoadPrePage skip
     * fetching older pages for that chart.
     */
    fun loadChartData(mmkvData: Map<Int, List<HealthPoint>>?) {
        mmkvData?.let {
            val data = it[cur]
            data?.let { p ->
                val targetChartView = getBarChartView(cur)
                targetChartView.mOnDataLoadListener = this
                targetChartView.mOnColumnSelectListener = this
                targetChartView.mChartType = cur
                targetChartView.setDefaultData(true)
                targetChartView.addData(p)
                targetChartView.hasDefaultData = true
            }
        }
    }

    private fun initListener() {
        // Tapping the popup clears the current chart's column selection.
        binding.popView.root.setOnClickListener {
            getBarChartView().clearSelection()
        }
        // When logged in, simple mode routes to the goal page, and other modes get a TargetManager
        // dialog seeded with stepTarget; a new target refreshes the chart's target line. When
        // logged out, the user is sent to login.
        getFixedDataView().targetLayout.setOnClickListener {
            if (accountService!!.isLogin) {
                if (VivoHealthFavor.isSimpleMode()) {
                    ARouter.getInstance().build("/moduleMine/person/apple/goal")
                        .withInt("targetSettingType", 0)
                        .withString("from", "/main/home")
                        .navigation()
                } else {
                    val manager = TargetManager(this, 0, stepTarget.toString())
                    manager.setInterface(object : TargetSettingInterface {
                        override fun onTargetSet() {
                            showToast(getString(R.string.new_target_start_from_today))
                            updateChartViewTarget(false)
                        }

                        override fun onTargetError() {
                            showToast(getString(R.string.loading_error))
                        }
                    })
                    manager.showDialog()
                }
            } else {
                LogUtils.d("LOGIN_FROM", "MINE_ll_bodybuilding")
                accountService!!.login(this)
            }
        }

        // Dims the target area while it is pressed and restores it on up or cancel; returning
        // false leaves the event to the click listener above.
        getFixedDataView().targetLayout.setOnTouchListener { v, event ->
            when (event.action) {
                MotionEvent.ACTION_DOWN -> {
                    v!!.alpha = 0.3f
                }
                MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> v!!.alpha = 1f
            }
            return@setOnTouchListener false
        }
    }

    override fun onToday() {
        super.onToday()
        // The chart scrolls to today only when the view model reports that no load is in progress.
        if (!viewModel.isLoading()) {
            getBarChartView().autoSwipeToToday(isSmoothScroll())
        }
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        // Posted so the popup is placed against the chart's size after the configuration change is
        // applied.
        getBarChartView().post {
            getBarChartView().layoutPopupView()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Only the current chart is cleaned, while all four are dismissed.
        getBarChartView().clean()
        binding.dailyBarChartView.dismiss()
        binding.weekBarChartView.dismiss()
        binding.monthBarChartView.dismiss()
        binding.yearBarChartView.dismiss()
        if (AppUtils.canBeBreak(this)){
            AppUtils.onBreakActivityDestroy(this)
        }
    }


    /**
     * True until the first onResume finishes, so that first updateChartViewTarget(false) does not
     * resend the shown list.
     */
    var firstResume = true
    override fun onResume() {
        super.onResume()
        updateChartViewTarget(false)
        firstResume = false
    }


    /**
     * Swaps the summary panel for the popup, fills the popup from the selected point and aligns it
     * horizontally to xAlignParent. It then records a click event that reports the tab as cur + 1.
     */
    override fun onColumnSelect(
        selectedIndex: Int,
        selectedColumnData: MultiColumnData,
        selectedRealData: HealthPoint,
        xAlignParent: Float
    ) {
        binding.fixedView.root.visibility = View.INVISIBLE
        binding.popView.root.visibility = View.VISIBLE
        updatePopView(selectedRealData)

        LogUtils.d(
            TAG,
            "onColumnSelect: selectedIndex=${selectedIndex}  pop width=${binding.popView.root.width}" +
                    "  chart width=${getBarChartView().width}  xAlignParent = $xAlignParent"
        )
        val txt1Width = getPopView().tvTitle.paint.measureText(getPopView().tvTitle.text.toString())
        val txt2Width = getPopView().tvData.paint.measureText(getPopView().tvData.text.toString())
        val txt4Width = getPopView().tvUnit.paint.measureText(getPopView().tvUnit.text.toString())
        // 优先使用 Paint 的 measureTextUseFLayout，不存在时回退到 measureText
        try {
            val method: Method =
                Paint::class.java.getDeclaredMethod(
                    "measureTextUseFLayout",
                    *arrayOf<Class<*>?>(String::class.java)
                )

            val result = method.invoke(
                getPopView().tvTime.paint,
                getPopView().tvTime.text.toString()
            )
            val txt3Width = result.toString().toFloat()
        } catch (e: Exception) {
            LogUtils.d(TAG, "onColumnSelect:NoSuchMethodException measureTextUseFLayout method not find")
            val txt3Width = getPopView().tvTime.paint.measureText(getPopView().tvTime.text.toString())
        }
        binding.popContainer.alignPopView(xAlignParent)
        TrackerUtil.onSingleEvent(
            "A89|10095",
            mapOf(
                "from" to from,
                "type" to (cur + 1).toString(),
                "click_type" to "9",
                "from_page" to pageFrom.toString()
            )
        )
    }

    override fun onColumnDismiss() {
        LogUtils.d(TAG, "onColumnDismiss: ")
        // Reverses onColumnSelect: the summary panel comes back and the popup is hidden.
        binding.fixedView.root.visibility = View.VISIBLE
        binding.popView.root.visibility = View.INVISIBLE
    }


    /**
     * 显示当前浮窗中的数据
     */
    fun updatePopView(data: HealthPoint) {
        binding.fixedView.root.visibility = View.INVISIBLE
        binding.popView.root.visibility = View.VISIBLE
        val total = ResourceUtils.getString(R.string.physical_total)
        val duration = ResourceUtils.getString(R.string.sleep_duration_daily_title)

        // Simple mode shows the raw count with a separate step unit. Otherwise the unit is built
        // into the formatted value through the plural_unit_step string, and tvUnit is emptied.
        if (VivoHealthFavor.isSimpleMode()) {
            getPopView().tvData.text = data.value.toString()
            getPopView().tvUnit.text = ResourceUtils.getString(R.string.unit_step)
        } else {
            getPopView().tvUnit.text = ""
            val formatData = ICUFormatUtils.getFormatNumber(data.value.toDouble())
            val result = ResourceUtils.getQuantityString(
                R.plurals.plural_unit_step,
                data.value,
                formatData
            )
            getPopView().tvData.text = if (VivoHealthFavor
                    .isSimpleMode()
            ) data.value.toString() else ICUFormatUtils.getFormatDataAndUnit(
                result,
                formatData,
                14,
                55,
                R.color.color_660_80f
            )
        }


        // Holds the spoken time; it equals the displayed time except on the daily chart.
        var timeString = ""
        when (cur) {
            // On the daily chart, a displayed text "A-B" is spoken through
            // R.string.menstruation_to_2 with A and B. Text without '-' makes get(1) throw an
            // IndexOutOfBoundsException, which is caught so the raw text is used instead.
            0 -> {
                getPopView().tvTitle.text = total
                timeString = ExerciseDataAdapter.rebuildSavedTimeFormat(data.timestamp)
                getPopView().tvTime.text = timeString
                try {
                    timeString =
                        getString(
                            R.string.menstruation_to_2,
                            getPopView().tvTime.text.toString().split("-")
                                .get(0), getPopView().tvTime.text.toString().split("-").get(1)
                        )

                } catch (exception: Exception) {
                    timeString = getPopView().tvTime.text.toString()

                }
            }

            // The week and month charts show the date with the yMMMd skeleton, and the year chart
            // below uses yMMM.
            1, 2 -> {
                getPopView().tvTitle.text = total
                getPopView().tvTime.text =
                    ICUFormatUtils.formatMS2StringWithUnit(data.timestamp, "yMMMd")
                timeString = getPopView().tvTime.text.toString()
            }

            3 -> {
                getPopView().tvTitle.text = duration
                getPopView().tvTime.text =
                    ICUFormatUtils.formatMS2StringWithUnit(data.timestamp, "yMMM")
                timeString = getPopView().tvTime.text.toString()
            }
        }
        // The spoken text joins time, title, value and unit in that order; it is set on the popup
        // and announced through the current chart.
        val stringBuilder = StringBuilder()
        stringBuilder.append(timeString).append(getPopView().tvTitle.text.toString())
            .append(getPopView().tvData.text.toString())
            .append(getPopView().tvUnit.text.toString())
        val description = stringBuilder.toString()
        binding.popView.root.contentDescription = description

        getBarChartView(cur).announceForAccessibility(description)
    }


    override fun onPageShown(
        shownList: MutableList<HealthPoint>,
        isFirstPage: Boolean,
        isLastPage: Boolean,
        byScroll: Boolean
    ) {
        LogUtils.d(
            TAG,
            "onPageShown: list=$shownList  byScroll=$byScroll isFirstPage=$isFirstPage  isLastPage=$isLastPage"
        )
        // An empty page changes nothing, including the view model's selection.
        if (shownList.isEmpty()) return
        var lastIndex = shownList.size - 1
        // For a page that starts on day 1, lastIndex becomes DateUtils.getLastDayOfMonth's value
        // minus one, capped at the list end. A value of 30 with 35 shown points gives 29; with 20
        // points it gives 19. Otherwise the last shown point is used.
        if (shownList.first().timestamp.formatDayOfMonth() == 1) {
            lastIndex =
                DateUtils.getLastDayOfMonth(shownList.first().timestamp) - 1
            if (lastIndex >= shownList.size) {
                lastIndex = shownList.size - 1
            }
        }

        if (byScroll) { // 手动滑动的时候，更新时间
            // The alignment time comes from the last counted point and is capped at today's
            // alignment, so scrolling never moves it into the future. The view model hears of it
            // only when it actually changes.
            var alignTime = getAlignTime(shownList[lastIndex].timestamp)
            if (alignTime > DateUtils.getAlignTimeStamp(System.currentTimeMillis())) {
                alignTime = DateUtils.getAlignTimeStamp(System.currentTimeMillis())
            }
            LogUtils.d(
                TAG,
                "onPageShown: alignTimeStamp=$alignTimeStamp  new=$alignTime, lastIndex = $lastIndex"
            )
            if (alignTimeStamp != alignTime) {
                alignTimeStamp = alignTime
                viewModel.updateAlignTimeStamp(alignTimeStamp)
            }
            TrackerUtil.onSingleEvent(
                "A89|10095",
                mapOf(
                    "from" to from,
                    "type" to (cur + 1).toString(),
                    "click_type" to "4",
                    "from_page" to pageFrom.toString()
                )
            )


        }
        // Sends only the points up to lastIndex, for example indices 0 to 29 in the month case
        // above.
        viewModel.selectChart(shownList.subList(0, lastIndex + 1), cur)
    }


    override fun onLoadNextPage(alignIndex: Int, lastIndex: Int, lastData: HealthPoint) {
        LogUtils.d(TAG, "onLoadNextPage: lastData=$lastData")
    }


    override fun onLoadPrePage(alignIndex: Int, firstData: HealthPoint) {
        // Calls fetchStepData with a time 1000 ms before the oldest shown point, but only when
        // nothing is loading and the chart is not holding cached default data.
        if (!viewModel.isLoading() && !getBarChartView(cur).hasDefaultData) {
            LogUtils.d(TAG, "onLoadPrePage: firstData=$firstData")
            viewModel.fetchStepData(firstData.timestamp - 1000, cur)
        }

    }


    /***************************************** 图表初始化 准备周、月、年图表 ********************************************/
    fun setupChartView(chartView: StepBarChartView, hasTarget: Boolean, chartType: Int) {
        // Registers this activity for data and selection callbacks, sets the target line and its
        // starting value from the view model, and gives the chart a spoken description for its
        // type. Any type outside 1 to 3 gets the daily description.
        chartView.mOnDataLoadListener = this
        chartView.mOnColumnSelectListener = this
        chartView.setHasTargetLine(hasTarget)
        chartView.mTargetValue = viewModel.stepTarget
        chartView.mChartType = chartType
        when (chartType) {
            1 -> {
                chartView.contentDescription = String.format(
                    "%s,%s",
                    ResourceUtils.getString(R.string.week_chart_view_description),
                    ResourceUtils.getString(R.string.daily_activity_click_twice_switch_time)
                )
            }
            2 -> {
                chartView.contentDescription = String.format(
                    "%s,%s",
                    ResourceUtils.getString(R.string.month_chart_view_description),
                    ResourceUtils.getString(R.string.daily_activity_click_twice_switch_time)
                )
            }
            3 -> {
                chartView.contentDescription = String.format(
                    "%s,%s",
                    ResourceUtils.getString(R.string.year_chart_view_description),
                    ResourceUtils.getString(R.string.daily_activity_click_twice_switch_time)
                )
            }
            else -> {
                chartView.contentDescription = String.format(
                    "%s,%s",
                    ResourceUtils.getString(R.string.daily_chart_view_description),
                    ResourceUtils.getString(R.string.daily_activity_click_twice_switch_time)
                )
            }
        }
    }

    /**
     * Turns an alignment time into the column time a chart scrolls to:
     * DateUtils.getEndTodayTimeStamp for week and month, getMonthLastDay for year, and
     * getDailyColumnTime for daily. The case is chosen by cur, not by any tab index carried with
     * an emission.
     */
    private fun getColumnTime(alignTime: Long): Long {
        return when (cur) {
            1, 2 -> {
                DateUtils.getEndTodayTimeStamp(alignTime)
            }
            3 -> {
                DateUtils.getMonthLastDay(alignTime)
            }
            else -> {
                DateUtils.getDailyColumnTime(alignTime)
            }
        }
    }

    /**
     * Turns a point's timestamp into the value stored in alignTimeStamp, also chosen by cur; daily
     * timestamps are used unchanged.
     */
    private fun getAlignTime(timestamp: Long): Long {
        return when (cur) {
            1, 2 -> {
                DateUtils.getAlignTimeStamp(timestamp)
            }
            3 -> {
                DateUtils.getMonthAlignTimeStamp(timestamp)
            }
            else -> {
                timestamp
            }
        }
    }

    /**************************************** 更新概览面板 ******************************************/

    fun getFixedDataView(): StepChartFixedDataBinding {
        return binding.fixedView
    }


    private fun getPopView(): ViewChartPopDataBinding {
        return binding.popView
    }


    @SuppressLint("SetTextI18n")
    fun updateStatisticalView(data: StepStatisticalDataModel?) {
        // While the popup is visible the summary stays hidden, so a statistics update does not
        // cover a selected column.
        if (binding.popView.root.visibility != View.VISIBLE) {
            binding.fixedView.root.visibility = View.VISIBLE
        }
        getFixedDataView().tvTargetTitle.text = getString(R.string.target)
        getFixedDataView().tvProgressTitle.text = getString(R.string.progress)
        getFixedDataView().tvUnitTitle.text = getString(R.string.unit_step)

        // With no data, a placeholder at 32sp dated today is shown, and the early return skips the
        // target section. targetLayout keeps whatever visibility it had.
        if (data == null) {
            getFixedDataView().tvTitle.visibility = View.INVISIBLE
            getFixedDataView().tvUnit.visibility = View.GONE
            getFixedDataView().tvData.text =
                ResourceUtils.getString(R.string.common_loading_no_data)
            getFixedDataView().tvTime.text = ResourceUtils.getString(R.string.today)
            getFixedDataView().tvData.setTextSize(
                TypedValue.COMPLEX_UNIT_SP,
                32f
            )
            return
        }

        // When data.data is 0 or below, the title is hidden but keeps its space (INVISIBLE), while
        // the unit gives its space up (GONE).
        getFixedDataView().tvTitle.visibility = if (data.data > 0) View.VISIBLE else View.INVISIBLE
        getFixedDataView().tvUnit.visibility = if (data.data > 0) View.VISIBLE else View.GONE

        getFixedDataView().targetLayout.visibility = if (data.target <= 0) View.GONE else View.VISIBLE
        getFixedDataView().tvTime.text = data.time

        if (data.data > 0) {
            getFixedDataView().tvTitle.text = data.title
            if (VivoHealthFavor.isSimpleMode()) {
                getFixedDataView().tvData.text = data.data.toString()
            } else {
                val formatData =
                    ICUFormatUtils.getFormatNumber(
                        data.data.toDouble()
                    )
                val result =
                    ResourceUtils.getQuantityString(
                        R.plurals.plural_unit_step,
                        data.data.toInt(),
                        formatData
                    )

                // Formatted values use 28sp and the no-data cases 32sp; simple mode leaves the
                // size as it was.
                getFixedDataView().tvData.setTextSize(
                    TypedValue.COMPLEX_UNIT_SP,
                    28f
                )
                getFixedDataView().tvData.text =
                    ICUFormatUtils.getFormatDataAndUnit(
                        result,
                        formatData,
                        14,
                        55,
                        R.color.color_660_80f
                    )
            }

            // When getFallowQueenInfo returns a pair for data.time, the spoken text uses its two
            // parts through R.string.menstruation_to_2 instead of the raw time text.
            val fallowQueen = ExerciseDataAdapter.getFallowQueenInfo(data.time)
            if (fallowQueen == null) {
                getFixedDataView().contentView.contentDescription =
                    getFixedDataView().tvTitle.text.toString() +
                            getFixedDataView().tvData.text.toString() +
                            getFixedDataView().tvUnit.text.toString() +
                            getFixedDataView().tvTime.text.toString()
            } else {
                getFixedDataView().contentView.contentDescription =
                    getFixedDataView().tvTitle.text.toString() +
                            getFixedDataView().tvData.text.toString() +
                            getFixedDataView().tvUnit.text.toString() +
                            ResourceUtils.getString(
                                R.string.menstruation_to_2,
                                fallowQueen.first,
                                fallowQueen.second
                            )
            }

        } else {
            getFixedDataView().tvData.text = ResourceUtils.getString(R.string.common_loading_no_data)
            getFixedDataView().tvData.setTextSize(
                TypedValue.COMPLEX_UNIT_SP,
                32f
            )
            val fallowQueen = ExerciseDataAdapter.getFallowQueenInfo(data.time)
            if (fallowQueen == null) {
                getFixedDataView().contentView.contentDescription =
                    getFixedDataView().tvData.text.toString() +
                            getFixedDataView().tvTime.text.toString()
            } else {
                getFixedDataView().contentView.contentDescription =
                    getFixedDataView().tvData.text.toString() +
                            ResourceUtils.getString(
                                R.string.menstruation_to_2,
                                fallowQueen.first,
                                fallowQueen.second
                            )
            }

        }
        if (data.target > 0) { // 有目标值 显示目标进度
            run {
                getFixedDataView().progressBar.run { setData(data.progress.toFloat()) }
                // Simple mode shows progress as "N%", and other modes through R.string.unit_per.
                // stepTarget is updated only outside simple mode, the only mode whose target tap
                // opens the dialog that reads it.
                if (VivoHealthFavor.isSimpleMode()) {
                    getFixedDataView().progressBar.run { setData(data.progress.toFloat()) }
                    getFixedDataView().tvTarget.text = data.target.toString()
                    getFixedDataView().tvProgress.text = "${data.progress}%"
                    getFixedDataView().tvUnit.text = ResourceUtils.getString(R.string.unit_step)
                } else {
                    val formatData =
                        ICUFormatUtils.getFormatNumber(
                            data.target.toDouble()
                        )
                    val result =
                        ResourceUtils.getQuantityString(
                            R.plurals.plural_unit_step,
                            data.target,
                            formatData
                        )
                    val formatDataAndUnit =
                        ICUFormatUtils.getFormatDataAndUnit(
                            result,
                            formatData,
                            12,
                            55,
                            R.color.color_660_80f
                        )

                    stepTarget = data.target
                    getFixedDataView().tvTarget.text = formatDataAndUnit
                    getFixedDataView().tvProgress.text =
                        ResourceUtils.getString(R.string.unit_per, data.progress)
                }
                // The spoken target text reuses whatever tvProgress shows at this point.
                getFixedDataView().targetLayout.contentDescription =
                    ResourceUtils
                        .getString(
                            R.string.step_target_info,
                            data.target,
                            getFixedDataView().tvProgress.text
                        )
            }
        }
    }


    private fun hideFixedViews() {
        // All four charts are hidden first and the current one is shown last, because the current
        // chart is also in the hidden set.
        binding.dailyBarChartView.visibility = View.GONE
        binding.weekBarChartView.visibility = View.GONE
        binding.monthBarChartView.visibility = View.GONE
        binding.yearBarChartView.visibility = View.GONE
        getBarChartView().visibility = View.VISIBLE
    }

    //目标变化，刷新概要面板图表数据
    fun updateChartViewTarget(isTabChange: Boolean) {
        // Copies the view model target into the current chart. The y-axis lines are rechecked only
        // when the new target is nonzero, differs from the old one, and the chart has an aligned
        // column (mAlignIndex not -1).
        val curTarget = getBarChartView().mTargetValue
        LogUtils.i(
            TAG,
            "updateChartViewTarget : getChartView().mTargetValue = ${curTarget}, " +
                    "viewModel.stepTarget = ${viewModel.stepTarget}"
        )
        getBarChartView().mTargetValue = viewModel.stepTarget
        if (getBarChartView().mTargetValue != 0f) {
            if (curTarget != viewModel.stepTarget
                && getBarChartView().mAlignIndex != -1
            ) {
                getBarChartView().checkYLinesCntAndScale()
            }

        }
        // Resends the shown list only for the daily chart with no column selected, outside tab
        // changes and the first resume. For example, the first onResume runs while firstResume is
        // still true and skips it.
        if (!isTabChange && !firstResume && (cur == 0) && (getBarChartView().mSelectedIndex == -1)) {
            viewModel.selectChart(getBarChartView().curShownList, cur)
        }
    }

}
