package com.vivo.health.physical.business.physicalstate.viewmodel

import android.arch.lifecycle.ViewModel
import com.vivo.health.devices.utils.viewModelScope
import com.vivo.health.physical.business.physicalstate.repo.PhysicalStateRepository
import com.vivo.health.physical.network.entity.BasePointExerciseLoad
import com.vivo.health.physical.util.DateUtils
import com.vivo.health.utils.log.LogUtils
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * The daily training loads of the training load page: the weeks or months read so far (oldest
 * first, in [loads]) and the day the page is aligned to ([alignTime]).
 */
class ExerciseLoadViewModel : ViewModel() {

    private val repository = PhysicalStateRepository()
    private val loadsState = MutableStateFlow<List<BasePointExerciseLoad>>(emptyList())
    private val alignState = MutableStateFlow(0L)

    val loads: StateFlow<List<BasePointExerciseLoad>>
        get() = loadsState

    val alignTime: StateFlow<Long>
        get() = alignState

    /** Reads the last two months up to today. */
    fun loadData() {
        val end = System.currentTimeMillis()
        read(DateUtils.getDayStartTime(end) - (INITIAL_DAYS - 1) * DateUtils.DAY, end)
    }

    fun updateAlignTime(time: Long) {
        alignState.value = time
    }

    /** Reads the month before firstDataTime (the oldest day held); firstShownTime is the first day shown. */
    fun loadMonthPrePage(firstShownTime: Long, firstDataTime: Long) {
        val end = DateUtils.getDayStartTime(firstDataTime) - 1
        read(DateUtils.getMonthStartTime(end), end)
        LogUtils.d(TAG, "loadMonthPrePage from $firstShownTime")
    }

    /** Reads the week before firstDataTime (the oldest day held); firstShownTime is the first day shown. */
    fun loadWeekPrePage(firstShownTime: Long, firstDataTime: Long) {
        val end = DateUtils.getDayStartTime(firstDataTime) - 1
        read(DateUtils.getWeekStartTime(end), end)
        LogUtils.d(TAG, "loadWeekPrePage from $firstShownTime")
    }

    private fun read(start: Long, end: Long) {
        viewModelScope.launch {
            val older = withContext(Dispatchers.IO) { repository.getDailyLoads(start, end) }
            loadsState.value = (older + loadsState.value).distinctBy { it.timestamp }.sortedBy { it.timestamp }
        }
    }

    companion object {
        private const val TAG = "ExerciseLoadViewModel"
        private const val INITIAL_DAYS = 62
    }
}
