/*
 * Shows step counts as a horizontally paged chart with one page per week. The newest week is at
 * index 0, and older weeks are loaded one at a time as the user moves toward the end.
 * queryWeekData asks exerciseViewModel for one week and moves endTime one week back. Each result
 * returns through stepCountLiveData into onStepDataChanged, which adds the page and sets
 * isLoading. Paging, touch and the scroll-state callback use that flag to ask for the next older
 * week, and selectPage refreshes the average card and header for the page shown.
 */
package com.vivo.health.physical.business.newexercise.activity

import android.os.Bundle
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.support.v7.widget.RecyclerView
import com.vivo.framework.recycleview.multitype.ItemViewBinder
import com.vivo.framework.track.TrackerUtil
import com.vivo.framework.utils.LogUtils
import com.vivo.framework.utils.ResourcesUtils
import com.vivo.health.physical.R
import com.vivo.health.physical.business.newexercise.KVContantUtils
import com.vivo.health.physical.business.newexercise.view.ExerciseDataAdapter
import com.vivo.health.physical.business.newexercise.view.pop.NewWeekExercisePopView
import com.vivo.health.physical.network.entity.DateStepCountModel
import com.vivo.health.physical.util.DateUtils
import com.vivo.health.physical.view.HeaderDateView

/**
 * 周锻炼数据
 */
class NewWeekExerciseFragment : NewBaseExerciseFragment() {

    /**
     * Set just before and cleared just after each arrow-driven smoothScrollToPosition call;
     * onPageSelected returns early while it is true.
     */
    private var isProgrammaticScroll = false // 防止重复滑动
    var hasLoadedInitialData = false
    /**
     * Never reset, so queryTodayStepCount runs at most once per fragment instance.
     */
    private var isTodayQueried = false // 是否已经查询今天的数据
    /**
     * Non-zero only between queryTodayStepCount and the arrival of today's model;
     * onStepDataChanged matches each arrival against it and then resets it to 0.
     */
    private var todayStartTime = 0L // 今天开始时间
    private var todayEndTime = 0L // 今天结束时间

    /**
     * Set true when a week's data arrives and cleared when onPageSelected or onChartTouch uses it
     * to request the next older week, so each arrival lets those two callbacks send at most one
     * further query.
     */
    @Volatile
    private var isLoading = false // 上拉加载中

    private val tag = "vz-NewWeekExerciseFragment"
    /**
     * Id-to-view lookups for the current view hierarchy; findCachedView fills it and onDestroyView
     * empties it.
     */
    private val viewCache = mutableMapOf<Int, View>()

    companion object {
        fun newInstance(): NewWeekExerciseFragment = NewWeekExerciseFragment()
    }
    /**
     * The afterDate arrow moves to a lower index, which is a newer week.
     */
    override fun setupChart() {
        (findCachedView(R.id.afterDate) as ImageView).setOnClickListener {
            scrollToPreviousPage(it)
        }
    }
    /**
     * The beforeDate arrow moves to a higher index, which is an older week.
     */
    override fun setupData() {
        (findCachedView(R.id.beforeDate) as ImageView).setOnClickListener {
            scrollToNextPage(it)
        }
    }

    override fun initData() {
        // Starts with the current week and hides the newer-week arrow, since page 0 is the newest.
        showActivityLoading()
        queryWeekData(true)
        (findCachedView(R.id.afterDate) as ImageView).visibility = View.GONE
    }

    /**
     * 滑动到浏览图下一页
     */
    private fun scrollToNextPage(view: View) {
        isProgrammaticScroll = true
        val nextIndex = currentPosition + 1
        // Index 0 is the newest week, so +1 goes back in time; nothing happens on the last loaded
        // page.
        if (nextIndex < chartRecyclerAdapter.items.size) {
            chartLayoutManager?.smoothScrollToPosition(
                findCachedView(R.id.chartRecycler) as RecyclerView,
                null,
                nextIndex
            )
        }
        isProgrammaticScroll = false
    }

    /**
     * 滑动到浏览图上一页
     */
    private fun scrollToPreviousPage(view: View) {
        isProgrammaticScroll = true

        val prevIndex = currentPosition - 1
        if (prevIndex >= 0) { // 避免越界
            chartLayoutManager?.smoothScrollToPosition(
                findCachedView(R.id.chartRecycler) as RecyclerView,
                null,
                prevIndex
            )
        }
        isProgrammaticScroll = false
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // Each DateStepCountModel item in the pager is drawn by ChartPagerAdapter.
        chartRecyclerAdapter.register(DateStepCountModel::class.java, ChartPagerAdapter())
        initTouchListener()
        // Observed with the view's lifecycle as owner, so a page the pager drops stops observing.
        exerciseViewModel.stepCountLiveData.observe(viewLifecycleOwner) { data ->
            onStepDataChanged(data)
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Drops cached views so none from the destroyed hierarchy are returned after a new view is
        // created.
        clearViewCache()
    }

    override fun clearViewCache() {
        viewCache.clear()
    }

    /**
     * Searches the view only on a cache miss; null results are not cached, so a missing view is
     * searched again on the next call.
     */
    override fun findCachedView(viewId: Int): View? {
        var view = viewCache[viewId]
        if (view == null) {
            view = getView()?.findViewById(viewId)
            if (view != null) {
                viewCache[viewId] = view
            }
        }
        return view
    }

    override fun onPageSelected(position: Int) {
        if (isProgrammaticScroll) {
            return
        }
        /***
         * 滑到倒数第二页时加载更早一周的数据
         */

        if ((chartRecyclerAdapter != null) && (position == chartRecyclerAdapter.itemCount - 2) && isLoading) {
            // Only on the second-to-last page and only if the latest arrival is unused. For
            // example, with 5 pages, landing on index 3 asks for the week before the oldest, and
            // clearing isLoading blocks a second request before that week arrives.
            queryWeekData(false)
            isLoading = false
        }
        if (position != currentPosition) {
            // A single page needs no reselection.
            if (chartRecyclerAdapter.itemCount > 1) {
                selectPage(position)
            }
        }
        LogUtils.d(
            tag,
            "onPageSelected,position=${position},chartRecyclerAdapter.itemCount=${chartRecyclerAdapter.itemCount},currentPosition=${currentPosition}"
        )
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        if (isVisibleToUser) {
            // Sent each time the page becomes visible to the user.
            TrackerUtil.onTraceEvent("A89|46|1|7", mutableMapOf(Pair("dim", "2"), Pair("from", "1")))
        }
    }

    private fun onStepDataChanged(it: DateStepCountModel?) {
        if (it != null) {
            isLoading = true
            hideActivityLoading()
            // startTime is the lower bound for paging. Without an earliest value the current time
            // is used, and queryWeekData then stops once endTime falls before now.
            setStartTime(it.earliest ?: System.currentTimeMillis())
            // 处理今天数据插入
            if (it.startTime == todayStartTime && todayStartTime != 0L) {
                // 这是今天的数据，插入到第一页
                todayStartTime = 0L
                // Today's model replaces the first item instead of being appended, and page 0 is
                // refreshed only when it is the current page.
                chartRecyclerAdapter.items.removeAt(0) // 移除占位模型
                chartRecyclerAdapter.items.add(0, it)
                if (currentPosition == 0) {
                    selectPage(currentPosition) // 刷新当前页
                }
            } else {
                // 正常数据追加到末尾
                chartRecyclerAdapter.addItem(it)

            }
            // A single notify covers both branches, since an item may have been inserted at the
            // front.
            chartRecyclerAdapter.notifyDataSetChanged()
            // First arrival only: sets the header to the recent-7-days label, shows this week's
            // average and at once requests the previous week, so two pages exist before any
            // scroll.
            if (!hasLoadedInitialData) {
                (findCachedView(R.id.headerDateSelector) as HeaderDateView).currentDate.text=getString(R.string.physical_nearly_days,"7")
                updateAverageSteps(it)
                hasLoadedInitialData = true
                queryWeekData(false)
                isLoading = false
            }

            // If the user already sits on the last page, and it is not page 0, one more older week
            // is requested without waiting for a swipe.
            if ((chartRecyclerAdapter?.items?.isNotEmpty() == true) && currentPosition > 0) {
                if (currentPosition == (chartRecyclerAdapter.items.size - 1)) {
                    queryWeekData(false)
                }
            }

            LogUtils.i(
                tag,
                "onActivityCreated,it=${it},chartRecyclerAdapter.itemCount = ${chartRecyclerAdapter.itemCount},currentPosition = ${currentPosition}"
            )

        }
    }

    /**
     * Integer average over every entry in detail, zero-step days included. For example, 7 entries
     * summing 7000 give "1000", and 3 summing 10 give "3". A zero total or a null or empty detail
     * hides the card.
     */
    private fun updateAverageSteps(data: DateStepCountModel) {
        var totalSteps = 0
        data.detail?.forEach {
            totalSteps += it.value.toInt()
        }
        val daysCount = data.detail?.size
        if (totalSteps > 0 && daysCount != null && daysCount > 0) {
            val avgSteps = (totalSteps / daysCount).toString()
            showChartCard(avgSteps, ResourcesUtils.getString(R.string.exercise_step_pre_day),ResourcesUtils.getString(R.string.unit_step))
        } else {
            hideChartCard()
        }
    }

    /**
     * 初始化滑动监听
     */
    private fun initTouchListener() {
        (findCachedView(R.id.chartRecycler) as RecyclerView).setOnTouchListener { v, event ->
            onChartTouch(v, event)
        }
    }

    /**
     * 获取一周数据
     *
     * @param isFirst 是否是第一次加载
     */
    private fun queryWeekData(isFirst: Boolean) {
        // startTime comes from the earliest data time, so once endTime steps back past it, paging
        // ends and isLoading stays false.
        if (endTime < startTime) {
            isLoading = false
            return
        }
        var sStartTime = 0L
        var sEndTime = 0L
        //获取周数据的开始和结束时间
        if (isFirst) {
            // 1. 查询区间以当前周的结束时间为终点
            val currentWeekEnd = DateUtils.currentWeekEnd(System.currentTimeMillis())
            sEndTime = currentWeekEnd
            sStartTime = DateUtils.getWeekStartTime(currentWeekEnd)
            //2. 根据星期几往前推，得到下一次查询的结束时间
            val currentDayOfWeek = DateUtils.dayOfWeek(currentWeekEnd)
            // Steps back from the week end by its day-of-week value, or by 7 when that value is 1.
            // For example, a value of 3 makes the next query end at currentWeekEnd minus 3 * DAY.
            val daysCount = if (currentDayOfWeek == 1) {
                7L
            } else {
                currentDayOfWeek.toLong()
            }
            val mCurrentTime = currentWeekEnd - (daysCount * DateUtils.DAY)

            // beforeDate is hidden here; onPageScrollStateChanged shows it again while endTime >
            // startTime.
            setEndTime(mCurrentTime)
            (findCachedView(R.id.beforeDate) as ImageView).visibility = View.GONE
        } else {
            // 1. 以当前查询的结束时间所在周的开始作为开始时间
            val mStartTime = DateUtils.getWeekStartTime(endTime)
            // The range runs from the start of endTime's week to the end of endTime's day. endTime
            // then moves to the day before that week, so the next call lands in the preceding
            // week.
            sStartTime = mStartTime
            //2. 以当前查询的结束时间所在日的结束作为结束时间
            sEndTime = (DateUtils.endOfDay((endTime)))
            setEndTime(mStartTime - DateUtils.DAY)
            (findCachedView(R.id.beforeDate) as ImageView).visibility = View.VISIBLE
        }
        // 3. 查询指定周的数据
        LogUtils.d(tag, "queryWeekStepCount,sStartTime=${sStartTime},sEndTime=${sEndTime}")
        // The result arrives later through stepCountLiveData into onStepDataChanged.
        exerciseViewModel.queryStepCount(sStartTime, sEndTime)
    }
    /**
     * 查询当天的步数
     */
    private fun queryTodayStepCount() {
        // Both bounds are stored so that onStepDataChanged can recognise the arrival by its
        // startTime.
        todayStartTime = DateUtils.startOfDay(System.currentTimeMillis())
        todayEndTime = DateUtils.endOfDay(System.currentTimeMillis())
        exerciseViewModel.queryStepCount(
            todayStartTime,
            todayEndTime
        )
    }

    override fun onPageScrollStateChanged(state: Int) {
        // 触发查询当天数据
        if (currentPosition == 1 && !isTodayQueried) {
            // Runs once, the first time the scroll state changes while page 1 is current.
            queryTodayStepCount()
            isTodayQueried = true
        }
        updateDateArrows()
        // Older weeks remain while endTime is after the earliest data time.
        if (endTime > startTime) {
            (findCachedView(R.id.beforeDate) as ImageView).visibility = View.VISIBLE
        }
        // 2 is the settling state of a scroll, so this logs and tracks once per fling rather than
        // once per state change.
        if (state == 2) {
            LogUtils.i(
                tag,
                "onPageScrollStateChange,currentPosition=${currentPosition},chartRecyclerAdapter.itemCount=${chartRecyclerAdapter.itemCount}"
            )
            TrackerUtil.onSingleEvent(
                "A89|10095",
                mapOf(
                    Pair("from", "1"),
                    Pair("click_type", "4"),
                    Pair("from_page", KVContantUtils.getPageFrom()),
                    Pair("type", exerciseType.toString())
                )
            )
        }
    }

    private fun onChartTouch(v: View, event: MotionEvent): Boolean {
        // Any drag over the chart uses a pending arrival to request the next older week, so
        // loading can start before the page changes. Returning false leaves the touch to the
        // RecyclerView.
        if (event.action == MotionEvent.ACTION_MOVE) {
            if (isLoading) {
                queryWeekData(false)
                isLoading = false
            }
        }
        return false

    }

    /**
     * 选择页
     */
    private fun selectPage(position: Int) {
        currentPosition = position
        LogUtils.i(
            tag,
            "toSelectPage,currentPosition=${currentPosition},chartRecyclerAdapter.itemCount=${chartRecyclerAdapter.itemCount}"
        )
        // Positions past the loaded list leave the header and card unchanged.
        if (currentPosition < chartRecyclerAdapter.items.size) {
            val model = chartRecyclerAdapter.items[currentPosition] as? DateStepCountModel
            if(model!=null){
                updateAverageSteps(model)
                // formatDateRange comes from the data-package ExerciseDataAdapter, not the
                // imported view-package one.
                val headerTime=com.vivo.health.physical.business.newexercise.data.ExerciseDataAdapter.formatDateRange(model.startTime, model.endTime)
                (findCachedView(R.id.headerDateSelector) as HeaderDateView).currentDate.text = headerTime
            }
        }

    }

    inner class ChartPagerAdapter : ItemViewBinder<DateStepCountModel, ChartPagerAdapter.ViewHolder>() {

        override fun onBindViewHolder(holder: ViewHolder, data: DateStepCountModel) {
            bindPopView(holder.getPopView(), data)
        }
        override fun onCreateViewHolder(
            inflater: LayoutInflater,
            parent: ViewGroup
        ): ViewHolder {
            // Each page is a NewWeekExercisePopView that fills the whole pager item.
            return ViewHolder(NewWeekExercisePopView(requireContext()).apply {
                layoutParams = ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT
                )
            })

        }

        private fun bindPopView(
            popView: NewWeekExercisePopView,
            dateStepCountModel: DateStepCountModel
        ) {
            val chartDate = ArrayList<String>()
            val stepNum = mutableListOf<String>()
            // buildWeekStepItems fills chartDate and stepNum in place as well as returning
            // popData.
            val popData = ExerciseDataAdapter.buildWeekStepItems(dateStepCountModel, chartDate, stepNum)
            //判断是否有数据,true表示没有数据
            if (chartDate.isNotEmpty() && stepNum[0] == "-1") {
                // Shown when the first step value is "-1"; inflateData still runs afterwards with
                // the same lists.
                popView.showNoRecord()
            }
            popView.inflateData(popData, chartDate, stepNum)
        }

        inner class ViewHolder(private val popView: NewWeekExercisePopView) :
            RecyclerView.ViewHolder(popView) {
            fun getPopView(): NewWeekExercisePopView = popView
        }
    }
}
