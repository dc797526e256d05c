/*
 * Shows calorie data as a horizontally paged chart, one page per period, newest first: the first
 * page holds the last 30 days and each later page an earlier calendar month. initData issues the
 * 30-day query, and each result that arrives through the view model's calorie LiveData is appended
 * to chartAdapter, or replaces page 0 when it answers the current-month query. endTime moves back
 * one month per query and loading stops once it falls below startTime, the earliest data time,
 * while hasPendingLoad decides when the next month is requested. Page changes rebind the per-day
 * average card and the header date range.
 */
package com.vivo.health.physical.business.newexercise.activity

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.support.v7.widget.RecyclerView
import com.vivo.framework.recycleview.multitype.ItemViewBinder
import com.vivo.framework.track.TrackerUtil
import com.vivo.framework.utils.LogUtils
import com.vivo.framework.utils.ResourcesUtils
import com.vivo.health.physical.R
import kotlinx.android.synthetic.main.new_fragment_exercise_chart.*
import com.vivo.health.physical.business.newexercise.KVContantUtils
import com.vivo.health.physical.business.newexercise.view.ExerciseDataAdapter
import com.vivo.health.physical.business.newexercise.view.pop.NewMonthExercisePopView
import com.vivo.health.physical.network.entity.DateCalorieModel
import com.vivo.health.physical.util.DateUtils
import com.vivo.health.sport.compat.SportFormatUtil

class NewMonthExerciseCalorieFragment : NewBaseExerciseFragment() {

    private var isAutoScrolling = false// 是否是自动触发的滑动事件
    /**
     * Set once the first result has arrived, so the summary card, the "nearly 30 days" header and
     * the prefetch of the first older month happen only for that result.
     */
    private var initialDataLoaded = false
    /**
     * Lets the chart binder pass true to buildMonthCalorieItems for the first page it binds in
     * this fragment instance and false afterwards.
     */
    private var isFirstExerciseBound = false
    // 标记当前月份数据是否己查询
    private var isCurrentMonthQueried = false
    // 存储当前查询的时间范围（当前月份）
    private var queryStartTime: Long = 0
    /**
     * Non-zero only while the current-month query is outstanding; the observer compares a result's
     * startTime with it to recognise that result, then resets it to 0.
     */
    private var queryEndTime: Long = 0
    /**
     * Gate for loading older months: the observer sets it on each result, and the trigger that
     * consumes it (first load, a touch move or reaching the second-to-last page) clears it, so
     * each result allows at most one further month query from those triggers.
     */
    @Volatile
    private var hasPendingLoad = false

    private val logTag = "vz-NewMonthExerciseCalorieFragment"

    override fun onPageScrollStateChanged(state: Int) {
        // 页面切换时，查询当前月份数据,只查询一次
        if(currentPosition==1&&!isCurrentMonthQueried){
            queryCurrentMonth()
            isCurrentMonthQueried=true
        }
        updateDateArrows()
        // endTime is the end of the next month still to load, so a value past startTime means
        // older data remains and the "before" arrow is shown.
        if (endTime > startTime) {
            beforeDate?.visibility = View.VISIBLE
        }
        // The tracking event fires when the scroll enters the settling state.
        if (state == RecyclerView.SCROLL_STATE_SETTLING) {
            LogUtils.i(logTag,"onPageScrollStateChange,currentPosition=$currentPosition,chartRecyclerAdapter.itemCount="+chartAdapter?.itemCount)
            TrackerUtil.onSingleEvent("A89|10095", mapOf("from" to "3","click_type" to "4","from_page" to KVContantUtils.getPageFrom(),"type" to exerciseType.toString()))
        }
    }

    // 专门查询当前月份数据（固定逻辑，无分支）
    private fun queryCurrentMonth() {
        // 获取当前月份起止时间
        queryStartTime = DateUtils.getMonthStart(System.currentTimeMillis())
        // Both bounds come from the current time, so the window is the full calendar month
        // containing today.
        queryEndTime = DateUtils.getMonthEnd(System.currentTimeMillis())
        // 调用ViewModel查询
        exerciseViewModel.queryCalorieData(queryStartTime, queryEndTime)

    }

    private fun bindCalorieSummary(data: DateCalorieModel) {
        // Sums every detail entry; a null detail list yields 0, which hides the card.
        val totalKcal = data.detail?.fold(0f) { sum, exercise -> sum + exercise.value } ?: 0f
        val dayCount = data.detail?.size

        // Days with a zero value still count in the divisor: entries 200, 0 and 400 give 600 / 3 =
        // 200 kcal per day.
        if (totalKcal > 0f && dayCount != null && dayCount > 0) {
            val average = totalKcal / dayCount
            showChartCard(
                value = SportFormatUtil.formatCalorie(average.toDouble()),
                title = ResourcesUtils.getString(R.string.exercise_consumption_pre_day),
                unit = ResourcesUtils.getString(R.string.unit_kilo)
            )
        } else {
            hideChartCard()
        }
    }

    private fun setChartTouchListener() {
        // On each ACTION_MOVE with a pending load, the next older month is requested; returning
        // false leaves the event to the RecyclerView, so scrolling works as normal.
        chartRecycler?.setOnTouchListener { _, event ->
            if (event.action == android.view.MotionEvent.ACTION_MOVE) {
                if (hasPendingLoad) {
                    queryMonthCalorie(false)
                    hasPendingLoad = false
                }
            }
            false
        }
    }

    private fun queryMonthCalorie(isFirst: Boolean) {
        // Once endTime has moved before the earliest data time, there is nothing older to fetch,
        // so the pending flag is dropped and no query is sent.
        if (endTime < startTime) {
            hasPendingLoad = false
            return
        }
        val sStartTime: Long
        val sEndTime: Long
        if (isFirst) {
            sEndTime = DateUtils.getDayEnd(System.currentTimeMillis())
            // Start of the day 29 days before today, so together with today the window spans 30
            // days.
            sStartTime = DateUtils.getDayStartTime(sEndTime) - 29 * DateUtils.DAY
            val days = DateUtils.getDayOfMonth(sEndTime)
            // Subtracting today's day-of-month in days moves endTime into the previous month: on
            // the 15th it goes back 15 days, to the last day of the prior month, so the next call
            // loads that month and not the current one.
            endTime = sEndTime - days * DateUtils.DAY
            beforeDate?.visibility = View.GONE
        } else {
            // Loads the whole calendar month that holds endTime, then steps endTime to the day
            // before that month starts, which is the month to fetch next.
            sStartTime = DateUtils.getMonthStart(endTime)
            sEndTime = DateUtils.getMonthEnd(endTime)
            endTime = sStartTime - DateUtils.DAY
            beforeDate?.visibility = View.VISIBLE
        }
        LogUtils.d(
            logTag,
            "queryMonthCalorie,sStartTime=$sStartTime,sEndTime=$sEndTime"
        )
        exerciseViewModel.queryCalorieData(sStartTime, sEndTime)
    }


    /**
     * Binds each DateCalorieModel page into a full-size NewMonthExercisePopView.
     */
    inner class ChartPagerAdapter : ItemViewBinder<DateCalorieModel, ChartPagerAdapter.ViewHolder>() {

        inner class ViewHolder(itemView: NewMonthExercisePopView) : RecyclerView.ViewHolder(itemView) {
            val popView: NewMonthExercisePopView = itemView
        }

        override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): ViewHolder {
            val popView = NewMonthExercisePopView(requireContext()).apply {
                layoutParams = ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT
                )
            }
            return ViewHolder(popView)
        }

        override fun onBindViewHolder(holder: ViewHolder, item: DateCalorieModel) {
            bindExerciseData(holder.popView, item)
        }
        private fun bindExerciseData(
            popView: NewMonthExercisePopView,
            data: DateCalorieModel
        ) {
            // Filled by buildMonthCalorieItems as output lists alongside the items it returns.
            val calories = mutableListOf<String>()
            val units = mutableListOf<String>()
            val dataList = if(!isFirstExerciseBound) {
                val data =ExerciseDataAdapter.buildMonthCalorieItems(true,data, calories, units)
                isFirstExerciseBound = true
                data
            }else{
                ExerciseDataAdapter.buildMonthCalorieItems(false,data, calories, units)
            }
            // units is read only when calories has entries; a first unit of "-1" switches the pop
            // view to its empty state, and the data is still inflated afterwards.
            if ((calories.isNotEmpty() && units[0] == "-1")) {
                popView.showEmptyState()
            }

            // At most the first six calorie labels are passed, while units goes in whole.
            popView.inflateData(
                dataList,
                if(calories.size>6) calories.subList(0,6) else calories,
                units
            )
        }

    }
    companion object {
        fun newInstance(): NewMonthExerciseCalorieFragment {
            return NewMonthExerciseCalorieFragment()
        }
    }

    override fun setupChart() {
        // The "before" arrow scrolls one page to a higher position, which holds an older period;
        // isAutoScrolling is set only around the scroll request.
        beforeDate?.setOnClickListener {
            isAutoScrolling = true // 标记为自动滑动
            val nextPos = currentPosition + 1
            if (nextPos < (chartAdapter?.items?.size ?: 0)) {
                layoutManager?.smoothScrollToPosition(chartRecycler, null, nextPos)
            }
            isAutoScrolling = false
        }

    }

    override fun setupData() {
        // The "after" arrow moves to the next newer page and never goes below position 0.
        afterDate?.setOnClickListener {
            isAutoScrolling = true // 标记为自动滑动
            val nextPos = currentPosition - 1
            if (nextPos >=0) {
                layoutManager?.smoothScrollToPosition(chartRecycler, null, nextPos)
            }
            isAutoScrolling = false

        }

    }

    /**
     * The 30-day query runs first, and the "after" arrow is hidden because no newer page exists.
     */
    override fun initData() {
       showActivityLoading()
        // 点击进入此界面，先查询当期日期30天里的数据
        queryMonthCalorie(true)
        afterDate?.visibility = View.GONE
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // The binder must be registered before any result comes in, because the observer adds
        // DateCalorieModel items to chartAdapter.
        chartAdapter.register(DateCalorieModel::class.java, ChartPagerAdapter())

        setChartTouchListener()

        exerciseViewModel.getCalorieData().observe(viewLifecycleOwner) {
            it?.let { it ->
                hasPendingLoad = true
                // The result's earliest time, or the current time when it is absent, becomes
                // startTime, the lower bound that ends paging.
                setStartTime(it.earliest ?: System.currentTimeMillis())
                hideActivityLoading()
                // A result whose startTime matches the outstanding current-month query replaces
                // the 30-day page at index 0 instead of being appended; the header and card are
                // refreshed only if that page is showing.
                if (it.startTime == queryStartTime && queryStartTime != 0L) {
                    queryStartTime = 0L
                    chartAdapter?.items?.removeAt(0)
                    chartAdapter?.items?.add(0,it)
                    if(currentPosition==0){
                        updateDateForPosition(currentPosition)
                    }
                }else {
                   chartAdapter?.addItem(it)
                }
                chartAdapter?.notifyDataSetChanged()

                if (!initialDataLoaded) {
                    bindCalorieSummary(it)
                    headerDateSelector?.currentDate?.text = getString(R.string.physical_nearly_days,"30")
                    initialDataLoaded = true
                    // Right after the first page arrives, the previous month is prefetched so that
                    // a second page exists to swipe to.
                    queryMonthCalorie(false)
                    hasPendingLoad = false
                }
                /**currentPosition>0：当前位置不是初始加载状态(0)
                currentPosition == chartListData.size - 1：当前位置是列表的最后一项
                 此时继续查询更早的历史数据
                 */
                if (chartAdapter?.items?.isNotEmpty() == true  && currentPosition == chartAdapter.items.size - 1 && currentPosition > 0) {
                    // When the user is already on the last page (beyond page 0), a new result
                    // triggers the next older month without waiting for another gesture.
                    queryMonthCalorie(false)
                }
                LogUtils.i(logTag,"onActivityCreated,it=$it,chartRecyclerAdapter.itemCount = ${chartAdapter?.itemCount},currentPosition = $currentPosition")
            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
    override fun onPageSelected(position: Int) {
        // 如果是自动滑动，不触发日期更新
        if (isAutoScrolling) return
        // Reaching the second-to-last page starts loading the next older month, so it is ready
        // before the end is reached.
        if (chartAdapter != null && position == chartAdapter.itemCount - 2 && hasPendingLoad) {
            queryMonthCalorie(false)
            hasPendingLoad = false
        }
        // With a single page there is nothing to switch, so the header keeps the text set on first
        // load.
        if (position != currentPosition && (chartAdapter?.itemCount ?: 0) > 1) {
            updateDateForPosition(position)
        }
    }
    // 统一的日期更新方法
    private fun updateDateForPosition(position: Int) {
        setCurrentPosition(position)
        // Checks the stored position against the list, since items may not yet hold that page.
        if (currentPosition < (chartAdapter?.items?.size ?: 0)) {
            val model = chartAdapter?.items?.get(currentPosition)
            if (model is DateCalorieModel) {
                bindCalorieSummary(model)
                // Fully qualified because the imported ExerciseDataAdapter from the view package
                // has the same simple name.
                val formatStr = com.vivo.health.physical.business.newexercise.data.ExerciseDataAdapter.formatDateRange(model.startTime, model.endTime)
                headerDateSelector?.currentDate?.text = formatStr
            }
        }
    }
    /**
     * Sends a trace event each time the fragment becomes visible to the user.
     */
    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        if (isVisibleToUser) {
            TrackerUtil.onTraceEvent("A89|46|1|7",
                mapOf("dim" to "3",
                    "from" to "3"), )

        }
    }

}
