/*
 * Uploads ECG records that are not yet synced, one page per request, and reports progress to a
 * listener. Call init first to reset the shared counters. getUploadedSize then adds the unsynced
 * count to allSize. setUploadProgressListener starts the chain at the current page. Each upload
 * call builds one request from a queried page and sends it on the io scheduler. On success it
 * marks the returned records as synced, advances uploadPage and calls itself again. The chain
 * stops on an empty page, a page past 1000, or a failed response.
 */
package com.vivo.health.devices.upload

import com.vivo.framework.analyze.HealthDataLogger
import com.vivo.framework.network.NetworkManager
import com.vivo.framework.network.base.BaseResponseEntity
import com.vivo.framework.upload.PhysicalModel
import com.vivo.health.physical.business.healthecg.bean.EcgUploadRespECGIdModel
import com.vivo.health.physical.business.healthecg.net.EcgDataApi
import com.vivo.health.physical.business.healthecg.task.UploadDateFactory
import com.vivo.health.lib.router.upload.IDataBatchUploadTask
import com.vivo.health.utils.log.LogUtils

import io.reactivex.observers.ResourceSingleObserver
import io.reactivex.schedulers.Schedulers

import java.util.concurrent.atomic.AtomicInteger
import java.util.concurrent.atomic.AtomicLong

/**
 *
 * @ClassName ECGBatchUploadTask
 */
class ECGBatchUploadTask : IDataBatchUploadTask {
    private val dataCollector by lazy { ECGDataCollector() }
    private val factory by lazy { UploadDateFactory() }
    private val physicalModel by lazy { PhysicalModel() }
    private val allSize = AtomicLong(0L)
    private val uploadPage = AtomicInteger(0)
    private var uploadProgress: IDataBatchUploadTask.UploadProgress? = null
    override fun init() {
        allSize.set(0L)
        uploadPage.set(0)
    }

    override fun getUploadedSize(): Long {
        // The count is added rather than assigned, so repeated calls keep growing the total until
        // init resets it.
        allSize.addAndGet(dataCollector.countUnSyncData())
        LogUtils.d(TAG, "collectUnSyncData: allSize=$allSize")
        return allSize.get()
    }

    override fun setUploadProgressListener(progressListener: IDataBatchUploadTask.UploadProgress?) {
        LogUtils.d(TAG, "uploadData: start allSize=$allSize  uploadPage=$uploadPage")
        uploadProgress = progressListener
        // If nothing was counted, the listener completes at once and no query or request is made.
        if (allSize.get() == 0L) {
            uploadProgress?.onComplete(0);
            return
        }
        upload(uploadPage.get())
    }

    private fun upload(page: Int) {
        // One physicalModel is reused for every page, so it must be cleared before the next page's
        // data is set.
        physicalModel.clear()
        val collectUnSyncData = dataCollector.queryUnSyncData(page)
        LogUtils.d(TAG, "upload: page=$page uploadPage=$uploadPage size=${collectUnSyncData?.size}")
        // The cap of 1000 pages ends the recursion even if queries keep returning rows.
        if (collectUnSyncData.isNullOrEmpty() || page > 1000) {
            uploadProgress?.onComplete(0);
            return
        }
        physicalModel.setEcgDataBO(factory.createEcgDataBO(collectUnSyncData))
        NetworkManager.getApiService(EcgDataApi::class.java)
            .uploadEcgData(physicalModel).subscribeOn(Schedulers.io())
            .singleOrError()
            .subscribe(object :
                ResourceSingleObserver<BaseResponseEntity<MutableList<EcgUploadRespECGIdModel>>>() {
                override fun onSuccess(t: BaseResponseEntity<MutableList<EcgUploadRespECGIdModel>>) {
                    if (t.isSuccess) {
                        dataCollector.markSynced(t.data)
                        // The page advances only after a successful response, so a failed page is
                        // not skipped by the counter.
                        uploadPage.addAndGet(1)
                        // The listener gets the overall total together with the number of records
                        // in the page that just finished.
                        uploadProgress?.onPageProgress(allSize.get(), collectUnSyncData.size)
                        upload(uploadPage.get())
                    } else {
                        uploadProgress?.onError(TAG, "onError")
                    }
                }

                override fun onError(e: Throwable) {
                    HealthDataLogger.loge("IUploadPressureInfo", "upload onError", e)
                    uploadProgress?.onError(TAG, e.message ?: "onError")
                }
            })
    }

    companion object {
        private val TAG = "ECGBatchUploadTask"
    }
}
