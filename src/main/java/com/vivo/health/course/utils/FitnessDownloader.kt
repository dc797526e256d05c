/*
 * Downloads the files of one fitness resource one after another through the shared Downloader,
 * keeping per-fitnessId state in downloadInfos and callbacks in listeners. initDownloadResource
 * drops files already on disk and sums the sizes left. Unless it is only checking, it then calls
 * startDownload for the head of the list. Events for that URL reach watchDownloadProgress, which
 * adds each finished file's size to a running total, removes the head and starts the next file
 * until the list is empty, then reports completion.
 */
package com.vivo.health.course.utils

import com.velridor.self.plugin.downloader.Downloader
import com.velridor.self.plugin.downloader.entity.DownloadEvent
import com.velridor.self.plugin.downloader.entity.DownloadInfo
import com.vivo.framework.CommonInit
import com.vivo.framework.utils.LogUtils
import com.vivo.health.course.network.model.CustomDownloadInfo
import com.vivo.health.course.network.model.FitnessDownloadInfo
import io.reactivex.disposables.Disposable

object FitnessDownloader {
    /**
     * Only the latest file's subscriptions are held: each startDownload overwrites both fields, so
     * dispose in cancelDownloads and unRegisterListener reaches only the most recent pair.
     */
    private var downloadDisposable: Disposable? = null
    private var progressDisposable: Disposable? = null
    /**
     * Read once when the object is first touched, so CommonInit.application must already be set by
     * then.
     */
    private var application = CommonInit.application
    val listeners = mutableMapOf<String, DownLoadListener>()
    /**
     * Keyed by fitnessId; watchDownloadProgress acts on an event only while its id has an entry
     * here.
     */
    val downloadInfos = mutableMapOf<String, FitnessDownloadInfo>()

    /**
     *  开始下载资源
     */
    private fun startDownload(fitnessDownloadInfo: FitnessDownloadInfo) {
        if (fitnessDownloadInfo.downloadInfoList.isNotEmpty()) {
            // Reports the bytes of files already finished before this one begins, which is 0 right
            // after initDownloadResource resets currentTotalSize.
            listeners[fitnessDownloadInfo.fitnessId]?.onProgress(downloadInfos[fitnessDownloadInfo.fitnessId]?.currentTotalSize?.toLong() ?: 0L)
            // Subscribed before download() is called, so the event stream is observed from the
            // start of this file.
            subscribeDownloadProgress(fitnessDownloadInfo.downloadInfoList[0], fitnessDownloadInfo.fitnessId)
            // Only the head of the list is fetched, and the head must be a CustomDownloadInfo or
            // the casts throw ClassCastException.
            downloadDisposable = Downloader.getInstance(application).download(fitnessDownloadInfo.downloadInfoList[0].url,
                (fitnessDownloadInfo.downloadInfoList[0] as CustomDownloadInfo).saveName,
                (fitnessDownloadInfo.downloadInfoList[0] as CustomDownloadInfo).savePath)
                .doOnSubscribe {
                    logDownloadStarted(fitnessDownloadInfo, it)
                }.subscribe()
        } else {
            // Nothing is left to fetch, for example when every file already exists on disk.
            listeners[fitnessDownloadInfo.fitnessId]?.onComplete()
        }
    }

    private fun logDownloadStarted(fitnessDownloadInfo: FitnessDownloadInfo, it: Disposable) {
        LogUtils.d("FitnessDownloader", "downloadFileList: download = " +
                "{url = ${(fitnessDownloadInfo.downloadInfoList[0] as CustomDownloadInfo).url}, " +
                "saveName = ${(fitnessDownloadInfo.downloadInfoList[0] as CustomDownloadInfo).saveName}, " +
                "savePath = ${(fitnessDownloadInfo.downloadInfoList[0] as CustomDownloadInfo).savePath}}")
    }

    /**
     *  初始化下载资源， 如果资源文件已存在，则跳过下载，初始化后，默认自动开始下载
     */
    fun initDownloadResource(fitnessDownloadInfo: FitnessDownloadInfo, isCheck: Boolean = false): Pair<Boolean, Float> {
        // An existing entry for the id is kept, so on a repeated call the first stored object is
        // still the one that progress events update.
        if (!downloadInfos.containsKey(fitnessDownloadInfo.fitnessId)) downloadInfos[fitnessDownloadInfo.fitnessId] = fitnessDownloadInfo
        val iterator = fitnessDownloadInfo.downloadInfoList.iterator()
        var totalSize = 0f
        while (iterator.hasNext()) {
            val next = iterator.next()
            val fileSize = next.size
            // Entries with a null size are neither checked on disk nor counted, yet stay in the
            // list and will be downloaded. Example: sizes 100, 200 (already on disk) and null
            // leave the 100 and null entries, with totalSize 100.
            if (fileSize != null) {
                val downloadSize = fileSize.toFloat()
                val isFileExists = FitnessValidationUtil.isFileExists("${next.savePath}/${next.saveName}")
                LogUtils.d("FitnessDownloader", "initDownloadResource: isFileExists = $isFileExists")
                if (isFileExists) {
                    // Removing through the iterator avoids ConcurrentModificationException while
                    // walking the list.
                    iterator.remove()
                } else {
                    totalSize += downloadSize
                }
            }
        }

        // The running sum of finished files starts again from zero on each init.
        downloadInfos[fitnessDownloadInfo.fitnessId]?.currentTotalSize = 0f
        downloadInfos[fitnessDownloadInfo.fitnessId]?.totalSize = totalSize
        LogUtils.d("FitnessDownloader", "initDownloadResource: downloadInfoList = ${fitnessDownloadInfo.downloadInfoList}")
        // With isCheck true only pruning and sizing happen, and nothing is downloaded.
        if (!isCheck) {
            startDownload(fitnessDownloadInfo)
        }
        // The first value is true when nothing is left to download; the second is the byte total
        // still to fetch.
        return Pair(fitnessDownloadInfo.downloadInfoList.isEmpty(), totalSize)
    }

    /**
     * 暂停所有下载
     */
    fun pauseAllDownloads() {
        // Pauses every download in the shared Downloader, not only the ones started here.
        Downloader.getInstance(application).pauseAll().subscribe()
    }

    /**
     * 取消所有下载
     */
    fun cancelDownloads() {
        pauseAllDownloads()
        Downloader.getInstance(application).dispose(progressDisposable, downloadDisposable)
    }

    /**
     * 恢复暂停下载
     */
    fun resumeAllDownloads() {
        Downloader.getInstance(application).resumeAll().subscribe()
    }

    fun registerListener(fitnessId: String, downLoadListener: DownLoadListener) {
        listeners[fitnessId] = downLoadListener
    }

    /**
     * Without pauseDownloader the transfer keeps running, but its events are dropped because the
     * id's downloadInfos entry is gone.
     */
    fun unRegisterListener(fitnessId: String, pauseDownloader: Boolean = false) {
        if (pauseDownloader) {
            pauseAllDownloads()
            Downloader.getInstance(application).dispose(progressDisposable, downloadDisposable)
        }
        downloadInfos.remove(fitnessId)
        this.listeners.remove(fitnessId)
    }

    /**
     * 下载状态回调
     */
    interface DownLoadListener {
        fun onProgress(currentFileProgress: Long)

        fun onError(e: Throwable)

        fun onComplete()
    }

    private fun subscribeDownloadProgress(downloadInfo: DownloadInfo, fitnessId: String) {
        progressDisposable = Downloader.getInstance(application).observeDownloadEvent(downloadInfo.url)
            .subscribe({
                watchDownloadProgress(fitnessId, it)
            }, {
                // 下载出错
                onDownloadError(fitnessId, it)
            })
    }

    private fun onDownloadError(fitnessId: String, e: Throwable?) {
        listeners[fitnessId]?.onError(e!!)
    }

    private fun watchDownloadProgress(fitnessId: String, t: DownloadEvent) {
        // Events for an id no longer in downloadInfos are ignored.
        downloadInfos[fitnessId]?.let { fitnessDownloadInfo ->
            when (t.flag) {
                // 下载成功
                9994 -> {
                    val downloadStatus = t.downloadStatus
                    // The finished file's full size joins the running total. Example: files of 100
                    // and 200 bytes give 100 after the first and 300 after the second.
                    fitnessDownloadInfo.currentTotalSize += downloadStatus.totalSize
                    listeners[fitnessId]?.onProgress(fitnessDownloadInfo.currentTotalSize.toLong())
                    LogUtils.d("FitnessDownloader", "watchDownloadProgress: this.currentTotalSize = ${fitnessDownloadInfo.currentTotalSize}, t.downloadStatus.totalSize = ${t.downloadStatus.totalSize}")
                    downloadInfos[fitnessId]?.let {
                        if (it.downloadInfoList.size <= 0) {
                            listeners[fitnessId]?.onComplete()
                            return@let
                        }

                        // Dropping the finished head makes the next file the one that
                        // startDownload fetches, so the chain of events downloads the files
                        // strictly one at a time.
                        it.downloadInfoList.removeAt(0)
                        if (fitnessDownloadInfo.downloadInfoList.size > 0) {
                            startDownload(it)
                        } else {
                            // 下载完毕
                            listeners[fitnessId]?.onComplete()
                        }
                    }
                }
                // 下载中
                9992 -> {
                    val downloadStatus = t.downloadStatus
                    // Events that arrive before the file size is known are skipped.
                    if (downloadStatus.totalSize > 0L) {
                        LogUtils.d(
                            "FitnessDownloader",
                            "watchDownloadProgress: this.currentTotalSize = ${fitnessDownloadInfo.currentTotalSize}, t.downloadStatus.downloadSize = ${t.downloadStatus.downloadSize}"
                        )
                        // Overall progress is the finished files plus this file's bytes so far.
                        // With 100 done and 40 bytes of the second file received, 140 is reported.
                        listeners[fitnessId]?.onProgress((fitnessDownloadInfo.currentTotalSize.toLong() + downloadStatus.downloadSize))
                    }
                }
                // 下载错误
                9995 -> {
                    listeners[fitnessId]?.onError(t.error)
                }
                else -> {
                }
            }
        }

    }
}
