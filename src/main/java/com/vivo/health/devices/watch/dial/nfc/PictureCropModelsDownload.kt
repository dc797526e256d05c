/*
 * Checks for, downloads and unpacks one model package whose url, MD5 and size come from the app
 * configuration. The check compares the stored file's MD5 with the configured one and reports
 * through the listener. downloadModels streams the file on one background thread, reporting
 * progress and then success, failure, cancel or a network error. modelFiles unpacks the package
 * once and hands out its files by index. cancelDownload only sets a flag that the copy loop reads
 * between reads.
 */
package com.vivo.health.devices.watch.dial.nfc

import com.vivo.framework.CommonInit
import com.vivo.health.config.configCenter.AppConfigCenterManager
import com.vivo.health.utils.log.LogUtils
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.io.Serializable
import java.security.MessageDigest
import java.util.concurrent.Executors
import java.util.zip.ZipInputStream
import okhttp3.OkHttpClient
import okhttp3.Request

/**
 * The AI models that crop pictures for the photo dial: one file named by the configuration
 * (url, md5, size), kept in filesDir/picture_crop_models and checked against its MD5.
 */
class PictureCropModelsDownload : Serializable {

    interface IModelDownloadListener {
        fun onHasDownload()

        fun onNoDownload()

        fun onModelDownloading(progressModel: Int)

        fun onModelDownloadSuccess()

        fun onModelDownloadFail()

        fun onNetDisConnected()

        fun onCancel()
    }

    @Transient
    private var listener: IModelDownloadListener? = null

    @Volatile
    private var canceled = false

    fun registerModelDownloadListener(listener: IModelDownloadListener) {
        this.listener = listener
    }

    private fun modelFile(): File = File(File(CommonInit.application.filesDir, "picture_crop_models"), "models.zip")

    private fun md5(file: File): String {
        val digest = MessageDigest.getInstance("MD5")
        file.inputStream().use { input ->
            val buffer = ByteArray(8192)
            while (true) {
                val n = input.read(buffer)
                if (n < 0) break
                digest.update(buffer, 0, n)
            }
        }
        // Two lowercase hex digits per byte, compared with the configured value ignoring case.
        return digest.digest().joinToString("") { "%02x".format(it) }
    }

    private fun isPresent(): Boolean {
        val file = modelFile()
        val expected = AppConfigCenterManager.getInstance().tapAppPkgModel?.aiSdkModels?.md5
        // With no MD5 in the configuration any existing file counts as present; with one, the
        // whole file is hashed on each call.
        return file.isFile && (expected.isNullOrEmpty() || expected.equals(md5(file), ignoreCase = true))
    }

    fun startPictureCropCheckModelsDownload() {
        if (isPresent()) listener?.onHasDownload() else listener?.onNoDownload()
    }

    fun downloadModels() {
        val models = AppConfigCenterManager.getInstance().tapAppPkgModel?.aiSdkModels
        val url = models?.url
        if (url.isNullOrEmpty()) {
            listener?.onModelDownloadFail()
            return
        }
        // Reset before the task is queued, so a cancel from an earlier download does not stop this
        // one.
        canceled = false
        executor.execute {
            val target = modelFile()
            target.parentFile?.mkdirs()
            // Old unpacked files are removed so modelFiles unpacks the new package instead of
            // reusing them.
            File(target.parentFile, "unpacked").deleteRecursively()
            try {
                client.newCall(Request.Builder().url(url).build()).execute().use { response ->
                    val body = response.body ?: throw IOException("empty body")
                    // Falls back to the configured size when the server gives no length; with
                    // neither, no progress is reported.
                    val total = if (body.contentLength() > 0) body.contentLength() else models.size
                    var read = 0L
                    body.byteStream().use { input ->
                        FileOutputStream(target).use { output ->
                            val buffer = ByteArray(8192)
                            while (!canceled) {
                                val n = input.read(buffer)
                                if (n < 0) break
                                output.write(buffer, 0, n)
                                read += n
                                // Percent of the total, e.g. 2,000,000 of 8,000,000 bytes gives
                                // 25. Called on the download thread, not the main thread.
                                if (total > 0) listener?.onModelDownloading((read * 100 / total).toInt())
                            }
                        }
                    }
                }
                when {
                    // A cancelled download leaves a partial file, which is deleted before
                    // onCancel.
                    canceled -> {
                        target.delete()
                        listener?.onCancel()
                    }
                    // Success only if the finished file passes the MD5 check; otherwise it is
                    // deleted and reported as failed.
                    isPresent() -> listener?.onModelDownloadSuccess()
                    else -> {
                        target.delete()
                        listener?.onModelDownloadFail()
                    }
                }
            } catch (e: IOException) {
                // Any IOException, from the network or from writing the file, is reported as
                // onNetDisConnected.
                LogUtils.e(TAG, "downloadModels: ${e.message}")
                target.delete()
                listener?.onNetDisConnected()
            }
        }
    }

    fun cancelDownload() {
        canceled = true
    }

    /**
     * The files of the downloaded model package in name order, by index; unpacked next to the
     * package on first use. Empty while the package is missing.
     */
    val modelFiles: Map<Int, File>
        get() {
            if (!isPresent()) return emptyMap()
            val zip = modelFile()
            val dir = File(zip.parentFile, "unpacked")
            // listFiles gives null when the directory is missing, so a missing and an empty
            // directory both lead to unpacking.
            if (dir.listFiles().isNullOrEmpty()) {
                dir.mkdirs()
                ZipInputStream(zip.inputStream()).use { input ->
                    while (true) {
                        val entry = input.nextEntry ?: break
                        // Only the last part of each entry name is used, so all files land flat in
                        // the one directory.
                        val out = File(dir, File(entry.name).name)
                        if (!entry.isDirectory && out.name.isNotEmpty()) {
                            FileOutputStream(out).use { input.copyTo(it) }
                        }
                    }
                }
            }
            // Indexes follow file name order, e.g. a.bin and b.bin map to 0 and 1.
            return dir.listFiles { f -> f.isFile }.orEmpty().sortedBy { it.name }
                .withIndex().associate { it.index to it.value }
        }

    companion object {
        private const val TAG = "PictureCropModelsDownload"
        private val client by lazy { OkHttpClient() }
        /**
         * One thread shared by all instances, so downloads run one after another.
         */
        private val executor = Executors.newSingleThreadExecutor()
    }
}
