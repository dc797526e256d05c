package com.vivo.health.physical.business.commonview

import android.graphics.Color
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.core.widget.NestedScrollView
import com.google.android.material.tabs.TabLayout
import com.torviria.core.blur.OnScrollCalculatedListener
import com.torviria.core.blur.VNestScrollViewScrollBlur
import com.torviria.widget.smartrefresh.VSmartRefreshLayout
import com.torviria.widget.tabs.VTabLayout
import com.vivo.framework.base.activity.BaseBlurActivity
import com.vivo.health.physical.R
import com.vivo.health.utils.log.LogUtils
import com.vivo.health.widget.HealthLoadingView

/**
 * Base of the health data pages with range tabs over a chart (weight, training load). It lays out
 * the tabs (from [getTabTitles], by default [initTabListStr]), a loading view, the chart the page
 * inflates ([onCreateChartView] or [onContentViewCreated]), a place for a tip card and the content
 * under the chart ([onCreateContentView] or [initContentView]), all in a pull-to-refresh scroll
 * ([toolbarLayout]); then it runs [initView] and [initData]. A tab tap reaches [onTabSelected].
 */
abstract class BaseHealthDataActivity : BaseBlurActivity(), OnScrollCalculatedListener {

    /** Selects a range tab from code. */
    inner class TabSelector {
        fun setSelectTab(index: Int) {
            tabLayout.getTabAt(index)?.select()
        }
    }

    protected lateinit var toolbarLayout: VSmartRefreshLayout
    /** Works out the title's blur from the scroll and the pull of the refresh header. */
    protected val vNestScrollViewScrollBlur = VNestScrollViewScrollBlur()
    protected val initialDropDown = TabSelector()
    private lateinit var tabLayout: VTabLayout
    private lateinit var loadingView: HealthLoadingView
    private lateinit var tipCardContainer: ViewGroup

    override fun getLayoutId(): Int = R.layout.activity_base_health_data_after

    override fun init() {
        super.init()
        toolbarLayout = findViewById(R.id.healthDataRefresh)
        tabLayout = findViewById(R.id.healthDataTabLayout)
        loadingView = findViewById(R.id.healthDataLoadingView)
        // Covers the page only while a page that loads through it says so.
        loadingView.showContent()
        tipCardContainer = findViewById(R.id.healthDataTipCard)
        val chartContainer = findViewById<ViewGroup>(R.id.healthDataChart)
        val contentContainer = findViewById<ViewGroup>(R.id.healthDataContent)
        val inflater = LayoutInflater.from(this)
        onCreateChartView(inflater, chartContainer)
        onContentViewCreated(inflater, chartContainer)
        onCreateContentView(inflater, contentContainer)
        initContentView(inflater, contentContainer)
        getSelectedTabColor()?.let { tabLayout.setIndicatorColor(it) }
        getTabTitles().forEach { tabLayout.addTab(tabLayout.newTab().setText(it)) }
        tabLayout.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab) {
                this@BaseHealthDataActivity.onTabSelected(tab.position)
            }

            override fun onTabUnselected(tab: TabLayout.Tab) {
            }

            override fun onTabReselected(tab: TabLayout.Tab) {
            }
        })
        if (needScrollBlur()) {
            findViewById<NestedScrollView>(R.id.healthDataScroll).setOnScrollChangeListener { _: NestedScrollView, _: Int, scrollY: Int, _: Int, _: Int ->
                onScrollTopCalculated((scrollY / SCROLL_BLUR_DISTANCE).coerceIn(0f, 1f))
            }
        }
        LogUtils.d(TAG, "init data type ${getDataType()}, page size ${initPageSize()}")
        initView()
        initData()
    }

    // ---- the page's steps ----

    open fun onCreateChartView(inflater: LayoutInflater, container: ViewGroup) {}

    open fun onContentViewCreated(inflater: LayoutInflater, container: ViewGroup) {}

    open fun onCreateContentView(inflater: LayoutInflater, container: ViewGroup) {}

    open fun initContentView(inflater: LayoutInflater, container: ViewGroup) {}

    open fun initView() {}

    open fun initData() {}

    open fun onTabSelected(index: Int) {}

    // ---- settings of the page ----

    open fun getTabTitles(): List<String> = initTabListStr()

    open fun initTabListStr(): List<String> = emptyList()

    /** The colour of the selected tab's indicator; null keeps the default. */
    open fun getSelectedTabColor(): Int? = null

    /** The kind of health data of the page. */
    open fun getDataType(): Int = 0

    /** The points a chart page is read with. */
    open fun initPageSize(): Int = 0

    open fun initTitleTxt(): Int = 0

    override fun getTitleRes(): Int = initTitleTxt()

    /** Whether the title gets a background while the page is scrolled. */
    open fun needScrollBlur(): Boolean = false

    open fun initScrollBlurColor(): Int = Color.WHITE

    /** Sets the title's background to the scroll-blur colour at the given strength (0 to 1). */
    override fun onScrollTopCalculated(alpha: Float) {
        val blurColor = initScrollBlurColor()
        healthTitle?.setBackgroundColor(Color.argb((alpha * 255).toInt(), Color.red(blurColor), Color.green(blurColor), Color.blue(blurColor)))
    }

    override fun onScrollBottomCalculated(alpha: Float) {}

    // ---- what the base offers ----

    fun getLoadingView(): HealthLoadingView = loadingView

    fun getTabLayout(): VTabLayout = tabLayout

    fun getTipCardContainer(): ViewGroup = tipCardContainer

    companion object {
        private const val SCROLL_BLUR_DISTANCE = 200f
    }
}
