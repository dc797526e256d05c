@file:JvmName("VideoDialFiles")

package com.vivo.health.devices.watch.dial.logic

import com.vivo.framework.CommonInit
import com.vivo.health.utils.log.LogUtils
import java.io.File

/**
 * Deletes the files of one video dial entry: everything in filesDir/video_dial/<user>/<device>
 * whose name carries "<dialId>_<createTime>" (the video, its standard copy and its frames, e.g.
 * "7_1000.mp4" and "std_lf_7_1000.jpg"). Returns how many files were deleted.
 */
fun clearVideoDialLocalFile(openId: String?, deviceId: String, dialId: Long, createTime: Long): Int {
    val dir = File(File(File(CommonInit.application.filesDir, "video_dial"), openId ?: ""), deviceId)
    val mark = "${dialId}_$createTime"
    var deleted = 0
    dir.listFiles()?.forEach { file ->
        if (file.isFile && file.name.contains(mark) && file.delete()) {
            deleted++
        }
    }
    LogUtils.d("VideoDialFiles", "clearVideoDialLocalFile: $mark, deleted=$deleted")
    return deleted
}
