/*
 * Captures one video frame at a given time into an output file. It builds an ffmpeg frame-shot
 * command and runs it on the shared ffmpegExecutor, then returns the executor's result code, or 1
 * when building or running fails.
 */
package com.vivo.health.course.utils

import com.vivo.health.utils.log.LogUtils
import com.vivo.video.ffmpegUtils.FFmpegCmdUtil
import com.vivo.video.ffmpegUtils.FFmpegCommandExecuter

/**
 * Shared by every call here; being a public var it can be swapped, and each run uses whatever
 * instance is set at call time.
 */
var ffmpegExecutor: FFmpegCommandExecuter = FFmpegCommandExecuter(null)

/**
 * 命令无法构建或执行时返回1
 */
fun runFFmpegCommand(videoPath: String, outPath: String, time: Float): Int {
    val cmdShotFrame = buildShotFrameCommand(videoPath, outPath, time) ?: return 1
    return try {
        ffmpegExecutor.executeFFmpegCmdImmediately(cmdShotFrame)
    } catch (ex: Exception) {
        LogUtils.d("FFmpeg", "executeFFmpegCmd e:${ex.message}")
        1
    }
}

private fun buildShotFrameCommand(videoPath: String, outPath: String, time: Float): Array<String?>? {
    return try {
        FFmpegCmdUtil.shotFrame(videoPath, time, outPath)
    } catch (ex: Exception) {
        LogUtils.d("FFmpeg", "getCommandLine e =${ex.message}")
        null
    }
}

/**
 *ffmpeg命令获取视频缩略图
 *
 * @param videoPath 视频路径
 * @param temporaryOutputFilePath   分帧的文件保存路径
 * @param currentTime   当前时间
 */
fun getFFmpegBitmap(videoPath: String, temporaryOutputFilePath: String, currentTime: Float): Int {
    return try {
        val resultCode: Int = runFFmpegCommand(videoPath, temporaryOutputFilePath, currentTime)
        LogUtils.d("FFmpeg", "getFFmpegBitmap resultCode=$resultCode")
        resultCode
    } catch (th: Throwable) {
        // Catches Throwable as well, so errors beyond Exception also come back as 1 after logging.
        LogUtils.e("FFmpeg", "runFFmpegCmd e =" + th.message)
        1
    }
}
