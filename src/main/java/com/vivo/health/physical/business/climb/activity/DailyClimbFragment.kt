/*
 * Shows climb data one day per page in a horizontally paged chart, each page built from a
 * ClimbHourInfo with hourly values. Each queryHourData call loads the day holding rangeEnd and
 * moves rangeEnd back one day, so pages are appended newest first and a higher position means an
 * older day. The hourInfo observer appends each result, sets isPendingLoad, and on the first
 * result fetches the previous day at once. Later days load only when a drag starts or the
 * second-to-last page is selected while a load is pending. Arrow clicks and page callbacks set
 * currentPosition and refresh the header date and the climb summary.
 */
package com.vivo.health.physical.business.climb.activity

import android.os.Bundle
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.support.v7.widget.RecyclerView
import com.vivo.framework.bean.ClimbHourInfo
import com.vivo.framework.recycleview.multitype.ItemViewBinder
import com.vivo.framework.track.TrackerUtil
import com.vivo.framework.utils.DateFormatUtils
import com.vivo.framework.utils.LogUtils
import com.vivo.framework.utils.ResourcesUtils
import com.vivo.health.physical.R
import com.vivo.health.physical.business.TimeHelper
import com.vivo.health.physical.business.climb.adapter.ClimbDataAdapter
import com.vivo.health.physical.business.climb.view.pop.DailyClimbPopView
import com.vivo.health.physical.util.DateUtils
import com.vivo.health.physical.view.HeaderDateView
import com.vivo.health.widget.HealthTextView

class DailyClimbFragment : BaseClimbFragment() {

    /**
     * onPageSelected returns at once while this is true; it is set only for the span of an arrow
     * click handler.
     */
    private var isProgrammaticScroll: Boolean = false
    /**
     * False until the first hourInfo result arrives; that first result fills the summary and
     * triggers the previous day's query straight away.
     */
    private var isInitialBound: Boolean = false

    /**
     * Set to true whenever a result arrives and back to false once a touch or page change spends
     * it on another queryHourData call, or when queryHourData finds no earlier day left.
     */
    @Volatile
    private var isPendingLoad: Boolean = false

    /**
     * Maps view ids to views found in the fragment's root view; filled lazily by findCachedView
     * and emptied only by clearViewCache.
     */
    private val cachedViews = mutableMapOf<Int, View>()

    companion object {
        // Stores pageFrom under param_page_from; getPageFrom reads it back for the tracking event
        // and gives 0 when it is missing.
        fun newInstance(pageFrom: Int) = DailyClimbFragment().apply {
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
        // The return inside getOrPut leaves findCachedView with null, so a missing root view or id
        // is not cached and is looked up again on the next call.
        return cachedViews.getOrPut(id) { view?.findViewById<View?>(id) ?: return null }
    }

    override fun initData() {
        notifyHostActivityInit()
        // The first query loads the day holding rangeEnd and hides the older-day arrow; position 0
        // is today's page, so the newer-day arrow is hidden too.
        queryHourData(true)
        (findCachedView(R.id.afterDate) as ImageView).visibility = View.GONE
        (findCachedView(R.id.textCurrentDate) as HealthTextView).text = DateFormatUtils.formatMS2String(
            System.currentTimeMillis(), ResourcesUtils.getString(R.string.date_format_yyyy_M_d)
        )
    }

    override fun initDataObservers() {
        (findCachedView(R.id.afterDate) as ImageView).setOnClickListener { arrowView ->
            isProgrammaticScroll = true
            // Lower positions hold newer days, so this arrow moves one page toward today; at
            // position 0 it does nothing.
            val targetPosition = currentPosition - 1
            if (targetPosition >= 0) {
                layoutManager?.smoothScrollToPosition(
                    findCachedView(R.id.chartRecycler) as RecyclerView,
                    null,
                    targetPosition
                )
                // The header is updated with the target at once instead of waiting for the scroll
                // to end.
                updateHeaderDate(targetPosition)
            }
            isProgrammaticScroll = false
        }
    }

    override fun initChartData() {
        (findCachedView(R.id.beforeDate) as ImageView).setOnClickListener { arrowView ->
            isProgrammaticScroll = true
            // Moves one page toward older days, but only onto a page that is already loaded.
            val targetPosition = currentPosition + 1
            if (targetPosition < chartAdapter.getItems().size) {
                layoutManager?.smoothScrollToPosition(
                    findCachedView(R.id.chartRecycler) as RecyclerView,
                    null,
                    targetPosition
                )
                updateHeaderDate(targetPosition)
            }
            isProgrammaticScroll = false
        }
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // 注册 ViewBinder：ClimbHourInfo → ChartPagerAdapter
        chartAdapter.register(ClimbHourInfo::class.java, ChartPagerAdapter())

        // ChartRecycler 滑动时继续待加载的数据查询
        setupChartTouch()

        // 观察小时级数据 ClimbHourInfo
        dataViewModel.hourInfo.observe(viewLifecycleOwner) { climbHourInfo ->
            if (climbHourInfo != null) {
                // Each arrival allows one more lazy load on the next drag or near-end page
                // selection.
                isPendingLoad = true
                notifyHostActivityDataLoaded()
                // earliest from the result sets rangeStart, the limit for how far back
                // queryHourData may go.
                rangeStart = climbHourInfo.earliest
                chartAdapter.addItem(climbHourInfo)
                chartAdapter.notifyDataSetChanged()
                // Only the first result sets the summary and then asks for the previous day, so a
                // second page exists before the user swipes.
                if (!isInitialBound) {
                    updateChartRange(climbHourInfo)
                    isInitialBound = true
                    queryHourData(false)
                }
                LogUtils.i(TAG, "onActivityCreated,it.earliest=$rangeStart")
            }
            LogUtils.i(TAG, "onActivityCreated,it=$climbHourInfo,chartRecyclerAdapter.itemCount = ${chartAdapter.itemCount},currentPosition = $currentPosition,it.earliest=$rangeStart")
        }
    }

    // ── Daily 子类方法实现 ──

    override fun onPageSelected(position: Int) {
        if (isProgrammaticScroll) return
        // Selecting the second-to-last page fetches one more older day if a result has arrived
        // since the last query; with 5 pages, selecting position 3 triggers it.
        if (position == chartAdapter.itemCount - 2) {
            if (isPendingLoad) {
                queryHourData(false)
                isPendingLoad = false
            }
        }
        // With a single page the header keeps the date set in initData.
        if (chartAdapter.itemCount > 1) {
            updateHeaderDate(position)
        }
    }

    override fun onPageScrollStateChanged(state: Int) {
        // Arrow visibility is refreshed on every state except active dragging.
        if (state != RecyclerView.SCROLL_STATE_DRAGGING) {
            updateDateArrows()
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
            LogUtils.i(
                TAG,
                "onPageScrollStateChange,currentPosition=$currentPosition,chartRecyclerAdapter.itemCount=${chartAdapter.itemCount},state = $state"
            )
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
                    queryHourData(false)
                    isPendingLoad = false
                }
            }
            // Returning false leaves the event to the RecyclerView so paging still works.
            return@setOnTouchListener false
        }
    }

    /**
     * 查询小时数据
     * 查询 rangeEnd 所在一天的数据，并将 rangeEnd 前移一天
     */
    fun queryHourData(isFirst: Boolean) {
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
        // Both branches query the day holding rangeEnd and set rangeEnd to that day's
        // formatEndTime minus one DAY, which lands in the previous day; they differ only in the
        // older-day arrow, which is hidden for the first query and shown afterwards.
        if (isFirst) {
            tempEndDate = DateUtils.formatEndTime(rangeEnd)
            tempStartDate = DateUtils.getDayStartTime(rangeEnd)
            rangeEnd = tempEndDate - DateUtils.DAY
            (findCachedView(R.id.beforeDate) as ImageView).visibility = View.GONE
        } else {
            tempEndDate = DateUtils.formatEndTime(rangeEnd)
            tempStartDate = DateUtils.getDayStartTime(rangeEnd)
            rangeEnd = tempEndDate - DateUtils.DAY
            (findCachedView(R.id.beforeDate) as ImageView).visibility = View.VISIBLE
        }
        dataViewModel.loadHourInfo(tempStartDate, tempEndDate)
    }

    fun updateHeaderDate(position: Int) {
        // currentPosition is set before the item is read, so the next arrow click steps from this
        // page.
        currentPosition = position
        val adapterData = chartAdapter.getItems()[currentPosition]
        if (adapterData is ClimbHourInfo) {
            updateChartRange(adapterData)
            val dateView = findCachedView(R.id.headerDateSelector) as HeaderDateView
            dateView.getCurrentDate().text = DateFormatUtils.formatMS2String(
                adapterData.startTime,
                ResourcesUtils.getString(R.string.date_format_yyyy_M_d)
            )
        }
    }

    fun updateChartRange(data: ClimbHourInfo) {
        var totalMeter = 0f
        // Adds up over every hourly entry of the day.
        for (bean in data.climbHourBeanList) {
            totalMeter += bean.up
        }
        // The second value is the total divided by 3, so 36 m gives 12; a zero total hides the
        // summary.
        if (totalMeter > 0f) {
            showTotalAndFloors(totalMeter, totalMeter / 3f)
        } else {
            hideClimbSummary()
        }
    }

    // ── ViewBinder ──

    /**
     * 小时级页面适配器：ClimbHourInfo → DailyClimbPopView
     */
    inner class ChartPagerAdapter : ItemViewBinder<ClimbHourInfo, ChartPagerAdapter.ViewHolder>() {

        fun bindChart(popView: DailyClimbPopView, data: ClimbHourInfo) {
            val yLabels = mutableListOf<String>()
            val xLabels = mutableListOf<String>()
            val chartList = ClimbDataAdapter.buildHourChart(data, yLabels, xLabels)
            // Some y labels together with a first x label of "-1" bring the empty state; otherwise
            // the grid is reset before the data is drawn.
            if (yLabels.isNotEmpty() && xLabels[0] == "-1") {
                popView.showEmptyState()
            } else {
                popView.resetChartGrid()
            }
            popView.inflateData(chartList, yLabels, xLabels)
        }

        override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): ViewHolder {
            // Each page is a full-size DailyClimbPopView created in code; the inflater is not
            // used.
            val popView = DailyClimbPopView(requireContext())
            popView.layoutParams = ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT
            )
            return ViewHolder(popView)
        }

        override fun onBindViewHolder(holder: ViewHolder, data: ClimbHourInfo) {
            bindChart(holder.popView, data)
        }

        inner class ViewHolder(val popView: DailyClimbPopView) : RecyclerView.ViewHolder(popView)
    }
}
