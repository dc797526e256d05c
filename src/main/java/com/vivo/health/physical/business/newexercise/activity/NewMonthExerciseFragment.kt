/*
 * Shows step counts as swipeable monthly chart pages, loading further months one at a time until
 * the earliest record is reached. loadMonthData sends a time range to
 * exerciseViewModel.queryStepCount. Each result comes back through stepCountLiveData into
 * onStepDataChanged, which adds it to chartRecyclerAdapter and rebinds the pages. The first result
 * covers the last 30 days, and each later query covers the calendar month before the previous one,
 * with endTime stepping back until it falls before startTime. isQueryPending makes a drag or
 * reaching the second-to-last page request at most one more month per arrival. Leaving page 0 for
 * page 1 the first time triggers a separate query for the current calendar month.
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
import com.vivo.health.physical.business.newexercise.view.pop.NewMonthExercisePopView
import com.vivo.health.physical.network.entity.DateStepCountModel
import com.vivo.health.physical.util.DateUtils
import com.vivo.health.physical.view.HeaderDateView

class NewMonthExerciseFragment : NewBaseExerciseFragment() {
    /**
     * Raised only around arrow-driven scroll calls so that onPageSelected can skip them.
     */
    private var isProgrammaticScroll: Boolean = false
    /**
     * Becomes true when the first result arrives; guards the one-time header setup and the first
     * follow-up query.
     */
    private var isDataInitialized = false
    /**
     * Lets only the first page bound pass true to buildMonthStepItems.
     */
    private var isFirstExerciseDataLoaded = false
    /**
     * Makes the current-month query run once per fragment instance.
     */
    private var isCurrentMonthQueried = false
    /**
     * Start of the outstanding current-month query; 0 means none, and onStepDataChanged matches
     * results against it.
     */
    private var queryStartTime: Long = 0
    private var queryEndTime: Long = 0
    private val TAG = "vz-NewMonthExerciseFragment"

    /**
     * True from a result's arrival until a drag or page change spends it on the next month query;
     * it is written in the data observer and read in touch and page callbacks.
     */
    @Volatile
    private var isQueryPending = false

    companion object {
        fun newInstance(): NewMonthExerciseFragment {
            return NewMonthExerciseFragment()
        }
    }

    /**
     * Binds each DateStepCountModel to a full-size NewMonthExercisePopView page.
     */
    inner class ChartPagerAdapter :
        ItemViewBinder<DateStepCountModel, ChartPagerAdapter.ViewHolder>() {
        inner class ViewHolder(val popView: NewMonthExercisePopView) :
            RecyclerView.ViewHolder(popView)

        /**
         * buildMonthStepItems fills the label and value lists and returns the chart items, which
         * go to the pop view with at most six labels.
         */
        private fun bindPopView(popView: NewMonthExercisePopView, item: DateStepCountModel) {
            val xStringList = mutableListOf<String>()
            val dataStringList = mutableListOf<String>()
            val exerciseDataItems = if (!isFirstExerciseDataLoaded) {
                val items = ExerciseDataAdapter.buildMonthStepItems(
                    true, item, xStringList, dataStringList
                )
                isFirstExerciseDataLoaded = true
                items
            } else {
                ExerciseDataAdapter.buildMonthStepItems(false, item, xStringList, dataStringList)
            }
            /**
             * A first value of "-1" marks a month without data; the empty state is shown, yet the
             * data is still passed on below.
             */
            if (!xStringList.isNullOrEmpty() && dataStringList[0] == "-1") {
                popView.showEmptyState()
            }
            /**
             * Labels beyond six are dropped, so 31 day labels become the first 6.
             */
            popView.inflateData(
                exerciseDataItems, if (xStringList.size > 6) xStringList.subList(0, 6)
                else xStringList, dataStringList
            )
        }

        override fun onCreateViewHolder( layoutInflater: LayoutInflater,root:  ViewGroup): ViewHolder {
            val popView = NewMonthExercisePopView(requireContext()).apply {
                layoutParams = ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT
                )
            }
            return ViewHolder(popView)
        }

        override fun onBindViewHolder(
            holder: ViewHolder,
            item: DateStepCountModel
        ) {
            val views = holder.popView
            bindPopView(views, item)
        }

    }

    /**
     * Bound to the beforeDate arrow; moves one page forward.
     */
    private fun  scrollToNextMonth(it: View) {
        isProgrammaticScroll = true
        val nextPosition: Int = currentPosition + 1
        // An out-of-range target does nothing, so on the last page the arrow has no effect.
        if (nextPosition < chartRecyclerAdapter.getItems().size) {
            layoutManager?.smoothScrollToPosition(
                findCachedView(R.id.chartRecycler) as RecyclerView,
                null,
                nextPosition
            )
        }
        isProgrammaticScroll = false
    }

    /**
     * Bound to the afterDate arrow; moves one page back and stops at position 0.
     */
    private fun scrollToPreviousMonth(it: View) {
        isProgrammaticScroll = true
        val previousPosition: Int = currentPosition - 1
        if (previousPosition >= 0) {
            layoutManager?.smoothScrollToPosition(findCachedView(R.id.chartRecycler) as RecyclerView, null, previousPosition)
        }
        isProgrammaticScroll = false
    }

    /**
     * Returns false so the RecyclerView still handles the gesture itself.
     */
    private fun onChartTouch(v: View, event: MotionEvent): Boolean {
        // 当用户开始拖动时加载额外数据
        if (event.action == MotionEvent.ACTION_MOVE && isQueryPending) {
            loadMonthData(false)
            isQueryPending = false
        }
        return false
    }

    /**
     * Null results are ignored.
     */
    private fun onStepDataChanged(it: DateStepCountModel?) {
        it?.let {
            // 标记查询状态
            isQueryPending = true

            hideActivityLoading()
            // The earliest record time bounds paging, because loadMonthData stops once endTime
            // falls before it; with no earliest value the current time is used, which stops paging
            // at once.
            setStartTime(it.earliest ?: System.currentTimeMillis())
            // A result whose start equals the pending current-month query replaces the 30-day page
            // at position 0 instead of being appended.
            if (it.startTime == queryStartTime && queryStartTime != 0L) {
                queryStartTime = 0
                // 删除占位模型并插入真实数据
                chartRecyclerAdapter.getItems().removeAt(0)
                chartRecyclerAdapter.items.add(0, it)

                // 如果当前位置是0，更新标题
                if (currentPosition == 0) {
                    // Refreshes the header and average when the replaced page is the one on
                    // screen.
                    updateCurrentPosition(currentPosition)
                }
            } else {
                // 正常插入新数据
                chartRecyclerAdapter.addItem(it)
            }

            // Rebinds every page, so bindPopView runs again for all items.
            chartRecyclerAdapter.notifyDataSetChanged()
            //初次加载更新平均步数信息并查询上个月数据
            if (!isDataInitialized) {
                // The first page's header reads the 30-days string rather than a date range.
                updateAverageSteps(it)
                (findCachedView(R.id.headerDateSelector) as HeaderDateView).currentDate.text = getString(
                    R.string.physical_nearly_days, "30"
                )
                isDataInitialized = true
                // Asks for the previous month at once so the next page is ready, then clears the
                // pending flag so a drag does not request another month.
                loadMonthData(false)
                isQueryPending = false
            }

            // 检查是否需要再查询数据
            var hasData =
                !chartRecyclerAdapter.getItems().isNullOrEmpty()
            // On the last loaded page past the first, one more month is requested, for example
            // with 3 items and currentPosition 2.
            if (hasData && currentPosition > 0 && (currentPosition == chartRecyclerAdapter.getItems().size - 1)) {
                loadMonthData(false)
            }
            LogUtils.i(
                TAG,
                "onActivityCreated,it=$it,chartRecyclerAdapter.itemCount = ${chartRecyclerAdapter.getItemCount()}"
                        + ",currentPosition = $currentPosition"
            )
        }
    }

    /**
     * Averages the detail values with integer division, so 9,000 steps over 30 entries gives 300;
     * a zero sum or no entries hides the card.
     */
    private fun updateAverageSteps(data: DateStepCountModel) {
        var sum = 0
        data.detail?.forEach { sum += it.value.toInt() }
        val avgSteps = data.detail?.size
        if (sum > 0 && avgSteps != null && avgSteps > 0) {
            val average = (sum / avgSteps).toString()
            showChartCard(
                average,
                ResourcesUtils.getString(R.string.exercise_step_pre_day),
                ResourcesUtils.getString(R.string.unit_step)
            )
        } else {
            hideChartCard()
        }
    }

    /**
     * 设置图表触摸监听器
     */
    private fun setupChartTouchListener() {
        (findCachedView(R.id.chartRecycler) as RecyclerView).setOnTouchListener { v, event -> onChartTouch(v, event) }
    }

    /**
     * A first query covers the last 30 days; a later one covers the month containing endTime. Each
     * call moves endTime back for the next one.
     */
    private fun loadMonthData(isFirstQuery: Boolean) {
        // Once endTime is before the earliest record there is nothing older to fetch, and the
        // pending flag is dropped so no gesture retries.
        if (endTime < startTime) {
            isQueryPending = false
            return
        }
        val sEndTime: Long
        val sStartTime: Long
        if (isFirstQuery) {
            sEndTime = DateUtils.getDayEndTime(System.currentTimeMillis())
            sStartTime = DateUtils.getDayStartTime(sEndTime) - 29 * DateUtils.DAY
            // On the 15th, if getDayOfMonth gives 15, subtracting 15 days from the end of today
            // lands at the end of the previous month's last day.
            setEndTime(sEndTime - DateUtils.getDayOfMonth(sEndTime) * DateUtils.DAY)
            (findCachedView(R.id.beforeDate) as ImageView).visibility = View.GONE
        } else {
            sEndTime = DateUtils.getMonthEndTime(endTime)
            sStartTime = DateUtils.getMonthStartTime(endTime)
            // The day before this month's start lies in the previous month, so the next call
            // fetches that month.
            setEndTime(sStartTime - DateUtils.DAY)
            (findCachedView(R.id.beforeDate) as ImageView).visibility = View.VISIBLE
        }
        LogUtils.d(
            TAG, "queryMonthStepData,sStartTime=${sStartTime},sEndTime=${sEndTime}"
        )
        exerciseViewModel.queryStepCount(
            sStartTime, sEndTime
        )
    }

    /**
     * 处理滑动状态变化
     */
    override fun onPageScrollStateChanged(state: Int) {
        // Reaching page 1 for the first time fetches the current calendar month to replace page 0.
        if (currentPosition == 1 && !isCurrentMonthQueried) {
            queryCurrentMonth()
            isCurrentMonthQueried = true // 标记为已经请求
        }
        updateDateArrows()
        // beforeDate is shown while older months remain to load.
        if ((endTime > startTime)) {
            (findCachedView(R.id.beforeDate) as ImageView).visibility = View.VISIBLE
        }
        // Logs and tracks the swipe once the scroll is settling.
        if (state == RecyclerView.SCROLL_STATE_SETTLING) {
            LogUtils.i(
                TAG,
                "onPageScrollStateChange,currentPosition=${currentPosition},chartRecyclerAdapter.itemCount=${chartRecyclerAdapter.getItemCount()}"
            )
            LogUtils.d(TAG, "onCreate,from_page=${KVContantUtils.getPageFrom()}")
            TrackerUtil.onSingleEvent(
                "A89|10095",
                mapOf(
                    "from" to "1",
                    "click_type" to "4",
                    "from_page" to KVContantUtils.getPageFrom(),
                    "type" to exerciseType.toString()
                )
            )
        }
    }

    // 加载当月数据
    private fun queryCurrentMonth() {
        // onStepDataChanged recognises this result by its start time.
        queryStartTime = DateUtils.getMonthStartTime(System.currentTimeMillis())
        queryEndTime = DateUtils.getMonthEndTime(System.currentTimeMillis())
        exerciseViewModel.queryStepCount(
            queryStartTime, queryEndTime
        )
    }

    /**
     * Stores the position, then, if it is in range, shows that month's average and date-range
     * header.
     */
    private fun updateCurrentPosition(position: Int) {
        setCurrentPosition(position)
        var headerText: String? = null
        if (currentPosition < chartRecyclerAdapter.getItems().size) {
            val item = chartRecyclerAdapter.getItems()[currentPosition]
            if (item is DateStepCountModel) {
                updateAverageSteps(item)
                headerText =
                    com.vivo.health.physical.business.newexercise.data.ExerciseDataAdapter.formatDateRange(item.startTime, item.endTime)
                (findCachedView(R.id.headerDateSelector) as HeaderDateView).currentDate.text = headerText
            }
        }
    }

    /**
     * 清理资源
     */
    override fun clearViewCache() {
        viewCache6.clear()
    }

    /**
     * Cleared in onDestroyView so views from a destroyed layout are not reused.
     */
    private val viewCache6 = mutableMapOf<Int, View?>()

    /**
     * 查找并缓存View
     */
    override fun  findCachedView(id: Int): View? {
        // getOrPut recomputes a null entry, so a lookup made before the view exists is retried
        // later.
        return viewCache6.getOrPut(id) { view?.findViewById(id) }
    }

    override fun setupChart() {
        (findCachedView(R.id.beforeDate) as ImageView).setOnClickListener { scrollToNextMonth(it) }
    }

    override fun setupData() {
        (findCachedView(R.id.afterDate) as ImageView).setOnClickListener { scrollToPreviousMonth(it) }
    }

    /**
     * The first load starts on the newest page, so the afterDate arrow is hidden.
     */
    override fun initData() {
        hideActivityLoading()
        loadMonthData(true)
        (findCachedView(R.id.afterDate) as ImageView).visibility = View.GONE
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        // 初始化适配器
        chartRecyclerAdapter.register(DateStepCountModel::class.java, ChartPagerAdapter())

        // 设置手动触摸监听
        setupChartTouchListener()
        // 注册所需监听
        exerciseViewModel.stepCountLiveData.observe(
            viewLifecycleOwner
        ) { data ->
            onStepDataChanged(data)
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        clearViewCache()
    }

    override fun onPageSelected(position: Int) {
        // Arrow scrolls flagged by isProgrammaticScroll are ignored.
        if (isProgrammaticScroll) {
            return // 忽略程序化滚动的回调
        }
        // 滑动到倒数第二页且有待查询数据时加载更多数据
        if (position == chartRecyclerAdapter.getItemCount() - 2 && isQueryPending) {
            loadMonthData(false)
            isQueryPending = false
        }

        // 更新当前位置和标题
        if (position != currentPosition && chartRecyclerAdapter.getItemCount() > 1) {
            updateCurrentPosition(position)
        }


    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        // Sends a page-view tracking event each time the fragment becomes visible.
        if (isVisibleToUser) {
            val map = mutableMapOf<String, String>()
            map["dim"] = "3"
            map["from"] = "1"
            TrackerUtil.onTraceEvent("A89|46|1|7", map)
        }
    }
}
