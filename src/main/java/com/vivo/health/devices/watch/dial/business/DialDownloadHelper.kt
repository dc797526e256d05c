package com.vivo.health.devices.watch.dial.business

import com.velridor.self.plugin.downloader.Downloader
import com.velridor.self.plugin.downloader.entity.DownloadEvent
import com.vivo.framework.CommonInit
import com.vivo.health.devices.watch.dial.dao.entity.business.DialInfo
import io.reactivex.Observable
import java.io.File

/**
 * Downloads dial packages into filesDir/dial_package. A package is downloaded as
 * "<dialId>_<version>_temp"; once checked and unpacked (DialDetectionUtils) it is kept as
 * "<dialId>_<version>", the file the install sends to the watch.
 */
object DialDownloadHelper {

    private fun downloadDir(): File {
        val dir = File(CommonInit.application.filesDir, "dial_package")
        if (!dir.exists()) {
            dir.mkdirs()
        }
        return dir
    }

    private fun fileName(dialInfo: DialInfo): String = "${dialInfo.dialId}_${dialInfo.version}"

    /** The unpacked package of the dial, whether it exists yet or not. */
    @JvmStatic
    fun getDialFilePath(dialInfo: DialInfo?): String {
        dialInfo ?: return ""
        return File(downloadDir(), fileName(dialInfo)).absolutePath
    }

    /** Events of the dial's download; subscribe before starting it. */
    @JvmStatic
    fun receiveDownloadStatus(dialInfo: DialInfo?): Observable<DownloadEvent> {
        val url = dialInfo?.fileUrl ?: return Observable.error(IllegalArgumentException("no dial url"))
        return Downloader.getInstance(CommonInit.application).receiveDownloadEvent(url)
    }

    /** Starts downloading the dial's package; progress comes through receiveDownloadStatus. */
    @JvmStatic
    fun downloadDialFile(dialInfo: DialInfo?) {
        val info = dialInfo ?: return
        val url = info.fileUrl ?: return
        Downloader.getInstance(CommonInit.application)
            .download(url, fileName(info) + "_temp", downloadDir().absolutePath)
            .subscribe()
    }
}
