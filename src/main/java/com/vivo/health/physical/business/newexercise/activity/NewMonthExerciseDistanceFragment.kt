/*
 * Shows exercise distance as a horizontally paged chart, one page per period, and loads older
 * months on demand. initData first requests the last 30 days. Each non-null result from the view
 * model's distanceLiveData goes into chartRecyclerAdapter, with the newest data at index 0 and
 * older months at higher indices, and the first result at once requests the previous month. After
 * that, each result sets isQueryPending, and the next older month is requested by whichever comes
 * first: a drag, selecting the second-to-last page, or the result landing while the last page is
 * shown. endTime steps back one month per query, and loading stops once it falls before startTime,
 * the earliest data time.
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
import com.vivo.health.physical.business.newexercise.model.ExerciseDataItem
import com.vivo.health.physical.business.newexercise.view.ExerciseDataAdapter
import com.vivo.health.physical.business.newexercise.view.pop.NewMonthExercisePopView
import com.vivo.health.physical.network.entity.DateDistanceModel
import com.vivo.health.physical.util.DateUtils
import com.vivo.health.physical.view.HeaderDateView
import kotlin.jvm.Volatile

class NewMonthExerciseDistanceFragment : NewBaseExerciseFragment() {

    private val tag = "vz-NewMonthExerciseDistanceFragment"
    /**
     * Set after the first bind in ChartPagerAdapter and never reset, so only the first page bound
     * during the fragment's life is built with the first flag set to true.
     */
    private var hasBoundChart = false
    /**
     * Makes initMonthRange run only once, the first time the pager reports a scroll state while on
     * page 1.
     */
    private var hasInitMonthRange = false
    /**
     * Start of the current calendar month while its query is outstanding; the observer resets it
     * to 0 after matching a result, so 0 means no current-month result is awaited.
     */
    private var monthStartTime = 0L
    private var monthEndTime = 0L
    private var isProgrammaticScroll = false
    private var hasInitialData = false
    /**
     * True after each result arrives; the touch, page-selection and observer paths clear it when
     * they fire a query, so those paths request at most one older month per result.
     */
    @Volatile
    private var isQueryPending = false

    companion object {
        fun newInstance(): NewMonthExerciseDistanceFragment {
            return NewMonthExerciseDistanceFragment()
        }
    }

    override fun initData() {
        showActivityLoading()
        queryMonthDistance(true)
        (findCachedView(R.id.afterDate) as ImageView).visibility = View.GONE
    }

    fun queryMonthDistance(isFirst: Boolean) {
        // Once endTime has stepped back past the earliest data time, there is nothing older to
        // load, so the pending flag is dropped as well.
        if (endTime < startTime) {
            isQueryPending = false
            return
        }

        var sStartTime = 0L
        var sEndTime = 0L

        when (isFirst) {
            true -> {
                val now = System.currentTimeMillis()
                sEndTime = DateUtils.getDayEndTime(now)
                // sEndTime is the end of today and sStartTime is 29 whole days before today's
                // start, so the window covers 30 days including today.
                sStartTime = DateUtils.getDayStartTime(sEndTime) - 29 * DateUtils.DAY
                // Move the query window back to the last day of the previous month
                val offSetTime: Long = DateUtils.getDayOfMonth(sEndTime) * DateUtils.DAY
                // For example, on the 15th the end of the 15th minus 15 days lands on the end of
                // the previous month's last day, so the next non-first call covers that whole
                // month.
                this.endTime = sEndTime - offSetTime
                val imageView = findCachedView(R.id.beforeDate) as ImageView
                imageView.visibility = View.GONE
            }
            false -> {
                // Loads the whole month containing endTime, then moves endTime one day before that
                // month's start. From any date in March this queries March 1 to March's end, and
                // the next call covers February.
                sStartTime = DateUtils.getMonthStartTime(this.endTime)
                sEndTime = DateUtils.getMonthEndTime(this.endTime)
                this.endTime = sStartTime - DateUtils.DAY
                val imageView = findCachedView(R.id.beforeDate) as ImageView
                imageView.visibility = View.VISIBLE
            }
        }

        LogUtils.d(tag, "queryMonthDistance,sStartTime=$sStartTime,sEndTime=$sEndTime")
        exerciseViewModel.queryDistance(sStartTime, sEndTime)
    }

    override fun onPageScrollStateChanged(state: Int) {
        if (this.currentPosition == 1 && !hasInitMonthRange) {
            // The current calendar month is fetched lazily, the first time the user is on page 1.
            initMonthRange()
            hasInitMonthRange = true
        }

        this.updateDateArrows()

        // Re-shows the older-data arrow whenever endTime has not yet stepped back past the
        // earliest data time.
        if (this.endTime > this.startTime) {
            (findCachedView(R.id.beforeDate) as ImageView).visibility = View.VISIBLE
        }

        when (state) {
            // Tracks paging only when a swipe settles, not on every state change.
            RecyclerView.SCROLL_STATE_SETTLING -> {
                LogUtils.i(tag, "onPageScrollStateChange,currentPosition=$currentPosition,chartRecyclerAdapter.itemCount=${chartRecyclerAdapter.itemCount}")
                TrackerUtil.onSingleEvent("A89|10095", mapOf("from" to "2", "click_type" to "4", "from_page" to KVContantUtils.getPageFrom(), "type" to exerciseType.toString()))
            }
        }
    }

    fun initMonthRange() {
        monthStartTime = DateUtils.getMonthStartTime(System.currentTimeMillis())
        monthEndTime = DateUtils.getMonthEndTime(System.currentTimeMillis())
        exerciseViewModel.queryDistance(monthStartTime, monthEndTime)
    }

    override fun onPageSelected(position: Int) {
        if (isProgrammaticScroll) {
            return
        }
        // Prefetches the next older month when the user reaches the second-to-last page, provided
        // the last result has not already triggered a query.
        if (chartRecyclerAdapter != null && position == chartRecyclerAdapter.itemCount - 2 && isQueryPending) {
            queryMonthDistance(false)
            isQueryPending = false
        }
        // Skips reselection of the same page and the single-page case, where the header keeps its
        // initial "30 days" text.
        if (position != currentPosition && chartRecyclerAdapter.itemCount > 1) {
            updateDateForPosition(position)
        }
    }

    fun updateDateForPosition(position: Int) {
        currentPosition = position
        // Guards against a position beyond the loaded items; non-DateDistanceModel items leave the
        // header unchanged.
        if (currentPosition < chartRecyclerAdapter.items.size) {
            val currentChartItemData = chartRecyclerAdapter.items[currentPosition]
            if (currentChartItemData is DateDistanceModel) {
                val cChartPagerItemData = currentChartItemData
                updateAverageDistance(cChartPagerItemData)
                val dateRange = com.vivo.health.physical.business.newexercise.data.ExerciseDataAdapter.formatDateRange(cChartPagerItemData.startTime, cChartPagerItemData.endTime)
                val headerDateView = findCachedView(R.id.headerDateSelector) as HeaderDateView
                headerDateView.currentDate.text = dateRange
            }
        }
    }

    fun updateAverageDistance(cChartPagerItemData: DateDistanceModel) {
        // The average is the sum of the detail values divided by the number of detail entries. For
        // example, values 2, 3 and 0 give 5 / 3 ≈ 1.667 before roundFloat(2). A null or empty
        // detail, or a total of 0, hides the card.
        val totalDistance = cChartPagerItemData.detail?.fold(0f) { sum, item -> sum + item.value } ?: 0f
        val dayCount = cChartPagerItemData.detail?.size
        if (totalDistance > 0 && dayCount != null && dayCount > 0) {
            val distance = (totalDistance / dayCount).roundFloat(2).toString()
            val distanceUnit = ResourcesUtils.getString(R.string.exercise_distance_pre_day)
            val km = ResourcesUtils.getString(R.string.kilometer)
            showChartCard(distance, distanceUnit, km)
        } else {
            hideChartCard()
        }
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        chartRecyclerAdapter.register(DateDistanceModel::class.java, ChartPagerAdapter())
        setupChartTouchListener()
        exerciseViewModel.distanceLiveData.observe(viewLifecycleOwner) { data: DateDistanceModel? ->
            if (data != null) {
                // Each result re-arms exactly one further older-month load for the drag,
                // page-selection or observer paths.
                isQueryPending = true
                hideActivityLoading()
                // startTime becomes the earliest data time reported, or now if none is reported,
                // which makes the endTime < startTime stop condition true almost at once.
                data.earliest?.let { this.startTime = it } ?: run { startTime = System.currentTimeMillis() }
                if (data.startTime == monthStartTime && monthStartTime != 0L) {
                    // Replace the placeholder for the current month with the loaded data
                    monthStartTime = 0L
                    chartRecyclerAdapter.items.removeAt(0)
                    chartRecyclerAdapter.items.add(0, data)
                    if (currentPosition == 0) {
                        updateDateForPosition(currentPosition)
                    }
                } else {
                    chartRecyclerAdapter.addItem(data)
                }
                chartRecyclerAdapter.notifyDataSetChanged()
                // Runs only for the first result, the 30-day window. It labels the header with the
                // 30-day text instead of a date range and chains straight into the previous
                // month's query.
                if (!hasInitialData) {
                    updateAverageDistance(data)
                    val headerDateView = findCachedView(R.id.headerDateSelector) as HeaderDateView
                    headerDateView.currentDate.text = getString(R.string.physical_nearly_days, "30")
                    hasInitialData = true
                    queryMonthDistance(false)
                    isQueryPending = false
                }
                val flag = chartRecyclerAdapter?.items?.isNotEmpty() ?: false
                // If the user is already on the last loaded page, no further swipe will come, so
                // the next older month is requested right away.
                if (flag && currentPosition > 0 && currentPosition == chartRecyclerAdapter.items.size - 1) {
                    queryMonthDistance(false)
                }

                LogUtils.i(tag,
                    "onActivityCreated,it=$data,chartRecyclerAdapter.itemCount = ${chartRecyclerAdapter.itemCount},currentPosition = ${currentPosition}")
            }

        }
    }

    fun setupChartTouchListener() {
        val chartRecycler = findCachedView(R.id.chartRecycler) as RecyclerView
        chartRecycler.setOnTouchListener { _, event ->
            if (event.action == MotionEvent.ACTION_MOVE && this.isQueryPending) {
                queryMonthDistance(false)
                isQueryPending = false
            }
            // Returning false leaves the event unconsumed, so the RecyclerView still scrolls.
            false
        }
    }

    override fun setupData() {
        val afterDateView = findCachedView(R.id.afterDate) as ImageView
        afterDateView.setOnClickListener {
            isProgrammaticScroll = true
            // Index 0 holds the newest data, so moving one index down shows newer data; nothing
            // happens at index 0.
            val targetPosition = currentPosition - 1
            if (targetPosition >= 0) {
                layoutManager?.smoothScrollToPosition(findCachedView(R.id.chartRecycler) as RecyclerView, null, targetPosition)
            }
            isProgrammaticScroll = false
        }
    }

    override fun setupChart() {
        val beforeDateView = findCachedView(R.id.beforeDate) as ImageView
        beforeDateView.setOnClickListener {
            isProgrammaticScroll = true
            // One index up is the next older period; the scroll is skipped past the last loaded
            // item.
            val targetPosition = currentPosition + 1
            if (targetPosition < chartRecyclerAdapter.items.size) {
                layoutManager?.smoothScrollToPosition(findCachedView(R.id.chartRecycler) as RecyclerView, null, targetPosition)
            }
            isProgrammaticScroll = false
        }
    }

    private val viewCache = mutableMapOf<Int, View>()

    /**
     * Looks each id up once per view hierarchy. Only non-null results are cached, so an id looked
     * up before the view exists is retried later.
     */
    override fun findCachedView(resId: Int): View? {
        var cachedView = viewCache[resId]
        if (cachedView == null) {
            cachedView = view?.findViewById(resId)
            if (cachedView != null) {
                viewCache[resId] = cachedView
            }
        }
        return cachedView
    }

    override fun clearViewCache() {
        viewCache.clear()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Cached views belong to the destroyed hierarchy and must not be reused once the view is
        // recreated.
        clearViewCache()
    }

    inner class ChartPagerAdapter : ItemViewBinder<DateDistanceModel, ChartPagerAdapter.ViewHolder>() {
        override fun onBindViewHolder(h: ViewHolder, cChartPagerItemData: DateDistanceModel) {
            this.bindChart(h.popView, cChartPagerItemData)
        }

        override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): ViewHolder =
            ViewHolder(NewMonthExercisePopView(requireContext()).also { it.layoutParams = ViewGroup.LayoutParams(-1, -1) })

        fun bindChart(popView: NewMonthExercisePopView, cChartPagerItemData: DateDistanceModel) {
            val stepList = mutableListOf<String>()
            val dateList = mutableListOf<String>()
            val data: List<ExerciseDataItem>
            if (!hasBoundChart) {
                data = ExerciseDataAdapter.buildMonthDistanceItems(true, cChartPagerItemData, stepList, dateList)
                hasBoundChart = true
            } else {
                data = ExerciseDataAdapter.buildMonthDistanceItems(false, cChartPagerItemData, stepList, dateList)
            }
            // Shows the empty state when the first date label is "-1.0", but the data is still
            // passed to inflateData.
            if (stepList.isNotEmpty() && dateList[0] == "-1.0") {
                popView.showEmptyState()
            }
            // The chart receives at most the first six step labels.
            popView.inflateData(data, if (stepList.size > 6) stepList.subList(0, 6) else stepList, dateList)
        }

        inner class ViewHolder(view: NewMonthExercisePopView) : RecyclerView.ViewHolder(view) {
            val popView: NewMonthExercisePopView

            init {
                popView = view
            }
        }
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        // Sends the tracking event only when the page becomes visible, not when it is hidden.
        if (isVisibleToUser) {
            val map = mutableMapOf<String, String>()
            map["dim"] = "3"
            map["from"] = "2"
            TrackerUtil.onTraceEvent("A89|46|1|7", map)
        }
    }
}
