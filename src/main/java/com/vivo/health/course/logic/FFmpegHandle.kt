/*
 * Extracts single JPEG preview frames from a video with FFmpeg and sets up the package's video
 * proxy cache. initialize stores the context, configures the shared VideoProxyCacheManager and
 * creates the command executer; it must run before runFrameExtraction, because a null executer
 * makes extraction return 1. A caller first gets an output path from getFramePath.
 * runFrameExtraction then builds the argument array through buildFrameCommand and
 * insertInputOutputPaths and hands it to the executer. Frame files live in an ffmpegCache folder
 * under the app's external files directory, which clearCache deletes and getFramePath recreates
 * when needed.
 */
package com.vivo.health.course.logic

import android.content.Context
import com.vivo.framework.CommonInit
import com.vivo.health.utils.log.LogUtils
import com.vivo.mediacache.VideoCacheConfig
import com.vivo.mediacache.VideoProxyCacheManager
import com.vivo.mediacache.listener.IProxyCacheListener
import com.vivo.video.ffmpegUtils.FFmpegCommandExecuter
import java.io.File
import java.util.Locale

class FFmpegHandle {
    /**
     * Null until initialize runs; executeCommand treats a null executer as failure.
     */
    private var executer: FFmpegCommandExecuter? = null
    /**
     * Resolved lazily by getFramePath and left set by clearCache, so after a clear the exists
     * check below creates the folder again.
     */
    private var cacheDir: File? = null
    private var context: Context? = null
    private var proxyCacheManager: VideoProxyCacheManager? = null
    private var cacheConfig: VideoCacheConfig? = null

    fun initialize(context: Context) {
        this.context = context
        initCacheManager()
        this.executer = FFmpegCommandExecuter(null)
    }

    /**
     * 初始化视频缓存核心类
     */
    private fun initCacheManager() {
        // Cache size is 500 × 1024 × 1024 = 524,288,000 bytes and the flow-control threshold is
        // 1024 × 800 = 819,200 bytes; the root is the context's internal cache dir, which is
        // separate from the ffmpegCache frame folder.
        cacheConfig = VideoProxyCacheManager.Build(context)
            .setCacheRoot(context?.cacheDir) //设置缓存目录
            .setCacheSize(500L * 1024L * 1024L) //设置缓存大小
            .setFlowControl(true) //开启流量控制
            .setLimitBufferSize(1024L * 800L) //最低的下载流量，一旦超出此阈值将控制流量
            .setAutoClean(true) //开启自动清理
            .setUseBlockingProxy(true) //设置该缓存代理的模式
            .setExpiredTime(1471228928L) //设置缓存过期时间
            .setSupportQuic(false) //设置是否使用Quic网络协议
            .setMp4Enable(true)  //用于优化mp4文件加载的逻辑
            .setIgnoreHeader(true)
            .setUseOkHttp(true)
            .setSupportHttp2(false)
            .setSupportProxy(true)
            .setEvaluateNetworkSpeedEnable(false)
            .setTimeOut(60000, 60000, 60000)
            .setStreamWindowSize(1024 * 1024)
            .setPingInterval(90000)
            .buildConfig()

        // 获取该包名下的ProxyCacheManager实例
        proxyCacheManager = VideoProxyCacheManager.get(CommonInit.application.packageName)

        // 初始化全局的ProxyCacheManager实例
        proxyCacheManager?.let {
            // cacheConfig was assigned just above, so the non-null assertion holds here.
            it.initConfig(cacheConfig!!)
        }

        // 设置代理回调事件
        proxyCacheManager?.setGlobalProxyCacheListener(object : IProxyCacheListener {
            override fun onProxyCacheInfo(what: Int, params: Map<String?, Any?>?) {
            }
        })
    }
    /**
     * 清除缓存文件
     */
    fun clearCache() {
        val statPath = CommonInit.application.getExternalFilesDir(null)
        // Deletes the folder and every frame in it; the Boolean result of deleteRecursively is
        // ignored.
        File(statPath, "ffmpegCache").deleteRecursively()
    }
    /**
     * 获取预览图的路径
     */
    fun getFramePath(rankIndex: Int): String {
        if (cacheDir == null) {
            cacheDir = File(
                CommonInit.application.getExternalFilesDir(null),
                "ffmpegCache"
            )
        }
        // mkdir creates only the last level, so this relies on the external files dir already
        // existing.
        if (!cacheDir!!.exists()) {
            cacheDir!!.mkdir()
        }
        // For example, rankIndex 3 gives .../ffmpegCache/3.jpeg, so calls with the same index
        // write to the same file.
        val path: String =
            cacheDir!!.absolutePath + "/" + rankIndex + ".jpeg"
        LogUtils.d("FFmpeg","finalPathName = $path")
        return path
    }
    /**
     * 开始抽帧
     */
    fun runFrameExtraction(videoPath: String,temporaryOutputFilePath: String, currentTime: Float): Int {
        // Throwable is caught, not only Exception, so even Errors raised while running the command
        // map to the failure code 1.
        try {
            // 执行FFmpeg操作
            val resultCode = executeCommand(videoPath,temporaryOutputFilePath, currentTime)
            LogUtils.d("FFmpeg","getFFmpegBitmap resultCode =$resultCode,videoPath=$videoPath,currentTime =$currentTime")
            return resultCode
        } catch (e: Throwable) {

            LogUtils.e("FFmpeg","runFFmpegCmd e =" + e.message)
        }
        // 1 is the failure code on every error path in this class; any other value comes straight
        // from the executer.
        return 1
    }
    /**
     * 构建FFmpeg指令
     */
    private fun buildCommandLine(path: String,temporaryOutputFilePath: String, currentTime: Float): Array<String>? {
        try {
            val commandLine = buildFrameCommand(path, currentTime, temporaryOutputFilePath)
            LogUtils.d("FFmpeg","getCommandLine commandLine=$commandLine")
            return commandLine
        } catch (e: Exception) {
            LogUtils.d("FFmpeg","getCommandLine e =" + e.message)
        }
        return null
    }
    /**
     * 执行提取帧命令
     */
    private fun executeCommand(videoPath: String, temporaryOutputFilePath: String, currentTime: Float): Int {
        // A null command array short-circuits to 1 without touching the executer.
        val commandLine = buildCommandLine(videoPath,temporaryOutputFilePath, currentTime) ?: return 1
        // 执行FFmpeg操作
        try {
            // A missing executer, meaning initialize was never called, also yields 1.
            val resultCode = executer?.executeFFmpegCmdImmediately(commandLine) ?: return 1
            return resultCode
        } catch (e: Exception) {
            LogUtils.d("FFmpeg","executeFFmpegCmd e:" + e.message)
        }
        return 1
    }

    /**
     * 提取视频截图命令
     */
    fun buildFrameCommand(
        inputPath: String,
        seconds: Float,
        outputPath: String
    ): Array<String>? {

        // The tokens are ordered so that index 4, right after -i, is where insertInputOutputPaths
        // places the input path; the output path is appended after -an.
        val cmd ="ffmpeg -ss %f -i -f image2 -vframes 1 -s 294*249 -an"


        // Locale.US keeps the decimal point a dot, so 2.5 seconds becomes "2.500000".
        val commandBase = String.format(Locale.US, cmd,seconds)
        // Splitting on single spaces gives 11 tokens. The paths are inserted afterwards instead of
        // being formatted into the string, so a path containing spaces stays one argument.
        val command = commandBase.split(" ").toTypedArray()

        return insertInputOutputPaths(command, 4, inputPath, outputPath)
    }



    /**
     * 插入输入以及输出文件地址
     *
     * @param command 命令数组
     * @param index 开始插入的位置
     * @param inputPath 输入文件的路径
     * @param outputPath 输出文件的路径
     * @return 返回插入输入以及输出文件地址的命令数组
     */
    private fun insertInputOutputPaths(
        command: Array<String>?,
        index: Int,
        inputPath: String?,
        outputPath: String?
    ): Array<String>? {

        // When there is nothing to insert, or the index is below 2, the array comes back unchanged
        // with no paths added.
        if (command == null || inputPath == null || index < 2) {
            return command
        }

        val cmdLength = command.size
        val outputLength = if (outputPath == null) 0 else 1
        // One slot is added for the input and one more if there is an output; with 11 tokens and
        // both paths, the size is 13.
        val outCmd = arrayOfNulls<String>(cmdLength + outputLength + 1)

        //将input之前的命令拷贝到新的数组
        System.arraycopy(command, 0, outCmd, 0, index)
        outCmd[index] = inputPath
        //将input之后的命令拷贝到新的数组
        System.arraycopy(command, index, outCmd, index + 1, command.size - index)
        //插入输出地址值
        if (outputPath != null) {
            outCmd[outCmd.size - 1] = outputPath
        }

        // Every slot is filled at this point, with or without an output path, so requireNoNulls
        // only narrows the type.
        return outCmd.requireNoNulls()
    }

    companion object

}
