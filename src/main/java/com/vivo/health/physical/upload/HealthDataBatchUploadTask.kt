/*
 * Gathers unsynced data from six collectors, merges it into one HealthModel tagged with the
 * account open id and device id, and sends it in a single upload request. getUploadedSize adds
 * each collector's pending size into totalSize, which init resets to zero.
 * setUploadProgressListener does the actual load, merge and upload. On a successful response it
 * marks every collector synced and reports totalSize as complete.
 */
package com.vivo.health.physical.upload

import com.vivo.framework.CenterManager.OnlineDeviceManager
import com.vivo.framework.network.base.BaseResponseEntity
import com.vivo.health.lib.router.BusinessManager
import com.vivo.health.lib.router.account.IAccountService
import com.vivo.health.lib.router.upload.IDataBatchUploadTask
import com.vivo.health.physical.network.PhysicalNetWorkHelper
import com.vivo.health.physical.network.entity.HealthModel
import com.vivo.health.utils.log.LogUtils
import io.reactivex.observers.ResourceSingleObserver
import java.util.concurrent.atomic.AtomicLong

class HealthDataBatchUploadTask : IDataBatchUploadTask {

    companion object {
        private const val tag = "HealthDataBatchUploadTask"
    }

    private var totalSize = AtomicLong(0L);

    /**
     * Built once on first use, so the collectors that loaded and merged the data are the same
     * instances later marked synced.
     */
    private val dataCollector: Lazy<List<IHealthDataCollector<*>>> = lazy {
        listOf<IHealthDataCollector<*>>(
            SportDataCollector(),
            CalorieDataCollector(),
            HeartDataCollector(),
            RespDataCollector(),
            PressureDataCollector(),
            SkinTemperatureDataCollector()
        )
    }

    override fun init() {
        totalSize.set(0L)
    }

    /**
     * Each call adds the collectors' current pending sizes to the running total, so init must run
     * first for the count to start from zero.
     */
    override fun getUploadedSize(): Long {
        getDataCollectors().forEach {
            val size = it.unSyncDataSize
            totalSize.addAndGet(size)
            LogUtils.d(tag, "collectUnSyncData allSize: $size collector=$it")
        }
        return totalSize.get()
    }

    override fun setUploadProgressListener(uploadProgress: IDataBatchUploadTask.UploadProgress?) {
        LogUtils.d(tag, "uploadData: start")
        val allRateData = HealthModel(
            BusinessManager.getService(IAccountService::class.java).getOpenId(),
            OnlineDeviceManager.getDeviceId()
        )
        getDataCollectors().forEach {
            it.loadUnSyncData()
            val unUploadData = it.createUploadModel()
            // A null model is skipped and leaves allRateData as it was.
            if (unUploadData != null) {
                allRateData.merge(unUploadData)
            }
        }
        PhysicalNetWorkHelper.getUploadSportApi()
            .uploadHealthData(allRateData).c0().a(object : ResourceSingleObserver<BaseResponseEntity<Any>>() {
                override fun onSuccess(t: BaseResponseEntity<Any>) {
                    // Only the body's success flag counts; a delivered response with isSuccess
                    // false reports an error and leaves every collector unsynced.
                    if (t.isSuccess) {
                        getDataCollectors()?.forEach {
                            it.markDataSynced()
                        }
                        uploadProgress?.onComplete(totalSize.get())
                    } else {
                        uploadProgress?.onError(tag, "onError")
                    }
                }

                override fun onError(e: Throwable) {
                    LogUtils.e(tag, "upload onError", e)
                    uploadProgress?.onError(tag, e.message ?: "onError")
                }

            })
    }

    private fun getDataCollectors(): List<IHealthDataCollector<*>> {
        return dataCollector.value
    }
}
