package com.vivo.health.physical.business.exerciseV2

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.google.android.material.tabs.TabLayout
import com.torviria.widget.tabs.VTabLayout
import com.vivo.framework.base.activity.BaseBlurActivity
import com.vivo.health.physical.R
import com.vivo.health.physical.view.common.AbsBarChartView
import com.vivo.health.widget.HealthLoadingView

/**
 * Base of the exercise detail pages with day, week, month and year charts (steps, distance,
 * calories, standing). It lays out the tabs of the chart types, a loading view and the content the
 * page inflates into it (through whichever of [inflateContentView], [inflateContent] or
 * [initViewBinding] it overrides), then runs [initView] and [initData]. A tab tap reaches
 * [onTabSelected]; the selected tab is [getSelectedTabIndex] (also [getCurrentTab]). The remaining
 * members are the settings the pages give (title, colours, where they were opened from), each
 * with its default.
 */
abstract class BaseAppleExerciseActivity : BaseBlurActivity(), View.OnClickListener {

    private lateinit var tabLayout: VTabLayout
    private lateinit var loadingView: HealthLoadingView
    private lateinit var contentContainer: ViewGroup
    private var selectedTab = 0
    private var autoRequest = true

    override fun getLayoutId(): Int = R.layout.activity_base_apple_exercise_after

    override fun init() {
        super.init()
        tabLayout = findViewById(R.id.appleExerciseTabLayout)
        loadingView = findViewById(R.id.appleExerciseLoadingView)
        contentContainer = findViewById(R.id.appleExerciseContent)
        val inflater = LayoutInflater.from(this)
        inflateContentView(inflater, contentContainer)
        inflateContent(inflater, contentContainer)
        initViewBinding(inflater, contentContainer)
        val titles = resources.getStringArray(R.array.apple_exercise_tabs_after)
        for (i in 0 until getTabCount().coerceIn(1, titles.size)) {
            tabLayout.addTab(tabLayout.newTab().setText(titles[i]), i == selectedTab)
        }
        tabLayout.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab) {
                this@BaseAppleExerciseActivity.onTabSelected(tab.position)
            }

            override fun onTabUnselected(tab: TabLayout.Tab) {
            }

            override fun onTabReselected(tab: TabLayout.Tab) {
            }
        })
        initView()
        initData()
        if (canJumpToWeekTab()) {
            tabLayout.getTabAt(1)?.select()
            jumpToWeekTab()
        }
    }

    override fun onResume() {
        super.onResume()
        onPageResume()
    }

    // ---- the page's steps ----

    open fun inflateContentView(inflater: LayoutInflater, container: ViewGroup) {}

    open fun inflateContent(inflater: LayoutInflater, container: ViewGroup) {}

    open fun initViewBinding(inflater: LayoutInflater, container: ViewGroup) {}

    open fun initView() {}

    open fun initData() {
        loadingView.showLoading()
        if (autoRequest) {
            refreshChartData()
        }
    }

    /**
     * A tab was chosen. The page compares it with the current tab and makes it current itself
     * (through [updateSelectedTab], [setCurrentTab], [cur], [chartType] or [changeViewHeight]).
     */
    open fun onTabSelected(position: Int) {}

    /** Shows the week around today. */
    open fun jumpToWeekTab() {}

    /** The user asked for today. */
    open fun onToday() {
        jumpToWeekTab()
    }

    /** The page is on screen again. */
    open fun onPageResume() {}

    /** Reads the charts' data again. */
    open fun refreshChartData() {}

    override fun onClick(v: View) {}

    // ---- what the base offers ----

    fun getSelectedTabIndex(): Int = selectedTab

    fun getCurrentTab(): Int = selectedTab

    fun updateSelectedTab(position: Int) {
        selectedTab = position
    }

    fun setCurrentTab(position: Int) {
        selectedTab = position
    }

    /** The current tab, which is also the chart type shown: 0 day, 1 week, 2 month, 3 year. */
    var cur: Int
        get() = selectedTab
        set(value) {
            selectedTab = value
        }

    var chartType: Int
        get() = selectedTab
        set(value) {
            selectedTab = value
        }

    /** Lays the content out again for the chart of tab index, which becomes the current one. */
    fun changeViewHeight(index: Int) {
        selectedTab = index
        contentContainer.requestLayout()
    }

    /** Whether [initData] reads the charts' data at once (true unless the page loads it itself). */
    fun setAutoRequest(autoRequest: Boolean) {
        this.autoRequest = autoRequest
    }

    /** Whether the charts scroll smoothly when moved to a page. */
    open fun isSmoothScroll(): Boolean = true

    fun getTabLayout(): VTabLayout = tabLayout

    fun hideLoading() {
        loadingView.showContent()
        contentContainer.visibility = View.VISIBLE
    }

    fun showContentView() = hideLoading()

    /** The load state the charts are told of ([AbsBarChartView.LOAD_STATE_IDLE] once the page shows). */
    open fun getLoadState(): Int = AbsBarChartView.LOAD_STATE_IDLE

    /** Whether the charts read their data again when the page is back on screen. */
    open fun needRefreshOnResume(): Boolean = true

    /** What the charts are refreshed with; nothing by default. */
    open fun getRefreshParam(): Any? = null

    // ---- settings of the page ----

    open fun getTitleResId(): Int = 0

    override fun getTitleRes(): Int = getTitleResId()

    open fun getColumnColor(): Int = 0

    open fun getHighlightColor(): Int = getColumnColor()

    open fun getThemeColor(): Int = getColumnColor()

    /** The number of chart types after the day chart. */
    open fun getChartTypeCount(): Int = 3

    open fun getTabCount(): Int = getChartTypeCount() + 1

    /** The kind of target of the page (0 steps, 1 calories, 3 standing). */
    open fun getTargetType(): Int = 0

    open fun getPageType(): Int = 0

    open fun getSourceType(): String = ""

    open fun getFromSource(): String = ""

    open fun getTrackFrom(): String = ""

    open fun getTrackFromParam(): String = ""

    open fun getWidgetFromId(): String = ""

    open fun getReportFrom(): String = ""

    open fun trackFrom(): String = ""

    open fun trackPageFrom(): String = ""

    open fun isSwipeEnabled(): Boolean = false

    open fun isSwipeRefreshEnabled(): Boolean = false

    open fun supportsSwipe(): Boolean = false

    open fun isTitleBarHidden(): Boolean = false

    open fun shouldShowHeader(): Boolean = true

    open fun isPreloadEnabled(): Boolean = true

    open fun scrollViewCanScroll(): Boolean = true

    open fun canJumpToWeekTab(): Boolean = false
}
