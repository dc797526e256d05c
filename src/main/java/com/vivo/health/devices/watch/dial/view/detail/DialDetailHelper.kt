/*
 * Pages register as OnDialStatusListener. updateStatus records a dial's latest StatusContainer in
 * a map keyed by dialId and posts it to every listener on the main looper, so listeners run on the
 * main thread. installDial and updateDial call DialControlBusiness and pass the outcome to finish,
 * which reports it to DialSyncHelper and sends an event to DialSyncFlowManager. showDialDetail
 * either routes to the detail page, passing the dial as an object, or queues the dial when silent.
 * startDownload turns DialDownloadManager transfer callbacks into FileDownloadListener calls.
 */
package com.vivo.health.devices.watch.dial.view.detail

import android.os.Handler
import android.os.Looper
import com.alibaba.android.arouter.launcher.ARouter
import com.vivo.framework.CenterManager.OnlineDeviceManager
import com.vivo.health.devices.watch.dial.business.DialControlBusiness
import com.vivo.health.devices.watch.dial.business.DialDownloadHelper
import com.vivo.health.devices.watch.dial.dao.entity.business.DialBusinessComResp
import com.vivo.health.devices.watch.dial.dao.entity.business.DialInfo
import com.vivo.health.devices.watch.dial.synchronize.DialDownloadManager
import com.vivo.health.devices.watch.dial.synchronize.DialSyncFlowManager
import com.vivo.health.devices.watch.dial.synchronize.DialSyncHelper
import com.vivo.health.devices.watch.dial.synchronize.event.OnDialTransferListener
import com.vivo.health.utils.log.LogUtils
import io.reactivex.Single
import io.reactivex.observers.ResourceSingleObserver
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CopyOnWriteArrayList

/**
 * Link between the dial sync flow and the dial detail page: downloads, installs and updates a dial
 * on the connected watch, keeps the last state of every dial and tells the open pages about it.
 */
class DialDetailHelper private constructor() {

    /** Install progress and failure of one dial. */
    interface DialInstallCallback {
        fun onError(throwable: Throwable?, errorCode: Int)

        fun onProgress(dialInfo: DialInfo?, percentNumber: Int)
    }

    /** A page that shows dial states. */
    fun interface OnDialStatusListener {
        fun onStatusChanged(dialInfo: DialInfo, status: StatusContainer)
    }

    private val mainHandler = Handler(Looper.getMainLooper())
    /**
     * A posted loop may walk the listener list while pages register or unregister.
     * CopyOnWriteArrayList iterates over a snapshot, so changing the list inside onStatusChanged
     * does not break the loop.
     */
    private val states = ConcurrentHashMap<Long, StatusContainer>()
    private val listeners = CopyOnWriteArrayList<OnDialStatusListener>()

    fun registerStatusListener(listener: OnDialStatusListener) {
        // Each listener is stored only once, so registering it again does not double its
        // callbacks.
        if (!listeners.contains(listener)) {
            listeners.add(listener)
        }
    }

    fun unregisterStatusListener(listener: OnDialStatusListener) {
        listeners.remove(listener)
    }

    /** The last state of the dial, or null before anything happened to it. */
    fun getStatus(dialId: Long): StatusContainer? = states[dialId]

    fun updateStatus(dialInfo: DialInfo, status: StatusContainer) {
        // The state is stored at once, so getStatus sees it before the listeners do; they receive
        // it on a later turn of the main looper.
        states[dialInfo.dialId] = status
        mainHandler.post { listeners.forEach { it.onStatusChanged(dialInfo, status) } }
    }

    fun updateDialStatus(dialInfo: DialInfo, status: StatusContainer) {
        updateStatus(dialInfo, status)
    }

    /**
     * Opens the dial's detail page; a silent call (an automatic update) queues the dial for sync
     * instead.
     */
    fun showDialDetail(deviceId: String, dialInfo: DialInfo, silent: Boolean) {
        if (silent) {
            LogUtils.d(TAG, "showDialDetail: silent update of ${dialInfo.dialId} on $deviceId")
            DialSyncFlowManager.instance.enqueueTask(dialInfo)
            return
        }
        ARouter.getInstance().build("/devices/watch/dial/detail")
            .withObject("key_dial_info", dialInfo)
            .navigation()
    }

    /** Downloads the dial's package, one retry included. */
    fun startDownload(dialInfo: DialInfo, listener: FileDownloadListener) {
        DialDownloadManager.createDefault()
            .setDialInfo(dialInfo)
            .setTransferListener(object : OnDialTransferListener<DialInfo> {
                override fun onTransferStart(transferable: DialInfo) {
                    // The start of a transfer is reported as progress 0.
                    listener.onProgress(0)
                }

                override fun onTransferProgress(progress: Int, transferable: DialInfo) {
                    listener.onProgress(progress)
                }

                override fun onTransferFinished(transferable: DialInfo, successful: Boolean, errorMessage: String?) {
                    // A successful transfer maps to onSuccess and anything else to onFail; the
                    // error message is not passed on.
                    if (successful) listener.onSuccess() else listener.onFail()
                }
            })
            .startTransfer()
    }

    fun installDial(dialInfo: DialInfo) {
        // With no online device the id is an empty string, and the call still goes ahead.
        val deviceId = OnlineDeviceManager.getDeviceId() ?: ""
        // Code 30 is posted before the install call, and the detail page shows it as progress.
        updateStatus(dialInfo, StatusContainer(30))
        finish(dialInfo, deviceId, DialControlBusiness.getInstance().installDial(deviceId, dialInfo, DialDownloadHelper.getDialFilePath(dialInfo)))
    }

    fun updateDial(dialInfo: DialInfo, bluetoothEnabled: Boolean) {
        val deviceId = OnlineDeviceManager.getDeviceId() ?: ""
        // With Bluetooth off nothing is sent. Code 11 is posted and event 1 goes to
        // DialSyncFlowManager, the same event that a failed install sends.
        if (!bluetoothEnabled) {
            LogUtils.w(TAG, "updateDial: bluetooth is off")
            updateStatus(dialInfo, StatusContainer(11))
            DialSyncFlowManager.instance.dispatchDialEvent(dialInfo.dialId, 1)
            return
        }
        finish(dialInfo, deviceId, DialControlBusiness.getInstance().updateDial(deviceId, dialInfo, DialDownloadHelper.getDialFilePath(dialInfo)))
    }

    private fun finish(dialInfo: DialInfo, deviceId: String, result: Single<DialBusinessComResp>) {
        // No thread switch happens here; the Single runs on whatever scheduler it already has.
        result.subscribe(object : ResourceSingleObserver<DialBusinessComResp>() {
            override fun onSuccess(resp: DialBusinessComResp) {
                DialSyncHelper.getInstance().handleComResult(dialInfo, deviceId, resp, null)
                // Event 2 is sent only when the response's result is true; otherwise event 1.
                DialSyncFlowManager.instance.dispatchDialEvent(dialInfo.dialId, if (resp.result) 2 else 1)
                // Each outcome disposes the observer itself, because nothing else keeps this
                // subscription.
                dispose()
            }

            override fun onError(e: Throwable) {
                LogUtils.e(TAG, "install/update ${dialInfo.dialId} failed: ${e.message}")
                // Code 21 is posted on an error, and the detail page turns it back into an enabled
                // install button.
                updateStatus(dialInfo, StatusContainer(21))
                DialSyncFlowManager.instance.dispatchDialEvent(dialInfo.dialId, 1)
                dispose()
            }
        })
    }

    companion object {
        private const val TAG = "DialDetailHelper"
        /**
         * Built on first use. Kotlin's lazy is synchronized by default, so only one instance is
         * created.
         */
        private val lazyInstance by lazy { DialDetailHelper() }

        @JvmStatic
        fun getInstance(): DialDetailHelper = lazyInstance
    }
}
