/*
 * Shows exercise data one day per page, newest day first, in a swipeable chart list, with a
 * summary card and a date header for the page in view. Each loadDataForDate call requests one day
 * ending at the base class's end time and then moves that end time back one day. Each result the
 * view model delivers is appended as a new page. The first delivery sets the start boundary from
 * its earliest value and asks for the previous day at once. Later loads come from a drag over the
 * chart or from reaching the second-last page; both need hasData and clear it. Loading stops once
 * the end time falls before the start time.
 */
package com.vivo.health.physical.business.newexercise.activity

import android.os.Bundle
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.support.v7.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import com.tencent.mmkv.MMKV
import com.vivo.framework.recycleview.multitype.ItemViewBinder
import com.vivo.framework.track.TrackerUtil
import com.vivo.framework.utils.DateFormatUtils
import com.vivo.framework.utils.LogUtils
import com.vivo.framework.utils.ResourcesUtils
import com.vivo.health.physical.R
import com.vivo.health.physical.business.newexercise.KVContantUtils
import com.vivo.health.physical.business.newexercise.view.pop.NewDailyExercisePopView
import com.vivo.health.physical.network.entity.DailyExerciseModel
import com.vivo.health.physical.util.DateUtils
import com.vivo.health.physical.view.HeaderDateView
import com.vivo.health.sport.compat.SportFormatUtil
import com.vivo.health.widget.HealthTextView

class NewDailyExerciseFragment : NewBaseExerciseFragment() {

    /**
     * Set only while a date-arrow click handler runs, so onPageSelected returns early meanwhile;
     * the handler calls updateForPosition itself.
     */
    private var scrolling = false
    /**
     * Makes the observer show the summary card and request the second day only for the first
     * delivered result.
     */
    private var summaryShown = false
    /**
     * Makes the start-time boundary come from the earliest value of the first delivered result
     * only.
     */
    private var earliestDateSet = false
    /**
     * True after a day's data arrives. A drag or page-selection load clears it, so each delivery
     * permits one such request. It is also cleared when the end time passes the start boundary,
     * which stops further loads.
     */
    @Volatile
    private var hasData = false
    /**
     * Read once, when the fragment is constructed, from the value stored by the calorie activity;
     * 1 selects steps, 2 distance, and any other value calories.
     */
    private val pageType = MMKV.defaultMMKV().decodeInt("KV_PAGE_TYPE")
    private val logTag = "vz-NewDailyExerciseFragment"

    companion object {
        fun newInstance(): NewDailyExerciseFragment = NewDailyExerciseFragment()
    }

    /**
     * Binds each DailyExerciseModel in chartAdapter to a full-size NewDailyExercisePopView built
     * in code.
     */
    private inner class ChartPagerAdapter : ItemViewBinder<DailyExerciseModel, ChartPagerAdapter.ViewHolder>() {
        inner class ViewHolder(view: NewDailyExercisePopView) : RecyclerView.ViewHolder(view) {
            val view: NewDailyExercisePopView = view
        }

        /**
         * buildDayItems fills the two lists passed in and returns the chart points. A first index
         * entry of -1, in either textual form, marks a day without records and shows the empty
         * state. The data is still inflated afterwards.
         */
        private fun bindPopView(view: com.vivo.health.physical.business.newexercise.view.pop.NewDailyExercisePopView, data: DailyExerciseModel) {
            val xAxisData = arrayListOf<String>()
            val indexXAxis = arrayListOf<String>()
            val xyData = com.vivo.health.physical.business.newexercise.view.ExerciseDataAdapter.buildDayItems(data, xAxisData, indexXAxis)
            if (xAxisData.isNotEmpty() && (indexXAxis[0] == "-1.0" || indexXAxis[0] == "-1")) {
                view.showEmptyState()
            }
            view.inflateData(xyData, xAxisData, indexXAxis)
        }

        override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): ViewHolder {
            val view = com.vivo.health.physical.business.newexercise.view.pop.NewDailyExercisePopView(requireContext())
            view.layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
            return ViewHolder(view)
        }

        override fun onBindViewHolder(holder: ViewHolder, data: DailyExerciseModel) {
            bindPopView(holder.view, data)
        }
    }

    // 1: 步数, 2: 距离, 其余: 卡路里
    private fun updateSummary(data: DailyExerciseModel) {
        // Example: a pageType of 3 or 0 falls to the else branch and shows calories, while a total
        // of 0 in the chosen metric hides the card instead.
        when (pageType) {
            1 -> if (data.totalStepCount > 0) {
                showChartCard(data.totalStepCount.toString(), ResourcesUtils.getString(R.string.home_overview_step_title), ResourcesUtils.getString(R.string.unit_step))
            } else { hideChartCard() }
            2 -> if (data.totalDistance > 0) {
                showChartCard(data.totalDistance.roundFloat(2).toString(), ResourcesUtils.getString(R.string.home_overview_card_today_distance), ResourcesUtils.getString(R.string.kilometer))
            } else { hideChartCard() }
            else -> if (data.totalCalorie > 0) {
                showChartCard(SportFormatUtil.formatCalorie(data.totalCalorie.toDouble()), ResourcesUtils.getString(R.string.home_overview_card_today_calorie), ResourcesUtils.getString(R.string.unit_kilo))
            } else { hideChartCard() }
        }
    }

    /**
     * Any move event on the chart, not only a finished swipe, asks for the next older day, but
     * only once per delivered result because hasData is cleared at once. Returning false leaves
     * the event to the list's own scrolling.
     */
    private fun bindChartTouchListener() {
        requireView().findViewById<RecyclerView>(R.id.chartRecycler).setOnTouchListener { _: View?, event: MotionEvent ->
            when (event.action) {
                MotionEvent.ACTION_MOVE -> if (hasData) { loadDataForDate(false); hasData = false }
            }
            false
        }
    }

    /**
     * Both branches compute the same one-day window from getEndTime(); isFirst only decides
     * whether the earlier-date arrow starts hidden or visible. Example: with the end time on day
     * D, the request covers D from its day start to its day end. The end time becomes D's start
     * minus one day, so the next call asks for D-1.
     */
    private fun loadDataForDate(isFirst: Boolean) {
        val startTime: Long; val endTime: Long
        if (getEndTime() < getStartTime()) { hasData = false; return }
        if (isFirst) {
            startTime = DateUtils.getDayStartTime(getEndTime()); endTime = DateUtils.getDayEndTime(getEndTime())
            setEndTime(startTime - DateUtils.DAY)
            requireView().findViewById<ImageView>(R.id.beforeDate).visibility = View.GONE
        } else {
            startTime = DateUtils.getDayStartTime(getEndTime()); endTime = DateUtils.getDayEndTime(getEndTime())
            setEndTime(startTime - DateUtils.DAY)
            requireView().findViewById<ImageView>(R.id.beforeDate).visibility = View.VISIBLE
        }
        // The result comes back through dailyExerciseData, observed in onActivityCreated.
        exerciseViewModel.requestDailyExercise(startTime, endTime)
    }

    override fun onPageScrollStateChanged(state: Int) {
        // The arrows are refreshed in every state except while the user is dragging.
        if (state != ViewPager.SCROLL_STATE_DRAGGING) { updateDateArrows() }
        // On each settle a tracker event is sent, and its from value mirrors pageType: 1 and 2 as
        // they are, anything else as 3.
        if (state == ViewPager.SCROLL_STATE_SETTLING) {
            LogUtils.i(logTag, "onPageScrollStateChange,currentPosition=$currentPosition,chartRecyclerAdapter.itemCount=${chartAdapter.itemCount}")
            when (pageType) {
                1 -> TrackerUtil.onSingleEvent("A89|10095", mapOf("from" to "1", "click_type" to "4", "from_page" to KVContantUtils.getPageFrom(), "type" to exerciseType.toString()))
                2 -> TrackerUtil.onSingleEvent("A89|10095", mapOf("from" to "2", "click_type" to "4", "from_page" to KVContantUtils.getPageFrom(), "type" to exerciseType.toString()))
                else -> TrackerUtil.onSingleEvent("A89|10095", mapOf("from" to "3", "click_type" to "4", "from_page" to KVContantUtils.getPageFrom(), "type" to exerciseType.toString()))
            }
            LogUtils.i(logTag, "onPageScrollStateChange,currentPosition=$currentPosition,chartRecyclerAdapter.itemCount=${chartAdapter.itemCount},state = $state")
        }
    }

    /**
     * Stores the position in the base class, then reads the item back through currentPosition. The
     * header shows that item's start date. An item that is not a DailyExerciseModel leaves the
     * summary and header unchanged.
     */
    private fun updateForPosition(position: Int) {
        setCurrentPosition(position)
        val item = chartAdapter.items[currentPosition]
        if (item is DailyExerciseModel) {
            updateSummary(item)
            requireView().findViewById<HeaderDateView>(R.id.headerDateSelector).getCurrentDate().setText(DateFormatUtils.formatMS2String(item.startTime, ResourcesUtils.getString(R.string.date_format_yyyy_M_d)))
        }
    }

    override fun onPageSelected(position: Int) {
        if (scrolling) return
        // Reaching the second-last page prefetches the next older day. For example, with 5 pages,
        // selecting position 3 loads. It needs hasData and clears it, so the same page does not
        // request twice.
        if (position == chartAdapter.itemCount - 2 && hasData) { loadDataForDate(false); hasData = false }
        // With a single page there is nothing to switch to, so the summary set by the observer
        // stays.
        if (chartAdapter.itemCount > 1) { updateForPosition(position) }
    }

    override fun setupChart() {
        // Pages run from newest to oldest, so the earlier-date arrow moves one position higher and
        // does nothing on the last loaded page.
        requireView().findViewById<ImageView>(R.id.beforeDate).setOnClickListener {
            scrolling = true
            val position = currentPosition + 1
            if (position < chartAdapter.items.size) {
                layoutManager.smoothScrollToPosition(requireView().findViewById<RecyclerView>(R.id.chartRecycler), null, position)
                updateForPosition(position)
            }
            scrolling = false
        }
    }

    override fun setupData() {
        // The later-date arrow moves one position lower and does nothing on the newest page, at
        // position 0.
        requireView().findViewById<ImageView>(R.id.afterDate).setOnClickListener {
            scrolling = true
            val position = currentPosition - 1
            if (position >= 0) {
                layoutManager.smoothScrollToPosition(requireView().findViewById<RecyclerView>(R.id.chartRecycler), null, position)
                updateForPosition(position)
            }
            scrolling = false
        }
    }

    /**
     * The first load hides the earlier-date arrow. The later-date arrow is hidden because the
     * first page is the newest. The header shows the current date before any data arrives.
     */
    override fun initData() {
        hideActivityLoading()
        loadDataForDate(true)
        requireView().findViewById<ImageView>(R.id.afterDate).visibility = View.GONE
        requireView().findViewById<HealthTextView>(R.id.textCurrentDate).setText(DateFormatUtils.formatMS2String(System.currentTimeMillis(), ResourcesUtils.getString(R.string.date_format_yyyy_M_d)))
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // The binder must be registered before the observer appends DailyExerciseModel items.
        chartAdapter.register(DailyExerciseModel::class.java, ChartPagerAdapter())
        bindChartTouchListener()
        exerciseViewModel.dailyExerciseData.observe(viewLifecycleOwner) { data ->
            data?.let {
                hasData = true
                if (!earliestDateSet) {
                    setStartTime(it.earliest)
                    earliestDateSet = true
                }
                // Items are appended, so each newly loaded older day becomes the last page.
                chartAdapter.addItem(it)
                chartAdapter.notifyDataSetChanged()
                if (!summaryShown) {
                    updateSummary(it)
                    summaryShown = true
                    // The first delivery asks for the previous day right away, so two pages exist
                    // before the user swipes.
                    loadDataForDate(false)
                }
                LogUtils.i(logTag, "onActivityCreated,it.earliest=${it.earliest}")
            }
            LogUtils.i(logTag, "onActivityCreated,it=${data},chartRecyclerAdapter.itemCount = ${chartAdapter.itemCount},currentPosition = " + currentPosition + ",it.earliest=${data?.earliest}")
        }
    }

    override fun onDestroyView() { super.onDestroyView() }
}
