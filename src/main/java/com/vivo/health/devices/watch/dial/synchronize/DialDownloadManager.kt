/*
 * Downloads one dial file and reports its lifecycle to a single OnDialTransferListener. Callers
 * set the dial with setDialInfo and the listener with setTransferListener, then call
 * startTransfer. startTransfer resets the counters, marks sync status 20 and calls
 * subscribeDownload. subscribeDownload listens to the helper's download status stream, sends
 * completion events through verification on an IO thread, and passes every event to
 * handleDownloadEvent on the main thread. handleDownloadEvent turns each event into progress, a
 * finish or a retry, and the completed and failed flags stop one subscription from finishing
 * twice.
 */
package com.vivo.health.devices.watch.dial.synchronize

import com.velridor.self.plugin.downloader.entity.DownloadEvent
import com.vivo.health.devices.watch.dial.business.DialDownloadHelper
import com.vivo.health.devices.watch.dial.dao.entity.business.DialInfo
import com.vivo.health.devices.watch.dial.synchronize.event.OnDialTransferListener
import com.vivo.health.devices.watch.dial.utils.DialDetectionUtils
import com.vivo.health.utils.log.LogUtils

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers

/**
 * 表盘下载过程管理器
 */
class DialDownloadManager private constructor() {
    private var dialInfo: DialInfo? = null
    private var transferListener: OnDialTransferListener<DialInfo>? = null
    private var disposables: CompositeDisposable? = null
    /**
     * Highest percent passed to the listener in the current transfer. reportProgress only forwards
     * values above it: with 40 stored, a second 40 is dropped and 55 goes through.
     */
    private var progress: Int = 0
    /**
     * Set on the first completion event of a subscription, so later duplicates do not call
     * onTransferFinished again; subscribeDownload clears it.
     */
    private var completed: Boolean = false
    /**
     * The same guard for failure events; subscribeDownload clears it, so a retried subscription
     * can report its own failure.
     */
    private var failed: Boolean = false
    private var autoRetry: Boolean = false
    /**
     * Counts retries since the last startTransfer; only startTransfer resets it, so there is at
     * most one retry per transfer.
     */
    private var retryCount: Int = 0
    /**
     *上次在线表盘下载进度
     */
    private var lastReported = 0

    /**
     * 开始下载并传输表盘文件
     */
    fun startTransfer() {
       // Without a listener or dial info the call only logs and returns, so no callback of any
       // kind is made.
       if (transferListener == null) {
            LogUtils.d("FILE_DOWNLOAD_TAG_2578","未设置OnDialTransferListener下载监听事件")
            return
        }

        if (dialInfo == null) {
            LogUtils.d("FILE_DOWNLOAD_TAG_2578","未设置表盘信息")
            return
        }

        progress = 0
        retryCount = 0
        lastReported = 0
        transferListener?.onTransferStart(dialInfo!!)

        // An empty URL ends the transfer as failed straight after onTransferStart, without any
        // download.
        if (dialInfo?.fileUrl?.length == 0) {
            transferListener?.onTransferFinished(dialInfo!!, false, "表盘文件为空")
            return
        }

        DialSyncFlowManager.instance.updateSyncStatus(dialInfo?.dialId ?: 0L, 20)
        subscribeDownload()
    }

    /**
     * 如果进度有更新就直接回调传输进度，如果进度没更新但下载完毕且完成进度低于100%，那么就直接回调进度99%
     */
    fun reportProgress(progress:Int,dialInfo:DialInfo,isDownloadComplete:Boolean){
        // On the completion path, called with 99 and isDownloadComplete true, the listener always
        // receives 99. Either 99 beats the stored value, or, when the stored value is already 99
        // or more, the second branch sends 99.
        if (progress>this.progress){
            this.progress=progress
            transferListener?.onTransferProgress(progress,dialInfo)
        }else if (isDownloadComplete&& progress<100){
            this.progress=progress
            transferListener?.onTransferProgress(99,dialInfo)
        }
    }

    /**
     * 注销订阅
     */
    private fun clearDisposables() {
        if (disposables != null && !disposables!!.isDisposed) {
            disposables?.dispose()
        }
    }

    /**
     * 设置表盘信息
     */
    fun setDialInfo(dialInfo: DialInfo?): DialDownloadManager {
        this.dialInfo = dialInfo
        return this
    }

    /**
     * 表盘事件监听器
     */
    fun setTransferListener(transferListener: OnDialTransferListener<DialInfo>?): DialDownloadManager {
        this.transferListener = transferListener
        return this
    }

    /**
     * 订阅下载状态并开始下载
     */
    private fun subscribeDownload() {
        // Disposing any earlier subscription first means a retry does not leave two streams
        // feeding handleDownloadEvent; the flags below are then reset for the new subscription.
        disposables?.dispose()
        disposables = CompositeDisposable()
        completed = false
        failed = false
        val disposable = DialDownloadHelper.receiveDownloadStatus(dialInfo)
            .observeOn(Schedulers.io())
            .map {
                // Only the completion flag goes through verification and extraction. The event it
                // returns replaces the original downstream, so its flag decides the branch in
                // handleDownloadEvent.
                if (it.getFlag() == 9994) {
                    //完成后对表盘文件进行校验解压
                    DialDetectionUtils.getInstance().verifyAndExtractDial(it, dialInfo!!)
                } else {
                    it
                }
            }
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                handleDownloadEvent(it!!)
            }, {
                // A stream error ends the transfer as failed with the throwable's message, which
                // may be null, and drops the subscription; no retry happens on this path.
                transferListener?.onTransferFinished(dialInfo!!, false, it.message)
                clearDisposables()
            })
        disposables?.add(disposable)
        // The download is started only after the subscription has been added.
        DialDownloadHelper.downloadDialFile(dialInfo)
    }

    /**
     * 处理下载事件
     */
    private fun handleDownloadEvent(it: DownloadEvent) {
        val progress = it.getDownloadStatus().getPercent().toInt()
        when (it.getFlag()) {
            9994 -> {//不同下载插件回调下载进度 99 和下载完成代表下载进度和结果
                reportProgress(99,dialInfo!!,true)
                // Guarded by completed, so repeated completion events report success once;
                // disposing afterwards stops further events.
                if (!completed) {
                    completed = true
                    transferListener?.onTransferFinished(dialInfo!!, true, "")
                    clearDisposables()
                }
            }
            //下载失败重新下载一次
            9995 -> {
                if (!failed) {
                    failed = true
                    // With autoRetry, the first failure since startTransfer resubscribes and
                    // restarts the download. retryCount goes from 0 to 1 and the listener hears
                    // nothing. A second failure finds retryCount at 1 and reports "download
                    // failed".
                    if(autoRetry){
                        if (retryCount < 1) {
                            retryCount++
                            disposables?.dispose()
                            subscribeDownload()
                            return
                        }
                    }
                    transferListener?.onTransferFinished(dialInfo!!, false, "download failed")
                    clearDisposables()
                }
            }
            // This flag is ignored: no progress and no finish.
            9993 -> {}
            //下载进度回调
            else -> {
                // Any other flag is treated as a progress event carrying the event's percent.
                reportProgress(progress,dialInfo!!,false)
            }
        }
    }

    companion object {
        /**
         * 下载失败后重试一次
         */
        fun createDefault(): DialDownloadManager {
            // Default managers retry a failed download once.
            return create(true)
        }

        /**
         * surely 是否在下载失败后重试一次
         */
        fun create(surely: Boolean): DialDownloadManager {
            val manager = DialDownloadManager()
            manager.autoRetry = surely
            return manager
        }
    }

}
