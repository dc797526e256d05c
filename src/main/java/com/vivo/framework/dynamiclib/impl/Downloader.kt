/*
 * Downloads a zipped native library and extracts it to lib<libName>.so in soDir. The calling
 * thread blocks until the download ends or ten minutes pass. Events arrive on a subscription
 * opened before the download starts, and onDownloadEvent turns them into progress calls, records
 * the file path and releases a latch. downloadSoFile then unpacks the archive, stores the new path
 * in the SoFileInfo and reports 100, or else reports DOWNLOAD_ERROR.
 */
package com.vivo.framework.dynamiclib.impl

import android.text.TextUtils
import com.velridor.self.plugin.downloader.entity.DownloadEvent
import com.vivo.framework.CommonInit
import com.vivo.framework.dynamiclib.Error
import com.vivo.framework.dynamiclib.ILoadProgressCallback
import com.vivo.framework.dynamiclib.SoFileInfo
import com.vivo.framework.traffic.TrafficMonitor
import com.vivo.health.utils.log.LogUtils
import java.io.File
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit
import java.util.zip.ZipFile
import kotlin.jvm.internal.Ref

open class Downloader {

    /**
     * download so file
     */
    open fun downloadSoFile(
        info: SoFileInfo,
        downloadDir: File,
        soDir: File,
        callback: ILoadProgressCallback
    ): String? {
        val application = CommonInit.application
        val countDownLatch = CountDownLatch(1)
        val downloadFileRef = Ref.ObjectRef<String>()
        val failureReported = Ref.BooleanRef()
        val disposable = com.velridor.self.plugin.downloader.Downloader.getInstance(application)
            .client(TrafficMonitor.getInstance().httpClient())
            .receiveDownloadEvent(info.url())
            .subscribe { downloadEvent ->
                if (downloadEvent.flag == 9995) failureReported.element = true
                onDownloadEvent(downloadFileRef, countDownLatch, callback, downloadEvent)
            }
        val downloadLatch =
            com.velridor.self.plugin.downloader.Downloader.getInstance(application)
                .download(info.url(), downloadDir.absolutePath)
        downloadLatch.subscribe()
        // Success, failure and pause each count the latch down. If none of them arrives within ten
        // minutes, the download is cancelled, and because no path was recorded the else-if branch
        // reports an error.
        if (!countDownLatch.await(10, TimeUnit.MINUTES)) {
            cancelDownload(info)
        }
        disposable.dispose()
        val downloadFile = downloadFileRef.element
        // Only the success event sets this path, so pause and timeout both fall through to the
        // else-if branch.
        if (!downloadFile.isNullOrEmpty()) {
            soDir.mkdirs()
            val soFile = File(soDir, "lib" + info.libName() + ".so")
            if (soFile.exists()) {
                LogUtils.w(TAG, "so file exist. delete it !!! " + soFile.absolutePath)
                soFile.delete()
            }
            try {
                //デクンプレーション
                unzip(soFile, downloadFile, info)
            } catch (e: Exception) {
                LogUtils.e(TAG, "ZipFile error:${e.message}")
                // Deleted on failure so that no partly written library is left under the expected
                // name.
                soFile.delete()
                callback.onError(Error.DOWNLOAD_ERROR)
                return null
            }
            // The local path is updated only after a successful unzip, and the return value reads
            // it back from info.
            info.updateLocalPath(soFile.path)
            callback.onProgress(100)
        } else if (!failureReported.element) {
            callback.onError(Error.DOWNLOAD_ERROR)
        }
        // On the failure paths info is not touched, so this returns whatever localPath() already
        // held.
        return info.localPath()
    }

    /**
     * 解凍
     */
    private fun unzip(soFile: File, downloadFile: String, info: SoFileInfo) {
        // Every entry with a non-empty name that does not contain "../" is copied into soFile,
        // whatever its name; a name other than lib<libName>.so only logs a warning. Each copy
        // reopens soFile from the start, so with several entries the file holds the last one
        // copied.
        ZipFile(downloadFile).use { zip ->
            zip.entries().asSequence().forEach { entry ->
                //文件名可能为空
                if (!TextUtils.isEmpty(entry.name)) {
                    val name = entry.name
                    //解压文件不能包含../
                    if (!name.contains("../")) {
                        //.soファイル名の判断
                        val soName = "lib" + info.libName() + ".so"
                        if (!soName.contentEquals(name)) {
                            //解凍時のElementsが、Fileのファイル名が一致するかないかの判断
                            LogUtils.w(
                                TAG, "so file not match. expected:" + info.libName()
                                        + " actual:" + name
                            )
                        }
                        zip.getInputStream(entry).use { input ->
                            soFile.outputStream().use { output ->
                                input.copyTo(output, DEFAULT_BUFFER_SIZE)
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Cancels the download by URL. subscribe() only starts the request, and its result is not
     * checked.
     */
    fun cancelDownload(info: SoFileInfo) {
        com.velridor.self.plugin.downloader.Downloader.getInstance(CommonInit.application)
            .cancel(info.url()).subscribe()
    }

    companion object {
        private const val TAG = "Downloader"

        /**
         * Runs for each event from the subscription. Flags not listed here are ignored.
         */
        private fun onDownloadEvent(
            downloadFileRef: Ref.ObjectRef<String>,
            countDownLatch: CountDownLatch,
            callback: ILoadProgressCallback,
            downloadEvent: DownloadEvent
        ) {
            when (downloadEvent.flag) {
                // download succeeded
                9994 -> {
                    // Joins the event's directory and file name, so /dl and a.zip give /dl/a.zip.
                    downloadFileRef.element = downloadEvent.localPath + "/" + downloadEvent.fileName
                    countDownLatch.countDown()
                }
                // download failed
                9995 -> {
                    LogUtils.w(TAG, "download failed $downloadEvent")
                    callback.onError(Error.DOWNLOAD_ERROR)
                    countDownLatch.countDown()
                }
                // download paused
                9993 -> {
                    LogUtils.w(TAG, "download PAUSED")
                    countDownLatch.countDown()
                }
                // download in progress
                9992 -> {
                    if (downloadEvent.downloadStatus.totalSize > 0) {
                        // Multiplying by 1f makes this a float division, so 512 of 2048 bytes
                        // gives 0.25, reported as 25. The totalSize check skips events whose total
                        // size is zero or unknown.
                        val progress = downloadEvent.downloadStatus.downloadSize * 1f / downloadEvent.downloadStatus.totalSize
                        callback.onProgress((progress * 100).toInt())
                    }
                }
            }
        }
    }
}
