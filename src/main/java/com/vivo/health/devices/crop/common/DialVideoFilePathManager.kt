/*
 * Builds the file names and paths for video dial work under a video_dial folder in app private
 * storage, laid out as user id, then device id, then the file. createFileData and
 * createTarFileData stamp every name with the current time in milliseconds, which parseTimestamp
 * later reads back from the last underscore-separated segment. The create helpers other than
 * createFileData make the user and device folders first, but none of them creates the files
 * themselves.
 */
package com.vivo.health.devices.crop.common

import com.vivo.framework.base.app.BaseApplication
import com.vivo.health.devices.watch.dial.videoDial.bean.VideoDialFileData
import com.vivo.health.devices.watch.dial.videoDial.bean.VideoDialGeneralParam
import com.vivo.health.devices.watch.dial.videoDial.sendTask.VideoDialTarFileData
import java.io.File

object DialVideoFilePathManager {
    /**
     * Resolved on first use, so the application instance must exist by then.
     */
    private val videoRoot: File by lazy {
        File(BaseApplication.getInstance<BaseApplication>().filesDir, "video_dial")
    }
    private val cacheLivePhotoVideo: String by lazy {
        File(BaseApplication.getInstance<BaseApplication>().cacheDir, "live_photo_video.mp4").absolutePath
    }
    /*
        * 生成表盘视频相关文件的名称和路径
        * */
    fun createFileData(
        userId: String,
        deviceId: String,
        dialId: Long
    ): VideoDialFileData {
        // One timestamp shared by all six names keeps them matched and lets parseTimestamp return
        // the same value for each.
        val creation = System.currentTimeMillis()

        var videoName = buildVideoName(dialId, creation)
        var stdVideoName = buildStdVideoName(dialId, creation)

        var originLfName = buildLfImageName(dialId, creation)
        var originFfName = buildFfImageName(dialId, creation)

        var stdLfName = buildStdLfImageName(dialId, creation)
        var stdFfName = buildStdFfImageName(dialId, creation)

        // Folders are not created here; a caller writing to these paths must make sure
        // userId/deviceId exists, for example through createNamedFile.
        val deviceDir =
            File(File(getVideoRootDir(), userId), deviceId)
        val dir = deviceDir

        val deviceVideo = File(dir, videoName)
        val standardDeviceVideo = File(dir, stdVideoName)

        val ffImage = File(dir, originFfName)
        val lfImage = File(dir, originLfName)

        val lfStdImage = File(dir, stdLfName)
        val ffStdImage = File(dir, stdFfName)

        // cropId, configId and position start at zero; the last three arguments are passed by
        // position, the final two being the standard lf and ff image paths.
        return VideoDialFileData(
            fileGenerationTimestamp = creation,
            videoName = videoName,
            videoPath = deviceVideo.absolutePath,
            cropId = 0,
            ffImage = originFfName,
            ffImagePath = ffImage.absolutePath,
            configId = 0,
            lfImage = originLfName,
            lfImagePath = lfImage.absolutePath,
            position = 0,
            standardVideoName = stdVideoName,
            standardVideoPath = standardDeviceVideo.absolutePath,
            0,
            lfStdImage.absolutePath,
            ffStdImage.absolutePath,
        )
    }

    fun createTarFileData(
        userId: String,
        deviceId: String,
        dialId: Long
    ): VideoDialTarFileData {
        val deviceDir = File(getVideoRootDir(), userId)
        if (!deviceDir.exists()) {
            deviceDir.mkdirs()
        }
        val tarDir = File(deviceDir, deviceId)
        if (!tarDir.exists()) {
            tarDir.mkdirs()
        }
        val timestamp = System.currentTimeMillis()
        // The tar and vug names share dialId and timestamp, so dialId 5 at time 900 gives
        // tar_5_900.tar and tar_5_900.vug.
        val tarFileName = "tar_${dialId}_${timestamp}.tar"
        val vugFileName = "tar_${dialId}_${timestamp}.vug"
        val tarFile = File(tarDir, tarFileName)
        val vugFile = File(tarDir, vugFileName)

        return VideoDialTarFileData(
            tarFileName,
            tarFile.absolutePath,
            vugFileName,
            vugFile.absolutePath,
        )
    }

    fun getCacheLivePhotoVideoPath(): String {
        return cacheLivePhotoVideo
    }

    fun createParamFile(
        param: VideoDialGeneralParam
    ): File {
        val deviceDir = File(getVideoRootDir(), param.userId)
        if (!deviceDir.exists()) {
            deviceDir.mkdirs()
        }

        val deviceFileParam = File(deviceDir, param.deviceId)
        if (!deviceFileParam.exists()) {
            deviceFileParam.mkdirs()
        }
        // Only the path is returned; the file itself is not created.
        val deviceCropParam = File(deviceFileParam, param.fileName)
        return deviceCropParam
    }

    fun createNamedFile(userId: String, deviceId: String, fileName: String): File {
        val deviceDir = File(getVideoRootDir(), userId)
        if (!deviceDir.exists()) {
            deviceDir.mkdirs()
        }
        val deviceFileDir = File(deviceDir, deviceId)
        if (!deviceFileDir.exists()) {
            deviceFileDir.mkdirs()
        }
        val cropResultFileDir = File(deviceFileDir, fileName)
        return cropResultFileDir
    }

    /*
     * 视频文件的根文件夹
     * */
    fun getVideoRootDir(): File {
        return videoRoot
    }


    /*
     * 获取文件创建时间
     * */
    fun parseTimestamp(fileName: String): Long {
        // Example: std_ff_7_123.jpg has its last underscore before 123 and its last dot before
        // jpg, so 123 is returned; tar_7_123 with no dot also gives 123.
        val prefixIndex = fileName.lastIndexOf('_')
        val extensionIndex = fileName.lastIndexOf('.')

        // A name with no underscore, or whose last dot comes before its last underscore, yields 0;
        // a non-numeric segment makes toLong throw NumberFormatException.
        if (prefixIndex != -1 && extensionIndex != -1 && extensionIndex > prefixIndex) {
            return fileName.substring(prefixIndex + 1, extensionIndex).toLong()
        } else if (prefixIndex != -1 && extensionIndex == -1) {
            return fileName.substring(prefixIndex + 1).toLong()
        }
        return 0L
    }

    /**
     * For dialId 7 at time 123 the names are 7_123.mp4, std_7_123.mp4, and .jpg images with the
     * prefixes lf_, ff_, std_lf_ and std_ff_.
     */
    fun buildStdVideoName(dialId: Long, creation: Long): String {
        return "std_$dialId" + "_" + "$creation.mp4"
    }

    fun buildFfImageName(dialId: Long, creation: Long): String {
        return "ff_$dialId" + "_" + "$creation.jpg"
    }

    fun buildLfImageName(dialId: Long, creation: Long): String {
        return "lf_$dialId" + "_" + "$creation.jpg"
    }

    fun buildStdFfImageName(dialId: Long, creation: Long): String {
        return "std_ff_$dialId" + "_" + "$creation.jpg"
    }

    fun buildStdLfImageName(dialId: Long, creation: Long): String {
        return "std_lf_$dialId" + "_" + "$creation.jpg"
    }

    fun buildVideoName(dialId: Long, creation: Long): String {
        return "$dialId" + "_" + "$creation.mp4"
    }
}
