package com.vivo.health.physical.business.weight.model

import android.arch.lifecycle.LiveData
import android.arch.lifecycle.MutableLiveData
import android.arch.lifecycle.ViewModel
import com.vivo.health.devices.utils.viewModelScope
import com.vivo.framework.bean.health.WeightBean
import com.vivo.framework.health.WeightDataDbHelper
import com.vivo.health.utils.log.LogUtils
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * The weighings kept on the phone, for the record and add pages: reading them, saving new ones and
 * marking some deleted. Saved and deleted weighings are not uploaded yet (isUpload 0), so the next
 * sync sends them.
 */
class WeightViewModel : ViewModel() {

    private val dbHelper = WeightDataDbHelper()
    private val weights = MutableLiveData<List<WeightBean>>()
    private var start = 0L
    private var end = 0L

    /** The weighings read last, newest first, without the deleted ones. */
    fun getWeightLiveData(): LiveData<List<WeightBean>> = weights

    /** Reads the weighings between start and end; 0 and 0 read all of them. */
    fun loadData(start: Long, end: Long) {
        this.start = start
        this.end = end
        viewModelScope.launch {
            val list = withContext(Dispatchers.IO) {
                dbHelper.queryRangeNotDeleted(if (start > 0) start else 0L, if (end > 0) end else Long.MAX_VALUE)
            }
            weights.value = list.sortedByDescending { it.createTime }
        }
    }

    /** Saves weighings (source tells where they come from: 0 entered by hand). */
    suspend fun saveWeightList(list: List<WeightBean>, source: Int) {
        val saved = withContext(Dispatchers.IO) {
            list.forEach { it.isUpload = 0 }
            dbHelper.insertWeightData(list)
        }
        LogUtils.d(TAG, "saveWeightList source=$source saved=$saved")
    }

    /** Stores the weighings given (marked deleted by the caller) and reads the list again. */
    fun deleteWeightData(list: List<WeightBean>) {
        viewModelScope.launch {
            withContext(Dispatchers.IO) {
                list.forEach { it.isUpload = 0 }
                dbHelper.insertWeightData(list)
            }
            loadData(start, end)
        }
    }

    companion object {
        private const val TAG = "WeightViewModel"
    }
}
