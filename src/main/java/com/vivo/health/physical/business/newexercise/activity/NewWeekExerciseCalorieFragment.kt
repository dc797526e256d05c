/*
 * Shows calorie totals as horizontally paged chart pages, one DateCalorieModel per page, with
 * newer data at lower positions. The first query covers the last seven days ending today, and each
 * later query fetches the calendar week before the previous one by moving endTime backwards.
 * Results arrive through the view model's LiveData observer. The observer appends each page, or
 * swaps in the current calendar week for page 0, and then may ask for the next older week. The
 * awaitingData flag lets only one prefetch follow each arrival, whether it is triggered by a drag,
 * a page selection or the last page.
 */
package com.vivo.health.physical.business.newexercise.activity

import android.os.Bundle
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.arch.lifecycle.Observer
import android.support.v7.widget.RecyclerView
import com.vivo.framework.track.TrackerUtil
import com.vivo.framework.utils.LogUtils
import com.vivo.framework.utils.ResourcesUtils
import com.vivo.health.physical.R
import kotlinx.android.synthetic.main.new_fragment_exercise_chart.*
import com.vivo.health.physical.business.newexercise.KVContantUtils
import com.vivo.health.physical.business.newexercise.view.ExerciseDataAdapter
import com.vivo.health.physical.business.newexercise.view.pop.NewWeekExercisePopView
import com.vivo.health.physical.network.entity.DateCalorieModel
import com.vivo.health.physical.util.DateUtils
import com.vivo.health.physical.view.HeaderDateView
import com.vivo.health.sport.compat.SportFormatUtil
import com.vivo.framework.recycleview.multitype.ItemViewBinder

class NewWeekExerciseCalorieFragment : NewBaseExerciseFragment() {
    companion object {
        fun newInstance(): NewWeekExerciseCalorieFragment = NewWeekExerciseCalorieFragment()
    }

    private val logTag = "vz-NewWeekExerciseCalorieFragment"
    /**
     * Set around the arrow-driven smoothScrollToPosition calls so that onPageSelected returns
     * without acting while it is set.
     */
    private var programmaticScroll = false
    /**
     * Becomes true after the first page arrives; only that first arrival sets the header text to
     * the seven-day label and starts the prefetch chain.
     */
    private var initialLoadDone = false
    /**
     * Makes sure the current calendar week is queried only once, the first time the pager settles
     * on position 1.
     */
    private var weekQueried = false
    /**
     * Start of the separately queried current week. It stays nonzero until the matching result has
     * replaced page 0, and the observer compares it with each incoming startTime.
     */
    private var queryStartTime: Long = 0
    private var queryEndTime: Long = 0
    /**
     * True after a page arrives and before the next older week has been requested. Each prefetch
     * path clears it, so one arrival leads to at most one extra query from those paths.
     */
    @Volatile private var awaitingData: Boolean = false

    override fun setupChart() {
        // Pages are appended as older weeks load, so this arrow moves to a higher index, which is
        // an older week.
        beforeDate.setOnClickListener {
            scrollToNextPage(it)
        }
    }

    override fun setupData() {
        afterDate.setOnClickListener {
            scrollToPreviousPage(it)
        }
    }

    override fun initData() {
        showActivityLoading()
        queryWeekCalorie(true)
        // Position 0 already holds the newest data, so there is nothing to move forward to at the
        // start.
        afterDate.visibility = View.GONE
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        chartAdapter.register(DateCalorieModel::class.java, ChartPagerAdapter())
        bindChartTouchListener()
        val upHeadTime = Observer<DateCalorieModel?> { it ->
            if (it != null) {
                awaitingData = true
                hideActivityLoading()
                // Falls back to now when earliest is null. That keeps queryWeekCalorie's endTime
                // >= startTime check meaningful.
                startTime = it.earliest ?: System.currentTimeMillis()
                // Data for the current week replaces the first page that was queried separately
                if (it.startTime == queryStartTime && queryStartTime != 0L) {
                    queryStartTime = 0L
                    // Replaces the seven-day page in place rather than appending, so positions and
                    // the scroll state stay the same. The summary is refreshed only if that page
                    // is the one on screen.
                    chartAdapter.items.removeAt(0)
                    chartAdapter.items.add(0, it)
                    if (currentPosition == 0) {
                        updateSelectedPosition(currentPosition)
                    }
                } else {
                    chartAdapter.addItem(it)
                }
                chartAdapter.notifyDataSetChanged()
                if (!initialLoadDone) {
                    headerDateSelector.currentDate.text = getString(R.string.physical_nearly_days, "7")
                    updateCalorieSummary(it)
                    initialLoadDone = true
                    // Prefetches the previous week right away, so a second page exists before the
                    // user swipes.
                    queryWeekCalorie(false)
                    awaitingData = false
                }
                // If the user is already on the last loaded page when a new result lands, keep
                // loading older weeks without waiting for a gesture.
                if (chartAdapter.items?.isNotEmpty() == true && currentPosition > 0 && currentPosition == chartAdapter.items.size - 1) {
                    queryWeekCalorie(false)
                }
                LogUtils.i(logTag, "onActivityCreated,it=$it,chartRecyclerAdapter.itemCount = ${chartAdapter.itemCount},currentPosition = $currentPosition")
            }
        }
        exerciseViewModel.getWeekCalorieData().observe(viewLifecycleOwner, upHeadTime)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    fun updateCalorieSummary(data: DateCalorieModel) {
        val model: DateCalorieModel = data
        // Averages over every detail point, zero days included. For example, values 300, 0 and 450
        // give total 750 and have 3, so the average is 250. A zero total or empty detail hides the
        // card instead.
        val total = model.detail?.fold(0f) { sum, point -> sum + point.value } ?: 0f
        val have = model.detail?.size
        if (total > 0 && have != null && have > 0) {
            val avg = total / have
            val format = SportFormatUtil.formatCalorie(avg.toDouble())
            val unit2 = ResourcesUtils.getString(R.string.exercise_consumption_pre_day)
            val unit3 = ResourcesUtils.getString(R.string.unit_kilo)
            showChartCard(format, unit2, unit3)
        } else {
            hideChartCard()
        }
    }

    fun bindChartTouchListener() {
        // Returns false so the RecyclerView still handles the drag. The first move after an
        // arrival triggers one prefetch of the next older week.
        chartRecycler.setOnTouchListener { _, ev ->
            if (ev.action == MotionEvent.ACTION_MOVE && awaitingData) {
                queryWeekCalorie(false)
                awaitingData = false
            }
            false
        }
    }

    override fun onPageSelected(position: Int) {
        if (programmaticScroll) return
        // Prefetches when the user reaches the second-to-last page, which keeps a page loaded
        // ahead of the visible one.
        if (chartAdapter != null && position == chartAdapter.itemCount - 2 && awaitingData) {
            queryWeekCalorie(false)
            awaitingData = false
        }
        if (position != currentPosition && chartAdapter.itemCount > 1) {
            updateSelectedPosition(position)
        }
    }

    override fun onPageScrollStateChanged(state: Int) {
        // Position 1 is first reached by swiping past the seven-day page. At that point the
        // current calendar week is requested, and it later replaces page 0.
        if (currentPosition == 1 && !weekQueried) {
            queryCurrentWeek()
            weekQueried = true
        }
        updateDateArrows()
        // startTime is the earliest record time, so older weeks remain while endTime is still
        // after it.
        if (endTime > startTime) {
            beforeDate.visibility = View.VISIBLE
        }
        if (state == RecyclerView.SCROLL_STATE_SETTLING) {
            LogUtils.i(logTag, "onPageScrollStateChange,currentPosition=$currentPosition,chartRecyclerAdapter.itemCount=${chartAdapter.itemCount}")
            TrackerUtil.onSingleEvent("A89|10095", mapOf(
                "from" to "3",
                "click_type" to "4",
                "from_page" to KVContantUtils.getPageFrom(),
                "type" to exerciseType.toString()
            ))
        }
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        if (isVisibleToUser) {
            val record = mutableMapOf<String, String>()
            record["dim"] = "2"
            record["from"] = "3"
            TrackerUtil.onTraceEvent("A89|46|1|7", record)
        }
    }

    fun updateSelectedPosition(position: Int) {
        currentPosition = position
        // Guards against positions reported before their item has been added. Items that are not
        // DateCalorieModel leave the header unchanged.
        if (currentPosition < chartAdapter.items.size) {
            val item = chartAdapter.items[currentPosition]
            if (item is DateCalorieModel) {
                val dateCalorieModel = item
                updateCalorieSummary(dateCalorieModel)
                val time = com.vivo.health.physical.business.newexercise.data.ExerciseDataAdapter.formatDateRange(dateCalorieModel.startTime, dateCalorieModel.endTime)
                headerDateSelector.currentDate.text = time
            }
        }
    }

    fun queryWeekCalorie(isFirst: Boolean) {
        var sStartTime: Long
        var sEndTime: Long
        // Stops once endTime has moved before the earliest record, and clears awaitingData so no
        // further prefetch fires.
        if (endTime >= startTime) {
            if (isFirst) {
                sEndTime = DateUtils.getEndOfDay(System.currentTimeMillis())
                // Gives seven whole days: today's end back to the start of the day six days
                // earlier.
                sStartTime = DateUtils.getDayStartTime(sEndTime) - 6 * DateUtils.DAY
                val curWeek = DateUtils.getDayOfWeek(sEndTime)
                // Moves endTime back from today's end by curWeek days, or by seven when curWeek is
                // 1. For example, curWeek 4 puts endTime at the end of the day four days ago, and
                // the next call queries the week containing that day.
                endTime = if (curWeek != 1) {
                    sEndTime - curWeek * DateUtils.DAY
                } else {
                    sEndTime - 7 * DateUtils.DAY
                }
                beforeDate.visibility = View.GONE
            } else {
                // Queries the whole week containing endTime, then sets endTime to the day before
                // that week's start, so the following call gets the preceding week.
                sStartTime = DateUtils.getWeekStart(endTime)
                sEndTime = DateUtils.getWeekEnd(endTime)
                endTime = sStartTime - DateUtils.DAY
                beforeDate.visibility = View.VISIBLE
            }
            LogUtils.d(
                logTag,
                "queryWeekCalorie,sStartTime=$sStartTime,sEndTime=$sEndTime"
            )
            exerciseViewModel.queryWeekCalorie(sStartTime, sEndTime)
        } else {
            awaitingData = false
        }
    }

    fun queryCurrentWeek() {
        // Both bounds come from the current time, and queryStartTime is kept so the observer can
        // recognise this result.
        queryStartTime = DateUtils.getWeekStart(System.currentTimeMillis())
        queryEndTime = DateUtils.getWeekEnd(System.currentTimeMillis())
        exerciseViewModel.queryWeekCalorie(queryStartTime, queryEndTime)
    }

    private fun scrollToNextPage(v: View) {
        programmaticScroll = true
        val target = currentPosition + 1
        // Does nothing past the last loaded page; older pages only appear once their query
        // returns.
        if (target < chartAdapter.items.size) {
            val lm = layoutManager
            lm?.smoothScrollToPosition(chartRecycler, null, target)
        }
        programmaticScroll = false
    }

    private fun scrollToPreviousPage(v: View) {
        programmaticScroll = true
        val target = currentPosition - 1
        if (target >= 0) {
            val lm = layoutManager
            lm?.smoothScrollToPosition(chartRecycler, null, target)
        }
        programmaticScroll = false
    }

    inner class ChartPagerAdapter : ItemViewBinder<DateCalorieModel, ChartPagerAdapter.ViewHolder>() {

        inner class ViewHolder(val popView: NewWeekExercisePopView) : RecyclerView.ViewHolder(popView)

        fun bindPopView(popView: NewWeekExercisePopView, data: DateCalorieModel) {
            val x = ArrayList<String>()
            val ids = ArrayList<String>()
            val filled = ExerciseDataAdapter.buildWeekCalorieItems(data, x, ids)
            /**
             * When the first id returned by buildWeekCalorieItems is "-1", the page shows its
             * no-record state, and the built items are still passed to inflateData.
             */
            if (x.isNotEmpty() && ids[0] == "-1") {
                popView.showNoRecord()
            }
            popView.inflateData(filled, x, ids)
        }

        override fun onBindViewHolder(holder: ViewHolder, item: DateCalorieModel) {
            bindPopView(holder.popView, item)
        }

        override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): ViewHolder {
            val context = requireContext()
            val popView = NewWeekExercisePopView(context).apply {
                // -1 is MATCH_PARENT in both dimensions, so each chart fills a whole pager page.
                layoutParams = ViewGroup.LayoutParams(-1, -1)
            }
            return ViewHolder(popView)
        }
    }
}
