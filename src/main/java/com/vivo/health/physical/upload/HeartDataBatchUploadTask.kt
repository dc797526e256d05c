/*
 * Uploads unsynced heart-rate data page by page, starting each request from the previous one's
 * success callback. getUploadedSize has the collector load its pending data and adds the returned
 * count to totalSize. setUploadProgressListener stores the listener and starts at uploadPage, or
 * completes at once when the total is zero. Each accepted page is acknowledged to the collector,
 * advances uploadPage and reports progress. The chain ends with onComplete(0) on an empty page or
 * past page 1000, and with onError on any failure.
 */
package com.vivo.health.physical.upload

import com.vivo.framework.network.base.BaseResponseEntity
import com.vivo.health.lib.router.upload.IDataBatchUploadTask
import com.vivo.health.physical.network.PhysicalNetWorkHelper
import com.vivo.health.utils.log.LogUtils
import io.reactivex.observers.ResourceSingleObserver
import java.util.concurrent.atomic.AtomicInteger
import java.util.concurrent.atomic.AtomicLong

class HeartDataBatchUploadTask : IDataBatchUploadTask {

    companion object {
        private const val tag = "HeartDataBatchUploadTask"
    }

    private val dataCollector: Lazy<HeartDataCollector> = lazy {
        HeartDataCollector()
    }
    /**
     * Kept between calls, so a later setUploadProgressListener resumes after the last accepted
     * page unless init resets it to zero.
     */
    private var uploadPage = AtomicInteger(0);
    private var totalSize = AtomicLong(0L);
    private var progressListener: IDataBatchUploadTask.UploadProgress? = null

    override fun init() {
        totalSize.set(0L)
        uploadPage.set(0)
    }

    override fun getUploadedSize(): Long {
        totalSize.addAndGet(dataCollector.value.loadUnSyncData())
        LogUtils.d(tag, "collectUnSyncData: allSize=$totalSize")
        return totalSize.get()
    }

    override fun setUploadProgressListener(progressListener: IDataBatchUploadTask.UploadProgress?) {
        LogUtils.d(
            tag,
            "uploadData: start-----------------allSize=$totalSize  uploadPage=$uploadPage"
        )
        this.progressListener = progressListener
        if (totalSize.get() == 0L) {
            progressListener?.onComplete(0L)
        } else {
            uploadPageData(uploadPage.get())
        }
    }

    private fun uploadPageData(page: Int) {
        val syncedData = dataCollector.value.getPageData(page)
        // At most pages 0 through 1000 are sent, so the chain makes no more than 1001 requests
        // even if the collector keeps returning data.
        if (!syncedData.isNullOrEmpty() && page <= 1000) {
            val createPagedData =
                UploadDataFactory.createHeartRateModel(syncedData)
            LogUtils.d(
                tag,
                "upload: page=$page uploadPage=${uploadPage.get()} size=$totalSize heartSize=${createPagedData?.rate?.indexTimeValues}"
            )
            createPagedData?.apply {
                PhysicalNetWorkHelper.getUploadSportApi()
                    .uploadHeartRateData(createPagedData).c0()
                    .a(object : ResourceSingleObserver<BaseResponseEntity<Any>>() {
                        override fun onSuccess(t: BaseResponseEntity<Any>) {
                            if (t.isSuccess) {
                                dataCollector.value.onPageUploaded(null)
                                uploadPage.addAndGet(1)
                                // Reports the fixed total and this page's record count, not a
                                // running sum of pages sent.
                                progressListener?.onPageProgress(totalSize.get(), syncedData.size)
                                // The next page is read only after the server accepts the current
                                // one, so pages go strictly in order.
                                uploadPageData(uploadPage.get())
                            } else {
                                progressListener?.onError(tag, "onError")
                            }
                        }

                        override fun onError(e: Throwable) {
                            LogUtils.e(tag, "upload onError", e)
                            progressListener?.onError(tag, e.message ?: "onError")
                        }
                    })
            }
        } else {
            progressListener?.onComplete(0L)
        }
    }

}
