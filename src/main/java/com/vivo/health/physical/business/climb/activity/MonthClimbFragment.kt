/*
 * Shows climb data as pages of daily values, each page a ClimbDayInfo, in a horizontally paged
 * chart built on BaseClimbFragment. The first query covers the last 30 days and each later query
 * one whole calendar month, walking rangeEnd backwards, so higher positions hold older periods.
 * The monthInfo observer appends results, but a queryCurrentMonth result whose startTime matches
 * startDate replaces page 0. Later months load on a drag, on selecting the second-to-last page, or
 * at once while the last page is shown. Page changes refresh the header range and the climb
 * summary.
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
import com.vivo.health.physical.business.climb.model.ClimbDataItem
import com.vivo.health.physical.business.climb.view.pop.MonthClimbPopView
import com.vivo.health.physical.util.DateUtils
import com.vivo.framework.utils.DateFormatUtils
import com.vivo.health.physical.view.HeaderDateView

class MonthClimbFragment : BaseClimbFragment() {

    /**
     * onPageSelected returns at once while this is true; it is set only for the span of an arrow
     * click handler.
     */
    private var isProgrammaticScroll: Boolean = false
    /**
     * Set by the first monthInfo result, which alone writes the 30-day header label and requests
     * the first calendar month.
     */
    private var isInitialBound: Boolean = false
    /**
     * Only the first bindChart call passes true to buildMonthChart; every later bind passes false.
     */
    private var hasBoundFirstPage: Boolean = false
    private var hasQueriedMonth: Boolean = false

    /**
     * Set to true whenever a result arrives; a drag or reaching the second-to-last page spends it
     * on one more queryMonthData call.
     */
    @Volatile
    private var isPendingLoad: Boolean = false

    /**
     * Start of the current month while its query is outstanding, 0 otherwise; matched against each
     * result's startTime and reset to 0 once the match is used.
     */
    private var startDate: Long = 0L
    private var endDate: Long = 0L

    private val cachedViews = mutableMapOf<Int, View>()

    companion object {
        fun newInstance(pageFrom: Int) = MonthClimbFragment().apply {
            arguments = Bundle().apply { putInt("param_page_from", pageFrom) }
        }
    }

    fun getPageFrom(): Int {
        return arguments?.getInt("param_page_from", 0) ?: 0
    }

    // ── 父类方法实现 ──

    override fun clearViewCache() {
        cachedViews.clear()
    }

    override fun findCachedView(id: Int): View? {
        return cachedViews.getOrPut(id) { view?.findViewById<View?>(id) ?: return null }
    }

    override fun initData() {
        notifyHostActivityInit()
        // The first query covers the trailing 30 days ending today, so the newer-period arrow
        // starts hidden.
        queryMonthData(true)
        (findCachedView(R.id.afterDate) as ImageView).visibility = View.GONE
    }

    override fun initDataObservers() {
        (findCachedView(R.id.afterDate) as ImageView).setOnClickListener { arrowView ->
            isProgrammaticScroll = true
            // Moves toward newer pages; the header is updated later, through onPageSelected.
            val targetPosition = currentPosition - 1
            if (targetPosition >= 0) {
                layoutManager?.smoothScrollToPosition(
                    findCachedView(R.id.chartRecycler) as RecyclerView,
                    null,
                    targetPosition
                )
            }
            isProgrammaticScroll = false
        }
    }

    override fun initChartData() {
        (findCachedView(R.id.beforeDate) as ImageView).setOnClickListener { arrowView ->
            isProgrammaticScroll = true
            // Moves to an older page, but only onto one that is already loaded.
            val targetPosition = currentPosition + 1
            if (targetPosition < chartAdapter.getItems().size) {
                layoutManager?.smoothScrollToPosition(
                    findCachedView(R.id.chartRecycler) as RecyclerView,
                    null,
                    targetPosition
                )
            }
            isProgrammaticScroll = false
        }
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // 注册 ViewBinder：ClimbDayInfo → ChartPagerAdapter
        chartAdapter.register(ClimbDayInfo::class.java, ChartPagerAdapter())

        // ChartRecycler 滑动时继续待加载的数据查询
        setupChartTouch()

        // 观察 ClimbDayInfo 数据
        dataViewModel.monthInfo.observe(viewLifecycleOwner) { climbDayInfo ->
            if (climbDayInfo != null) {
                // Each arrival allows one more lazy load on the next drag or near-end page
                // selection.
                isPendingLoad = true
                notifyHostActivityDataLoaded()
                rangeStart = climbDayInfo.earliest
                // A result whose startTime equals the stored startDate is the current-month
                // reload: it replaces page 0 instead of being appended, and the header is
                // refreshed only when page 0 is shown.
                if (climbDayInfo.startTime == startDate && startDate != 0L) {
                    startDate = 0L
                    chartAdapter.getItems().removeAt(0)
                    chartAdapter.getItems().add(0, climbDayInfo)
                    if (currentPosition == 0) {
                        updateSelectedPosition(currentPosition)
                    }
                } else {
                    chartAdapter.addItem(climbDayInfo)
                }
                chartAdapter.notifyDataSetChanged()
                // The first result sets the summary, labels the header with the 30-day text and
                // asks for the previous calendar month at once, so nothing stays pending.
                if (!isInitialBound) {
                    updateChartRange(climbDayInfo)
                    val dateView = findCachedView(R.id.headerDateSelector) as HeaderDateView
                    dateView.getCurrentDate().text = getString(R.string.physical_nearly_days, "30")
                    isInitialBound = true
                    queryMonthData(false)
                    isPendingLoad = false
                }
                // While the user sits on the last page past position 0, every result requests one
                // more month without a new gesture; with 4 pages and currentPosition 3 this fires.
                val ifLoadMore = chartAdapter.getItems().isNotEmpty() && currentPosition > 0 && currentPosition == chartAdapter.getItems().size - 1
                if (ifLoadMore) {
                    queryMonthData(false)
                }
                LogUtils.i(TAG, "onActivityCreated,it=$climbDayInfo,chartRecyclerAdapter.itemCount = ${chartAdapter.itemCount},currentPosition = $currentPosition")
            }
        }
    }

    // ── Monthly 子类方法实现 ──

    override fun onPageSelected(position: Int) {
        if (isProgrammaticScroll) return
        if (chartAdapter != null) {
            // Selecting the second-to-last page fetches the next older month if a result has
            // arrived since the last query.
            if (position == chartAdapter.itemCount - 2) {
                if (isPendingLoad) {
                    queryMonthData(false)
                    isPendingLoad = false
                }
            }
        }
        // Selecting the current page again changes nothing, and a single-page list keeps its
        // 30-day label.
        if (position != currentPosition) {
            if (chartAdapter.itemCount > 1) {
                updateSelectedPosition(position)
            }
        }
    }

    override fun onPageScrollStateChanged(state: Int) {
        // The first time page 1 is reached, the current month is queried once. Its result replaces
        // the first page through the startDate match.
        if (currentPosition == 1) {
            if (!hasQueriedMonth) {
                queryCurrentMonth()
                hasQueriedMonth = true
            }
        }
        // Arrows are refreshed on every state change, dragging included.
        updateDateArrows()
        // The older-period arrow is forced visible while rangeStart is at least 1 and below
        // rangeEnd.
        if (rangeStart in 1L until rangeEnd) {
            (findCachedView(R.id.beforeDate) as ImageView).visibility = View.VISIBLE
        }
        // A settling scroll is recorded as one swipe tracking event.
        if (state == RecyclerView.SCROLL_STATE_SETTLING) {
            TrackerUtil.onSingleEvent(
                "A89|10095",
                mapOf(
                    "from" to "13",
                    "click_type" to "4",
                    "from_page" to getPageFrom().toString()
                )
            )
            LogUtils.i(TAG, "onPageScrollStateChange,currentPosition=$currentPosition,chartRecyclerAdapter.itemCount=${chartAdapter.itemCount}")
        }
    }

    // ── 工具方法 ──

    /**
     * 设置 ChartRecycler touch 监听，滑动时若有待加载数据则继续查询
     */
    fun setupChartTouch() {
        (findCachedView(R.id.chartRecycler) as RecyclerView).setOnTouchListener { _, event ->
            if (event.action == MotionEvent.ACTION_MOVE) {
                // A move gesture spends the pending flag, so each arrived result allows at most
                // one query from here.
                if (isPendingLoad) {
                    queryMonthData(false)
                    isPendingLoad = false
                }
            }
            // Returning false leaves the event to the RecyclerView so paging still works.
            return@setOnTouchListener false
        }
    }

    /**
     * 查询月数据
     * isFirst=true 查默认日期范围，false 查询 rangeEnd 所在范围并将 rangeEnd 前移
     */
    fun queryMonthData(isFirst: Boolean) {
        // Stops once rangeEnd is before the earliest data, or on later calls when rangeStart is
        // negative, and clears the pending flag.
        if (rangeEnd < rangeStart) {
            isPendingLoad = false
            return
        }
        if (!isFirst && rangeStart < 0) {
            isPendingLoad = false
            return
        }
        var tempEndDate = 0L
        var tempStartDate = 0L
        if (isFirst) {
            // The first window ends at formatEndTime of now and starts 30 DAYs earlier. rangeEnd
            // then drops by getDayOfMonth days, so if that gives 15 on the 15th, rangeEnd lands in
            // the previous month and the next call fetches that whole month.
            tempEndDate = DateUtils.formatEndTime(System.currentTimeMillis())
            tempStartDate = tempEndDate - 30 * DateUtils.DAY
            rangeEnd = tempEndDate - DateUtils.getDayOfMonth(tempEndDate) * DateUtils.DAY
            (findCachedView(R.id.beforeDate) as ImageView).visibility = View.GONE
        } else {
            tempStartDate = DateUtils.getMonthStartTime(rangeEnd)
            tempEndDate = DateUtils.getMonthEndTime(rangeEnd)
            // Each later call fetches the whole month containing rangeEnd. rangeEnd then moves to
            // one day before that month's start, so the next call takes the previous month.
            rangeEnd = tempStartDate - DateUtils.DAY
            (findCachedView(R.id.beforeDate) as ImageView).visibility = View.VISIBLE
        }
        LogUtils.d(TAG, "queryMonthStepData,sStartTime=$tempStartDate,sEndTime=$tempEndDate")
        dataViewModel.loadMonthInfo(tempStartDate, tempEndDate)
    }

    /**
     * 查询包含当前时间的数据（当前位置为 1 时调用）
     */
    fun queryCurrentMonth() {
        // Covers the whole current month; startDate is kept so the observer can recognise this
        // result and put it in place of the 30-day page at position 0.
        startDate = DateUtils.getMonthStartTime(System.currentTimeMillis())
        endDate = DateUtils.getMonthEndTime(System.currentTimeMillis())
        dataViewModel.loadMonthInfo(startDate, endDate)
    }

    fun updateSelectedPosition(position: Int) {
        currentPosition = position
        // A position past the loaded items still sets currentPosition but changes nothing else.
        if (currentPosition < chartAdapter.getItems().size) {
            val adapterData = chartAdapter.getItems()[currentPosition]
            if (adapterData is ClimbDayInfo) {
                updateChartRange(adapterData)
                // The header shows the page's start and end dates joined as yyyy/M/d-yyyy/M/d.
                val dateStr = DateFormatUtils.formatMS2String(adapterData.startTime, "yyyy/M/d") + "-" + DateFormatUtils.formatMS2String(adapterData.endTime, "yyyy/M/d")
                val dateView = findCachedView(R.id.headerDateSelector) as HeaderDateView
                dateView.getCurrentDate().text = dateStr
            }
        }
    }

    fun updateChartRange(data: ClimbDayInfo) {
        var validCount = 0
        var totalMeter = 0f
        // Days with no climbing add nothing and are not counted, so the average is taken over
        // active days only.
        for (bean in data.climbDayBeanList) {
            val up = bean.up
            totalMeter += up
            if (up > 0f) validCount++
        }
        // Daily values 30, 0 and 60 give a total of 90 over 2 active days, an average of 45 and a
        // third value of 45 / 3 = 15.
        if (totalMeter > 0f && validCount > 0) {
            showClimbSummary(totalMeter, totalMeter / validCount, (totalMeter / validCount.toFloat()) / 3f)
        } else {
            hideClimbSummary()
        }
    }

    // ── ViewBinder ──

    /**
     * 月页面适配器：ClimbDayInfo → MonthClimbPopView
     */
    inner class ChartPagerAdapter : ItemViewBinder<ClimbDayInfo, ChartPagerAdapter.ViewHolder>() {

        fun bindChart(popView: MonthClimbPopView, data: ClimbDayInfo) {
            val yLabels = mutableListOf<String>()
            val xLabels = mutableListOf<String>()
            val chartList: List<ClimbDataItem>
            if (!hasBoundFirstPage) {
                chartList = ClimbDataAdapter.buildMonthChart(true, data, yLabels, xLabels)
                hasBoundFirstPage = true
            } else {
                chartList = ClimbDataAdapter.buildMonthChart(false, data, yLabels, xLabels)
            }
            // Some y labels together with a first x label of "-1" bring the empty state; otherwise
            // the background is reset before drawing.
            if (yLabels.isNotEmpty() && xLabels[0] == "-1") {
                popView.showEmptyState()
            } else {
                popView.resetChartBackground()
            }
            // At most the first 6 y labels are passed to the view.
            val yLabelsTemp = if (yLabels.size > 6) yLabels.subList(0, 6) else yLabels
            popView.inflateData(chartList, yLabelsTemp, xLabels)
        }

        override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): ViewHolder {
            // Each page is a full-size MonthClimbPopView created in code; the inflater is not
            // used.
            val popView = MonthClimbPopView(requireContext())
            popView.layoutParams = ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT
            )
            return ViewHolder(popView)
        }

        override fun onBindViewHolder(holder: ViewHolder, data: ClimbDayInfo) {
            bindChart(holder.popView, data)
        }

        inner class ViewHolder(val popView: MonthClimbPopView) : RecyclerView.ViewHolder(popView)
    }
}
