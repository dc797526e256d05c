/*
 * Loads the latest sleep detail and the sleep record list and publishes each result through
 * LiveData. Both loaders fetch on the RxJava io scheduler, deliver on the Android main thread and
 * register their subscription with getDisposables(). Both also update one shared
 * SleepRequestStatusModel, created in init. Each loader mutates only its own status field and then
 * reassigns the same object, so the two loads may run in either order without overwriting each
 * other's status.
 */
package com.vivo.health.physical.business.sleep.viewmodel

import android.arch.lifecycle.MutableLiveData
import com.vivo.health.physical.business.base.BaseViewModel
import com.vivo.framework.utils.LogUtils
import com.vivo.health.physical.business.sleep.model.SleepDetailModel
import com.vivo.health.physical.business.sleep.model.SleepRecordModel
import com.vivo.health.physical.business.sleep.model.SleepRecordTitle
import com.vivo.health.physical.business.sleep.model.SleepRequestStatusModel
import com.vivo.health.physical.model.EmptyStatus
import com.vivo.health.physical.model.FailedStatus
import com.vivo.health.physical.model.SuccessStatus
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers
import java.text.SimpleDateFormat
import java.util.Locale

/**
 * 睡眠数据ViewModel
 */

class SleepViewModel: BaseViewModel(){
    private val dateFormat = SimpleDateFormat("yyyy/MM/dd", Locale.getDefault())

    val sleepDetail = MutableLiveData<SleepDetailModel>()
    val sleepRecord = MutableLiveData<SleepRecordModel>()
    val recordCount = MutableLiveData<Int>()
    val recordTitle = SleepRecordTitle()
    val requestStatus = MutableLiveData<SleepRequestStatusModel>()

    init {
        // Both loaders update the status with `?.apply` on this value, so without an initial
        // object every status update would yield null and no state would be recorded.
        requestStatus.value = SleepRequestStatusModel()
    }

    fun loadSleepDetail() {
        getDisposables().add(SleepDetailModel.queryLatestSleep().subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(Consumer {
                    // The data is set before the status, so observers reacting to the status
                    // change on the main thread already read the new detail.
                    sleepDetail.value = it
                    // reassign the status so that observers are notified
                    requestStatus.value = requestStatus.value?.apply {
                        detailDataStatus = SuccessStatus
                    }
                }, Consumer {
                    LogUtils.e("SleepViewModel", it.localizedMessage, it)
                    // On failure, sleepDetail keeps its previous value; only the detail status
                    // changes to FailedStatus after the error is logged.
                    requestStatus.value = requestStatus.value?.apply {
                        detailDataStatus = FailedStatus
                    }
                }))
    }

    fun loadSleepRecord(){
        getDisposables().add(SleepRecordModel.getSleepRecordModel().subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(Consumer {
                    sleepRecord.value = it
                    requestStatus.value = requestStatus.value?.apply {
                        // Records count as present only when the list is non-null and has at least
                        // one entry. For example, an empty list gives EmptyStatus while
                        // sleepRecord still receives the model.
                        recordDataStatus = if (it.records != null && it.records!!.isNotEmpty()) {
                            SuccessStatus
                        } else {
                            EmptyStatus
                        }
                    }

                }, Consumer {
                    LogUtils.e("SleepViewModel", it.localizedMessage, it)
                    requestStatus.value = requestStatus.value?.apply {
                        recordDataStatus = FailedStatus
                    }
                }))
    }

    companion object

}
