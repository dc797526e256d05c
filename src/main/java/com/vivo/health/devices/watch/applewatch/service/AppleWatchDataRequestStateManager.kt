/*
 * Tracks a batch of watch data requests with an atomic pending counter and a failure flag. Each
 * onRequestStart needs a matching onRequestSuccess or onRequestFailure. The call that brings the
 * counter to zero posts the sync-done event, marks health and sport data synced, starts a sport
 * data upload and reports to listener.
 */
package com.vivo.health.devices.watch.applewatch.service

import com.vivo.framework.devices.process.basic.event.ProcessEventManager
import com.vivo.framework.upload.UploadDataHelper
import com.vivo.health.devices.watch.WatchDataManager
import com.vivo.health.lib.router.syncdata.WatchSyncSimpleListener
import com.vivo.health.utils.log.LogUtils
import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.atomic.AtomicInteger

/**
 * apple watch 数据请求，进行状态管理
 */
class AppleWatchDataRequestStateManager {
    /**
     * Must be set before the counter reaches zero, or reading this lateinit property throws.
     */
    lateinit var listener: WatchSyncSimpleListener
    private var pendingRequests: AtomicInteger = AtomicInteger(0)
    /**
     * Set by any failure and never cleared here, so it outlasts the batch.
     */
    private var failed: AtomicBoolean = AtomicBoolean(false)

    /**
     * 请求开始
     */
    fun onRequestStart() {
        pendingRequests.incrementAndGet()
        LogUtils.d(
            "AppleWatchDataRequestStateManager",
            "onRequestStart invoked. pendingRequests size: ${pendingRequests.get()}"
        )
    }

    /**
     * 请求失败
     */
    fun onRequestFailure() {
        failed.set(true)
        // When the last request fails, listener receives onFailure but neither onSuccess nor
        // onComplete.
        if (pendingRequests.decrementAndGet() == 0) {
            notifySyncSuccess()
            listener.onFailure()
        }
        LogUtils.d(
            "AppleWatchDataRequestStateManager",
            "onRequestFailure invoked. pendingRequests size: ${pendingRequests.get()}"
        )
    }

    /**
     * 请求成功
     */
    fun onRequestSuccess() {
        if (pendingRequests.decrementAndGet() == 0) {
            // Example: two starts, then a failure and a success. The failure leaves one pending,
            // and this call reaches zero. It skips onSuccess because failed is set, then still
            // notifies and calls onComplete.
            if (!failed.get()) {
                listener.onSuccess()
            }
            LogUtils.d(
                "AppleWatchDataRequestStateManager",
                "onRequestSuccess invoked. all requests is completed"
            )
            notifySyncSuccess()
            listener.onComplete()
        }
        LogUtils.d(
            "AppleWatchDataRequestStateManager",
            "onRequestSuccess invoked. pendingRequests size: ${pendingRequests.get()}"
        )
    }

    /**
     * 通知外部数据同步完成
     */
    private fun notifySyncSuccess() {
        ProcessEventManager.getDefault()
            .post("PROCESS_KEY_MAIN", "com.vivo.health.HEALTH_DATA_SYNC_SUCCESS", null)
        WatchDataManager.getInstance().setHealthDataSynced(true)
        WatchDataManager.getInstance().setSportDataSynced(true)
        UploadDataHelper.getInstance().uploadNow("SPORT_DATA_WATCH")
    }

    companion object
}
