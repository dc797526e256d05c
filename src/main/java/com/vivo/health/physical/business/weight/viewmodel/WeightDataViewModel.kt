package com.vivo.health.physical.business.weight.viewmodel

import android.arch.lifecycle.LiveData
import android.arch.lifecycle.MutableLiveData
import android.arch.lifecycle.ViewModel
import com.vivo.health.devices.utils.viewModelScope
import com.vivo.framework.bean.health.WeightBean
import com.vivo.framework.health.WeightDataDbHelper
import com.vivo.health.physical.business.weight.data.WeightLatestUIData
import com.vivo.health.physical.business.weight.data.WeightPopUIData
import com.vivo.health.physical.network.entity.BasePointWeight
import com.vivo.health.physical.util.DateUtils
import com.vivo.health.utils.log.LogUtils
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import java.util.Calendar

/**
 * The data of the weight page: the latest weighing with its change against the one before
 * ([latestData]), and the weighings of the week, month and year charts (tabs 1 to 3) by the day or
 * the month, oldest first ([pointsOf]); each chart page read adds older points. Also the tab
 * selected and the day the charts are aligned to.
 */
class WeightDataViewModel : ViewModel() {

    private val dbHelper = WeightDataDbHelper()
    private val latest = MutableStateFlow<WeightLatestUIData?>(null)
    private val points = mapOf(
        TAB_WEEK to MutableLiveData<List<BasePointWeight>>().apply { value = emptyList() },
        TAB_MONTH to MutableLiveData<List<BasePointWeight>>().apply { value = emptyList() },
        TAB_YEAR to MutableLiveData<List<BasePointWeight>>().apply { value = emptyList() }
    )
    private var selectedTab = TAB_LATEST
    private var alignTimeStamp = 0L

    val latestData: StateFlow<WeightLatestUIData?>
        get() = latest

    /** The points of the chart of tab (1 week, 2 month, 3 year). */
    fun pointsOf(tab: Int): LiveData<List<BasePointWeight>> = points[tab] ?: MutableLiveData<List<BasePointWeight>>().apply { value = emptyList() }

    fun getSelectedTab(): Int = selectedTab

    fun setSelectedTab(tab: Int) {
        selectedTab = tab
    }

    fun setAlignTimeStamp(time: Long) {
        alignTimeStamp = time
    }

    /** The latest weighing, read from the phone; null when there is none. */
    fun queryLatestWeight(): Flow<WeightLatestUIData?> = flow {
        val pair = dbHelper.getLatestTwoWeights()
        emit(pair?.let { (last, before) ->
            WeightLatestUIData(last, if (before == null) 0f else last.weight - before.weight)
        })
    }

    /** Reads the latest weighing into [latestData] and returns it. */
    suspend fun loadLatestData(): WeightLatestUIData? {
        var result: WeightLatestUIData? = null
        withContext(Dispatchers.IO) {
            queryLatestWeight().collect { result = it }
        }
        latest.value = result
        return result
    }

    /** Shows the latest weighing afresh (its figures animate again). */
    fun clearAnimTime() {
        val current = latest.value
        latest.value = null
        latest.value = current
    }

    /** Drops the chart points read. */
    fun clearData() {
        points.values.forEach { it.value = emptyList() }
    }

    fun loadWeekData() = load(TAB_WEEK, System.currentTimeMillis())

    fun loadMonthData() = load(TAB_MONTH, System.currentTimeMillis())

    fun loadYearData() = load(TAB_YEAR, System.currentTimeMillis())

    fun loadPreWeekData(end: Long) = load(TAB_WEEK, end)

    fun loadPreMonthData(end: Long) = load(TAB_MONTH, end)

    fun loadPreYearData(end: Long) = load(TAB_YEAR, end)

    /** The figure of a weight (mode 0) or body fat rate (other modes) value. */
    fun createPopData(mode: Int, value: Float): WeightPopUIData = WeightPopUIData(mode, value)

    /**
     * The average of the weighings shown (weight for mode 0, body fat rate otherwise), with the
     * range as its time; marked empty when none of them has a value.
     */
    fun getPopData(shown: List<BasePointWeight>, mode: Int): WeightPopUIData? {
        val values = shown.map { if (mode == 0) it.value else it.bfrValue }.filter { it > 0f }
        val data = WeightPopUIData(mode, if (values.isEmpty()) 0f else values.sum() / values.size)
        data.empty = values.isEmpty()
        data.onlyOneData = values.size == 1
        if (shown.isNotEmpty()) {
            data.time = com.vivo.health.physical.business.newexercise.data.ExerciseDataAdapter
                .formatDateRange(shown.first().timestamp, shown.last().timestamp)
        }
        return data
    }

    /** Reads the page of tab ending at end and adds it before the points held. */
    private fun load(tab: Int, end: Long) {
        val start = pageStart(tab, end)
        viewModelScope.launch {
            val page = withContext(Dispatchers.IO) { toPoints(tab, start, end, dbHelper.queryRangeNotDeleted(start, end)) }
            val target = points[tab] ?: return@launch
            target.value = (page + target.value.orEmpty()).distinctBy { it.timestamp }.sortedBy { it.timestamp }
            LogUtils.d(TAG, "load tab=$tab points=${page.size} align=$alignTimeStamp")
        }
    }

    private fun pageStart(tab: Int, end: Long): Long {
        val calendar = Calendar.getInstance()
        calendar.timeInMillis = DateUtils.getDayStartTime(end)
        when (tab) {
            TAB_WEEK -> calendar.add(Calendar.DAY_OF_MONTH, -6)
            TAB_MONTH -> calendar.add(Calendar.DAY_OF_MONTH, -30)
            else -> {
                calendar.set(Calendar.DAY_OF_MONTH, 1)
                calendar.add(Calendar.MONTH, -11)
            }
        }
        return calendar.timeInMillis
    }

    /** One point per day (per month for the year), with the averages of its weighings. */
    private fun toPoints(tab: Int, start: Long, end: Long, beans: List<WeightBean>): List<BasePointWeight> {
        val byColumn = beans.filter { it.weight > 0f }.groupBy {
            if (tab == TAB_YEAR) DateUtils.getMonthStartTime(it.createTime) else DateUtils.getDayStartTime(it.createTime)
        }
        val result = ArrayList<BasePointWeight>()
        val calendar = Calendar.getInstance()
        calendar.timeInMillis = if (tab == TAB_YEAR) DateUtils.getMonthStartTime(start) else DateUtils.getDayStartTime(start)
        while (calendar.timeInMillis <= end) {
            val column = byColumn[calendar.timeInMillis].orEmpty()
            val fats = column.filter { it.bodyFat > 0f }
            result.add(
                BasePointWeight(
                    calendar.timeInMillis,
                    if (column.isEmpty()) 0f else column.map { it.weight }.average().toFloat(),
                    if (fats.isEmpty()) 0f else fats.map { it.bodyFat }.average().toFloat(),
                    column.size,
                    fats.size,
                    column.lastOrNull()?.height?.toFloat() ?: 0f
                )
            )
            calendar.add(if (tab == TAB_YEAR) Calendar.MONTH else Calendar.DAY_OF_MONTH, 1)
        }
        return result
    }

    companion object {
        private const val TAG = "WeightDataViewModel"
        const val TAB_LATEST = 0
        const val TAB_WEEK = 1
        const val TAB_MONTH = 2
        const val TAB_YEAR = 3
    }
}
