/*
 * Uploads unsynced course records to the server in pages of the collector's size, one request at a
 * time, and reports progress to a listener. Callers reset with init, call getUploadedSize to count
 * pending records into totalSize, then call setUploadProgressListener, which starts the upload
 * chain. Each successful page marks its records synced and starts the next page from the success
 * callback. A failed or rejected page stops the chain with onError.
 */
package com.vivo.health.course.network

import com.vivo.framework.network.NetworkManager
import com.vivo.framework.network.base.BaseResponseEntity
import com.vivo.health.course.network.model.CourseReport
import com.vivo.health.course.ui.record.toCourseReport
import com.vivo.health.lib.router.upload.IDataBatchUploadTask
import com.vivo.health.utils.log.LogUtils

import io.reactivex.observers.ResourceSingleObserver
import io.reactivex.schedulers.Schedulers

import java.util.concurrent.atomic.AtomicInteger
import java.util.concurrent.atomic.AtomicLong

class CourseRecordBatchUploadTask : IDataBatchUploadTask {
  private val collector by lazy {
    CourseDataCollector()
  }
  private var progressListener: IDataBatchUploadTask.UploadProgress? = null
  private var totalSize = AtomicLong(0)

  private var pageIndex = AtomicInteger(0)

  override fun getUploadedSize(): Long {
    // This adds rather than sets, so calling it twice without init counts the pending records
    // twice.
    val increaseSize = getDataCollector().countUnSyncRecords()
    totalSize.addAndGet(increaseSize)
    LogUtils.d(TAG, "collectUnSyncData: size=${totalSize.get()}")
    return totalSize.get()
  }

  override fun setUploadProgressListener(listener: IDataBatchUploadTask.UploadProgress?) {
    LogUtils.d(TAG, "uploadData: ")

    progressListener = listener
    // With nothing counted, this completes at once without sending any request.
    if (totalSize.get() == 0L) {
      progressListener?.onComplete(0L)
      return
    }

    uploadPage(pageIndex.get())
  }

  private fun getDataCollector(): CourseDataCollector = collector

  override fun init() {
    totalSize.set(0)
    pageIndex.set(0)
  }

  private fun uploadPage(page: Int) {
    val records = getDataCollector().getDataList(page)
    LogUtils.d(
      TAG,
      "upload: page=$page uploadPage=${pageIndex.get()} size=${records?.size}"
    )
    // Finish when nothing is left to upload or the page limit is reached
    if (records.isNullOrEmpty() || page > 1000) {
      // The page cap of 1000 bounds the recursion if pages keep returning records.
      progressListener?.onComplete(0L)
      return
    }
    val courseReports: List<CourseReport> = records.map { it.toCourseReport() }
    val network = NetworkManager.getApiService(CourseApiService::class.java)
      .uploadCourseReports(courseReports)

    network.subscribeOn(Schedulers.io())
      .singleOrError()
      .subscribe(object : ResourceSingleObserver<BaseResponseEntity<List<String>>>() {
        override fun onSuccess(t: BaseResponseEntity<List<String>>) {
          if (t.isSuccess()) {
            // This must run before the next uploadPage call, since that call replaces the
            // collector's cached page.
            getDataCollector().markSyncedAndSave(null)
            pageIndex.addAndGet(1)
            progressListener?.onPageProgress(totalSize.get(), records.size)
            // This recurses from the success callback, so each page starts only after the previous
            // one is confirmed.
            uploadPage(pageIndex.get())
          } else {
            progressListener?.onError(TAG, "onError")
          }
        }

        override fun onError(e: Throwable) {
          LogUtils.e(TAG, "Upload info fail, error is $e")
          progressListener?.onError(TAG, e.message ?: "error")
        }

      })
  }

  companion object {
    private const val TAG = "CourseRecordUploadTask"
  }

}
