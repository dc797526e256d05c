/*
 * Shows exercise distance as weekly charts, with one DateDistanceModel per RecyclerView page, and
 * loads older weeks as the user pages. initData asks the view model for the last seven days. Each
 * result arrives through the observed dateDistanceData in onDateDistanceChanged, which appends it
 * to chartAdapter and, on the first result, at once queries the week before. queryWeekDistance
 * moves the inherited endTime back one week per call and stops once endTime is before startTime,
 * the earliest record time. The first time the user reaches page 1, the current calendar week is
 * also fetched, and its result replaces page 0.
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
import com.vivo.health.physical.network.entity.DateDistanceModel
import com.vivo.health.physical.util.DateUtils
import com.vivo.health.physical.view.HeaderDateView

class NewWeekExerciseDistanceFragment : NewBaseExerciseFragment() {

    companion object {
        fun newInstance(): NewWeekExerciseDistanceFragment {
            return NewWeekExerciseDistanceFragment()
        }
    }
    /**
     * Set only for the duration of the arrow-driven smoothScrollToPosition calls; while it is
     * true, onPageSelected returns before doing anything.
     */
    private var isProgrammaticScroll = false
    /**
     * False until the first result arrives; that first result sets the "nearly 7 days" header and
     * starts loading the previous week.
     */
    var initialDataLoaded = false
    /**
     * Makes queryCurrentWeek run at most once, the first time page 1 is reached.
     */
    var currentWeekQueried = false
    /**
     * Non-zero only while a current-week query is pending; onDateDistanceChanged matches a
     * result's startTime against it and then resets it to 0, so only one result replaces page 0.
     */
    var currentWeekStart: Long = 0
    var currentWeekEnd: Long = 0
    //数据加载标志：嵌套监听去重
    @Volatile
    var isLoading = false

    private val logTag = "vz-NewWeekExerciseDistanceFragment"

    /**
     * Bound to the beforeDate arrow; a higher position is an older week, because results are
     * appended in the order they are queried. It does nothing on the last page.
     */
    fun scrollToNextPage(view: View) {
        isProgrammaticScroll = true
        val nextPosition = currentPosition + 1
        if (nextPosition < chartAdapter.itemCount) {
            layoutManager?.smoothScrollToPosition(
                findCachedView(R.id.chartRecycler) as RecyclerView?,
                null,
                nextPosition
            )
        }
        isProgrammaticScroll = false
    }

    /**
     * Bound to the afterDate arrow; it moves toward newer weeks and does nothing at position 0.
     */
    fun scrollToPreviousPage(view: View) {
        isProgrammaticScroll = true
        val prevPosition = currentPosition - 1
        if (prevPosition >= 0) {
            layoutManager?.smoothScrollToPosition(
                findCachedView(R.id.chartRecycler) as RecyclerView?,
                null,
                prevPosition
            )
        }
        isProgrammaticScroll = false
    }

    /**
     * The first drag after a result arrives requests one more week and then clears isLoading, so
     * later move events do not repeat the query. It returns false so the RecyclerView still
     * handles the touch.
     */
    fun handleChartTouch(view: View, event: MotionEvent): Boolean {
        if (event.action == MotionEvent.ACTION_MOVE && isLoading) {
            queryWeekDistance(false)
            isLoading = false
        }
        return false
    }

    /**
    * 数据变更
    */
    fun onDateDistanceChanged(data: DateDistanceModel?) {
        data ?: return

        // Marks that a result has arrived, which lets one touch-move or page-selection trigger
        // request the next week.
        isLoading = true
        hideActivityLoading()

        // If earliest is null, startTime becomes now, so the next queryWeekDistance finds endTime
        // < startTime and stops paging.
        startTime = data.earliest ?: System.currentTimeMillis()

        // A current-week result has the same startTime as the pending query, so it replaces the
        // rolling seven-day item at index 0 instead of being appended as a new page.
        if (data.startTime == currentWeekStart && currentWeekStart != 0L) {
            currentWeekStart = 0
            chartAdapter.items.removeAt(0)
            chartAdapter.items.add(0, data)

            // Refreshes the card and header only if page 0 is on screen; this also replaces the
            // "nearly 7 days" text with that week's date range.
            if (currentPosition == 0) {
                updateSelectedDate(currentPosition)
            }
        } else {
            chartAdapter.addItem(data)
        }
        chartAdapter.notifyDataSetChanged()

        // Only the first result, the rolling seven days, goes through this block.
        if (!initialDataLoaded) {
            showAverageDistance(data)
            (findCachedView(R.id.headerDateSelector) as HeaderDateView).currentDate.text =
                getString(R.string.physical_nearly_days,"7")
            initialDataLoaded = true
            queryWeekDistance(false)
            isLoading = false
        }

        // When the user is already on the last, non-first page as a result lands, the next older
        // week is loaded right away so paging can continue.
        if (chartAdapter?.items?.isNotEmpty() == true && currentPosition > 0
            && currentPosition == chartAdapter.items.size - 1) {
            queryWeekDistance(false)
        }
        LogUtils.i(logTag, "onActivityCreated,it=$data," +
                "chartRecyclerAdapter.itemCount = ${chartAdapter.itemCount}," +
                "currentPosition = $currentPosition"
        )

    }

    fun showAverageDistance(data: DateDistanceModel) {
        //按记录条数计算平均距离
        val totalDistance = data.detail?.fold(0f) { total, point -> total + point.value } ?: 0f
        val totalDays = data.detail?.size
        if (totalDistance > 0 && totalDays != null && totalDays > 0) {
            val averageDistance = totalDistance / totalDays.toFloat()
            val average = averageDistance.roundFloat( 2).toString()
            val bottomTip = ResourcesUtils.getString(R.string.exercise_distance_pre_day)
            val unit = ResourcesUtils.getString(R.string.kilometer)
            showChartCard(average, bottomTip, unit)
        }else{
            hideChartCard()
        }
    }

    fun bindChartTouchListener() {
        (findCachedView(R.id.chartRecycler) as RecyclerView).setOnTouchListener { view, event ->
            handleChartTouch(view, event)
        }
    }

    /**
     * 加载一周的运动距离数据
     * @param isFirst 是否第一次加载本周数据，处理当天时间跨周的情况
     */
    fun queryWeekDistance(isFirst: Boolean) {
        // endTime has moved back past the earliest record, so no older week exists. Clearing
        // isLoading stops the touch and page triggers from retrying.
        if (endTime < startTime) {
            isLoading = false
            return
        }

        val sStartTime: Long
        val sEndTime: Long
        // For the first load, the query covers today and the six days before it. endTime then
        // moves back by getDayOfWeek(today) days, or by 7 days when that value is 1, so the next
        // call lands in the week before. For example, a value of 3 puts endTime three days before
        // today.
        if (isFirst) {
            val today = DateUtils.toDayTime(System.currentTimeMillis())
            sEndTime = today
            sStartTime = today - 6 * DateUtils.DAY
            val dayOfWeek = DateUtils.getDayOfWeek(today)
            endTime = if (dayOfWeek == 1) {
                today - 7 * DateUtils.DAY
            } else {
                today - dayOfWeek * DateUtils.DAY
            }
            (findCachedView(R.id.beforeDate) as ImageView).visibility = View.GONE
        } else {
            // Loads the whole week that contains endTime, then sets endTime to the day before that
            // week starts, so each call moves back exactly one week.
            sStartTime = DateUtils.getWeekStart(endTime)
            sEndTime = DateUtils.getWeekEnd(endTime)
            endTime = sStartTime - DateUtils.DAY
            (findCachedView(R.id.beforeDate) as ImageView).visibility = View.VISIBLE
        }
        LogUtils.d(logTag, "queryWeekDistance,sStartTime=$sStartTime,sEndTime=$sEndTime")
        // The result comes back asynchronously through dateDistanceData, not as a return value.
        exerciseViewModel.queryDateDistance(sStartTime, sEndTime)
    }



    /**
     * The afterDate arrow starts hidden because page 0 is the newest data.
     */
    override fun initData() {
        showActivityLoading()
        (findCachedView(R.id.afterDate) as ImageView).visibility = View.GONE
        queryWeekDistance(true)
    }


    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // The binder must be registered before any result reaches chartAdapter, or
        // DateDistanceModel items would have no view binder.
        chartAdapter.register(DateDistanceModel::class.java, ChartPagerAdapter())
        bindChartTouchListener()
        // Tied to viewLifecycleOwner, so results stop reaching this fragment after onDestroyView.
        exerciseViewModel.dateDistanceData.observe(viewLifecycleOwner, {
           onDateDistanceChanged(it)
        })
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Drops cached views, so a recreated layout is looked up again instead of using views from
        // the destroyed one.
        clearViewCache()
    }

    override fun onPageScrollStateChanged(state: Int) {
        // Reaching page 1 for the first time triggers the current-week query, whose result
        // replaces page 0.
        if (currentPosition == 1 && !currentWeekQueried) {
            queryCurrentWeek()
            currentWeekQueried = true
        }

        updateDateArrows()

        if (endTime > startTime) {
            (findCachedView(R.id.beforeDate) as ImageView).visibility = View.VISIBLE
        }

        // 2 is the settling scroll state, so the tracking event fires once per swipe as it
        // settles.
        if (state == 2) {
            LogUtils.i(
                logTag, "onPageScrollStateChange,currentPosition=$currentPosition," +
                        "chartRecyclerAdapter.itemCount=${chartAdapter.itemCount}"
            )
            TrackerUtil.onSingleEvent("A89|10095", mapOf(Pair("from", "2"),
                Pair("click_type","4"),
                Pair("from_page",KVContantUtils.getPageFrom()),
                Pair("type", exerciseType.toString())))
        }
    }

    fun queryCurrentWeek() {
        currentWeekStart = DateUtils.getWeekStart(System.currentTimeMillis())
        currentWeekEnd = DateUtils.getWeekEnd(System.currentTimeMillis())
        exerciseViewModel.queryDateDistance(currentWeekStart, currentWeekEnd)
    }


    /**
     * The index check guards against a position that has no loaded item yet. Non-DateDistanceModel
     * items only update currentPosition.
     */
    fun updateSelectedDate(position: Int) {
        currentPosition = position
        if (currentPosition < chartAdapter.itemCount) {
            val data = chartAdapter.items[currentPosition]
            if (data is DateDistanceModel) {
                showAverageDistance(data)
                val weekText = com.vivo.health.physical.business.newexercise.data.ExerciseDataAdapter.formatDateRange(data.startTime, data.endTime)
                (findCachedView(R.id.headerDateSelector) as HeaderDateView).currentDate.text = weekText
            }
        }
    }


    /**
     * Keyed by view id. Null lookups are not stored, so a view missing now is looked up again on
     * the next call.
     */
    private val viewCache = mutableMapOf<Int, View>()

    override fun clearViewCache() {
        viewCache.clear()
    }

    override fun findCachedView(resId: Int): View? {
        return viewCache[resId] ?: view?.findViewById<View>(resId)?.also {
            viewCache[resId] = it
        }
    }

    override fun setupChart() {
        (findCachedView(R.id.beforeDate) as ImageView).setOnClickListener { scrollToNextPage(it) }
    }

    override fun setupData() {
        (findCachedView(R.id.afterDate) as ImageView).setOnClickListener { scrollToPreviousPage(it) }
    }

    /**
     * A page counts as near the end at itemCount - 2. Only the first such selection after a result
     * arrives loads another week, because isLoading is cleared afterwards.
     */
    override fun onPageSelected(position: Int) {
        if (isProgrammaticScroll) return

        if (
            chartAdapter != null && position == chartAdapter.itemCount - 2 && isLoading) {
            queryWeekDistance(false)
            isLoading = false
        }

        // Ignores reselecting the same page. It also ignores the single-page case, where the
        // header should stay "nearly 7 days".
        if (position != currentPosition && chartAdapter.itemCount > 1) {
            updateSelectedDate(position)
        }
    }

    inner class ChartPagerAdapter :
    ItemViewBinder<DateDistanceModel, ChartPagerAdapter.ViewHolder>() {
        inner class ViewHolder(val popView: NewWeekExercisePopView) : RecyclerView.ViewHolder(popView)

        override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): ViewHolder {
            return ViewHolder(NewWeekExercisePopView(requireContext()).apply {
                layoutParams = ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT
                )
            })
        }

        /**
         * buildWeekDistanceItems fills totalList and ySValueList as output parameters along with
         * returning the chart data. Both lists are read after the call.
         */
        fun bindPopView(popView: NewWeekExercisePopView, data: DateDistanceModel) {
            val totalList = ArrayList<String>()
            val ySValueList = ArrayList<String>()

            val dataSet = ExerciseDataAdapter.buildWeekDistanceItems(
                model = data,
                horizontalTicks = totalList,
                verticalTicks = ySValueList
            )

            // The no-record state is set first, but inflateData still runs with the same lists.
            if (totalList.isNotEmpty() && ySValueList[0] == "-1.0") {
                popView.showNoRecord()
            }

            popView.inflateData(
                dataSet, totalList, ySValueList
            )
        }

        override fun onBindViewHolder(holder: ViewHolder, data: DateDistanceModel) {
                bindPopView(holder.popView, data)

        }
    }

    /**
     * Logs an exposure event each time this page becomes visible to the user.
     */
    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        if (isVisibleToUser) {
            TrackerUtil.onTraceEvent(
                "A89|46|1|7",
                mutableMapOf("dim" to "2", "from" to "2")
            )
        }
    }
}
