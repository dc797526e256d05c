/*
 * Shows climbing data as a paged list of weeks, starting with the most recent and adding one older
 * week at a time. queryWeekSteps asks the shared dataViewModel for a time range and moves rangeEnd
 * back, and the weekInfo observer set up in onActivityCreated adds each result as a ClimbDayInfo
 * page drawn by ChartPagerAdapter. The volatile loading flag links the two: the observer sets it
 * when data arrives, and a drag on the list or reaching the second-to-last page uses it up to
 * request the next older week. The first page covers the last seven days; when a scroll-state
 * change finds currentPosition at 1 for the first time, refreshFirstPage reloads the current
 * calendar week, and the observer swaps that result into slot 0. Arrow clicks and page selection
 * keep currentPosition, the header date text and the summary figures in step.
 */
package com.vivo.health.physical.business.climb.activity

import android.os.Bundle
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.support.v7.widget.RecyclerView
import com.vivo.framework.bean.ClimbDayInfo
import com.vivo.framework.recycleview.multitype.ItemViewBinder
import com.vivo.framework.track.TrackerUtil
import com.vivo.framework.utils.LogUtils
import com.vivo.health.physical.R
import com.vivo.health.physical.business.TimeHelper
import com.vivo.health.physical.business.climb.adapter.ClimbDataAdapter
import com.vivo.health.physical.business.climb.view.pop.WeekClimbPopView
import com.vivo.health.physical.util.DateUtils
import com.vivo.framework.utils.DateFormatUtils
import com.vivo.health.physical.view.HeaderDateView

class WeekClimbFragment : BaseClimbFragment() {

    /**
     * Holds the start of the current calendar week while its reload is pending; the observer
     * compares each result's startTime with it and resets it to 0 once the swap is done, so the
     * swap happens once.
     */
    private var firstStartTime: Long = 0             // 首页开始时间
    private var firstEndTime: Long = 0               // 首页结束时间

    private var headerInitialized = false             // 标志位，防止重复初始化 header
    /**
     * Makes sure the first-page reload in onPageScrollStateChanged runs only once per fragment
     * instance.
     */
    private var firstPageRefreshed = false // 已经刷新过第一页了

    // 有新数据到达后置为 true，表示可以继续加载更早的数据
    @Volatile
    private var loading = false

    private var arrowScrolling = false // 标志位，用于区分箭头按钮触发的滚动

    /**
     * Each of these getters calls findViewById on every access, and requireView throws if the view
     * is not created yet.
     */
    private val chartRecycler: RecyclerView
        get() = requireView().findViewById(R.id.chartRecycler)

    private val beforeDate: ImageView
        get() = requireView().findViewById(R.id.beforeDate)

    private val afterDate: ImageView
        get() = requireView().findViewById(R.id.afterDate)

    private val headerDateSelector: HeaderDateView
        get() = requireView().findViewById(R.id.headerDateSelector)

    /**
     * RecyclerView 的适配器，用于展示图表页面
     */
    inner class ChartPagerAdapter : ItemViewBinder<ClimbDayInfo, ChartPagerAdapter.ViewHolder>() {

        inner class ViewHolder(val popView: WeekClimbPopView) : RecyclerView.ViewHolder(popView)

        override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): ViewHolder {
            val popView = WeekClimbPopView(requireContext())
            popView.layoutParams = ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT
            )
            return ViewHolder(popView)
        }

        override fun onBindViewHolder(holder: ViewHolder, data: ClimbDayInfo) {
            bindPopView(holder.popView, data)
        }

        // buildWeekChart fills dateTime and keyValues as out-parameters and returns the chart
        // series; all three are then handed to inflateData.
        fun bindPopView(popView: WeekClimbPopView, data: ClimbDayInfo) {
            val dateTime = ArrayList<String>()
            val keyValues = ArrayList<String>()
            val climbDaysData = ClimbDataAdapter.buildWeekChart(data, dateTime, keyValues)
            // When there are dates and the first key value is the string "-1", the page shows its
            // empty state; otherwise the background is reset before the data is drawn.
            if (!dateTime.isNullOrEmpty() && keyValues[0] == "-1") {
                popView.showEmptyState()
            } else {
                popView.resetChartBackground()
            }

            popView.inflateData(climbDaysData, dateTime, keyValues)
        }
    }

    /**
     * 配置 chartRecycler 触摸事件
     */
    fun setupChartTouchListener() {
        // Returning false leaves the event to the RecyclerView, so scrolling still works; a move
        // event only triggers a fetch if new data has arrived since the last one.
        chartRecycler.setOnTouchListener { _, event ->
            when (event.action) {
                    MotionEvent.ACTION_MOVE -> {
                        if (loading) {
                            queryWeekSteps(false)
                            loading = false
                        }
                    }
                }
            false
        }
    }

    /**
     * 查询一周的爬楼数据
     */
    fun queryWeekSteps(isFirst: Boolean): Unit {
        // Stops paging once the next range would end before the earliest data reported by the view
        // model.
        if (rangeEnd < rangeStart) {
            LogUtils.d(TAG, "queryWeekStepCount,nextQueryTimeStamp=$rangeEnd,earlyDataTimeStamp=$rangeStart")
            loading = false
            return
        }
        // A negative rangeStart means no earliest time has been received yet, so only the first
        // query may go ahead.
        if (!isFirst && rangeStart < 0) {
            loading = false
            return
        }
        var startTime = 0L
        var endTime = 0L


        if (isFirst) {
            // 查询近 7 天
            endTime = DateUtils.getDayEndTime(System.currentTimeMillis())
            startTime = endTime - 7 * DateUtils.DAY
            val diff = DateUtils.getDayOfWeek(endTime)
            // rangeEnd moves back by the day-of-week value from the end of today, or a full 7 days
            // when that value is 1; for example, a value of 3 sets rangeEnd to endTime minus 3
            // days, and the next call loads the week containing that moment.
            rangeEnd = (if (diff == 1) endTime - 7 * DateUtils.DAY else endTime - diff * DateUtils.DAY)
            beforeDate.visibility = View.GONE
        } else {
            // 查询 rangeEnd 所在的一周
            startTime = DateUtils.getWeekStartTime(rangeEnd)
            endTime = DateUtils.getWeekEndTime(rangeEnd)
            // Stepping to the day before this week's start means the next call loads the previous
            // calendar week.
            rangeEnd = startTime - DateUtils.DAY
            beforeDate.visibility = View.VISIBLE

        }
        LogUtils.d(TAG, "queryWeekStepCount,sStartTime=$startTime,sEndTime=$endTime")

        // The result arrives asynchronously through the weekInfo observer, not as a return value.
        dataViewModel.loadWeekInfo(
                startTime,
                endTime
        )
    }

    /**
     * 配置 afterDate 点击事件
     */
    override fun initDataObservers() {
        afterDate.setOnClickListener {
            arrowScrolling = true
            // Position 0 is the newest page, so this arrow moves toward more recent weeks and does
            // nothing on the first page.
            if (currentPosition - 1 >= 0) {
                layoutManager?.smoothScrollToPosition(chartRecycler, null, currentPosition - 1)
            }
            arrowScrolling = false
        }
    }

    /**
     * 页面滑动处理（监听列表滑动）
     */
    override fun onPageSelected(position: Int) {
        // onPageSelected returns early while an arrow click has arrowScrolling set.
        if (arrowScrolling) {
            return
        }
        // Reaching the second-to-last page while a result is unconsumed prefetches the next older
        // week.
        if (chartAdapter.itemCount - 2 == position && loading) {
            queryWeekSteps(false)
            loading = false
        }
        // 页面位置改变时选中新页面
        if (position != currentPosition && chartAdapter.itemCount > 1) {
            selectPage(position)
        }
        LogUtils.d(
                TAG,
                "onPageSelected,position=$position,chartRecyclerAdapter.itemCount=${chartAdapter.itemCount},currentPosition=${currentPosition}"
        )
    }

    /**
     * 刷新第一页数据
     */
    fun refreshFirstPage() {
        // 更新为当前实际的时间范围
        firstStartTime = DateUtils.getWeekStartTime(System.currentTimeMillis())
        firstEndTime = DateUtils.getWeekEndTime(System.currentTimeMillis())
        LogUtils.d(TAG, "refreshFirstPage:FirstStartTime = $firstStartTime")
        dataViewModel.loadWeekInfo(
                firstStartTime,
                firstEndTime
        )
    }

    /**
     * 选择（展示）某一页
     */
    fun selectPage(position: Int) {
        // Updates currentPosition before reading the item, so the summary and header always
        // describe the selected page.
        currentPosition = position
        LogUtils.i(
                TAG,
                "toSelectPage,currentPosition=$currentPosition,chartRecyclerAdapter.itemCount=${chartAdapter.itemCount}"
        )

        if (currentPosition < chartAdapter.items.size) {
            val model = chartAdapter.items.get(currentPosition)
            if (model is ClimbDayInfo) {
                refreshAverageStats(model)
                // The header shows the page's range as start-end, each formatted as
                // year/month/day.
                headerDateSelector.currentDate.text = DateFormatUtils.formatMS2String(model.startTime, "yyyy/M/d") + "-" + DateFormatUtils.formatMS2String(model.endTime, "yyyy/M/d")
            }
        }
    }

    /**
     * 页面滚动状态改变
     */
    override fun onPageScrollStateChanged(state: Int) {
        // Page 1 is the first older week; arriving there triggers the one-time reload of the
        // current week for slot 0.
        if (currentPosition == 1 && !firstPageRefreshed) {
            // 刷新第一页数据
            refreshFirstPage()
            firstPageRefreshed = true // 标志为已刷新
        }

        updateDateArrows()
        // 当起始时间可以查询
        if (1 <= rangeStart && rangeStart < rangeEnd) {
            // Shows the earlier-week arrow only when rangeStart is at least 1 and still before
            // rangeEnd.
            beforeDate.visibility = View.VISIBLE
        }

        // 2 is the RecyclerView settling state, so the tracking event is sent once per fling or
        // programmatic scroll, not on every drag.
        if (state == 2) {
            val m = mapOf(
                    "from" to "13",
                    "click_type" to "4",
                    "from_page" to pageFrom.toString()
            )
            TrackerUtil.onSingleEvent("A89|10095", m)
            LogUtils.i(
                    TAG,
                    "onPageScrollStateChange,currentPosition=$currentPosition,chartRecyclerAdapter.itemCount=${chartAdapter.itemCount}"
            )
        }
    }

    /**
     * 配置 beforeDate 点击事件
     */
    override fun initChartData() {
        beforeDate.setOnClickListener {
            arrowScrolling = true
            // Higher positions hold older weeks, so this arrow moves back in time and stops at the
            // last loaded page.
            if (currentPosition + 1 < chartAdapter.items.size) {
                layoutManager?.smoothScrollToPosition(chartRecycler, null, currentPosition + 1)
            }
            arrowScrolling = false
        }
    }

    override fun initData() {
        notifyHostActivityInit()
        // Starts the chain: the first result loads the last seven days and, through the observer,
        // at once requests the week before.
        queryWeekSteps(true)
        afterDate.visibility = View.GONE
    }

    /**
     * 刷新平均数据
     */
    fun refreshAverageStats(data: ClimbDayInfo) {
        // Days with no climbing add nothing to the total and are left out of the divisor; for
        // example, ups of 10, 0 and 20 give a total of 30 over 2 days, an average of 15, and 15 /
        // 3 = 5 for avgTime.
        val list = data.climbDayBeanList
        var validDays = 0
        var totalUp = 0f
        for (bean in list) {
            val up = bean.up
            totalUp += up
            if (up > 0f) {
                validDays++
            }
        }
        // With no positive day the summary is hidden, which also avoids dividing by zero.
        if (totalUp > 0f && validDays > 0) {
            val avgUp = totalUp / validDays
            val avgTime = avgUp / 3
            showClimbSummary(totalUp, avgUp, avgTime)
        } else {
            hideClimbSummary()
        }
    }

    /**
     * 注册图表页并监听数据
     */
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // The binder must be registered before any ClimbDayInfo is added, or the adapter cannot
        // create pages for it.
        chartAdapter.register(ClimbDayInfo::class.java, ChartPagerAdapter())
        setupChartTouchListener()

        dataViewModel.weekInfo
                .observe(
                        viewLifecycleOwner
                ) {
                            if (it == null) return@observe
                            // Marks that a new result has arrived, so the next drag or page
                            // selection may request an older week.
                            loading = true
                            LogUtils.d(TAG, "onActivityCreated: DATA:${it.climbDayBeanList.size}")
                            notifyHostActivityDataLoaded()
                            // earliest from each result becomes the lower bound that
                            // queryWeekSteps checks before paging further.
                            rangeStart = it.earliest
                            if (it.startTime == firstStartTime && firstStartTime != 0L){
                                firstStartTime = 0L
                                // A reload of the current week replaces page 0 in place rather
                                // than adding a duplicate page, and the header and stats are
                                // redrawn only if that page is selected.
                                chartAdapter.items.removeAt(0)
                                chartAdapter.items.add(0, it)
                                if (currentPosition == 0) {
                                    selectPage(currentPosition)
                                }
                            } else {
                                chartAdapter.addItem(it)
                            }

                            chartAdapter.notifyDataSetChanged()
                            // Runs only for the first result: it labels the header as the last 7
                            // days, fills the stats, requests the previous week at once and clears
                            // loading so that request is not repeated.
                            if (!headerInitialized) {
                                headerDateSelector.currentDate.text =
                                        getString(R.string.physical_nearly_days, 7.toString())
                                refreshAverageStats(it)
                                headerInitialized = true
                                queryWeekSteps(false)
                                loading = false
                            }

                            // When the user already sits on the last loaded page beyond the first,
                            // the next older week is requested without waiting for a scroll.
                            if (chartAdapter?.items?.isNotEmpty() == true
                                    && currentPosition > 0
                                    && currentPosition == chartAdapter.items.size - 1) {
                                queryWeekSteps(false)
                            }

                            LogUtils.i(
                                    TAG,
                                    "onActivityCreated,it=$it,chartRecyclerAdapter.itemCount = ${chartAdapter.itemCount},currentPosition = ${currentPosition}"
                            )
                }

    }

    companion object {
        /**
         * Stores the entry source under "param_page_from"; pageFrom reads it back with 0 as the
         * default, and it is sent with the scroll tracking event.
         */
        fun newInstance(from: Int): WeekClimbFragment {
            val fragment = WeekClimbFragment()
            val bundle = Bundle()
            bundle.putInt("param_page_from", from)
            fragment.arguments = bundle
            return fragment
        }
    }

    val pageFrom: Int
        get() = arguments?.getInt("param_page_from", 0) ?: 0
}
