package com.vivo.health.course.network.model

import com.velridor.self.plugin.downloader.entity.DownloadInfo
import java.io.Serializable

/**
 * One file of a fitness course to download: its url, the name and folder it is saved under, and
 * its size in bytes when the server gave it.
 */
class CustomDownloadInfo(
    url: String,
    val saveName: String,
    val savePath: String,
    val size: Long?
) : DownloadInfo(url, saveName, savePath), Serializable {

    override fun toString(): String = "CustomDownloadInfo(url=$url, saveName=$saveName, savePath=$savePath, size=$size)"
}
