/*
 * A caller first calls prepare with a dial, which asks the subclass for a product and sets the
 * state from it; getResState then reads that state. updateResource runs its download on one
 * executor shared by all processors, so downloads from different processors run one after another.
 * Progress and the outcome reach the listener on that worker thread. cancel stops a queued or
 * running download, and destroy cancels and also drops the product and resets the state.
 */
package com.vivo.health.devices.watch.dial.bean.appRes

import com.vivo.health.devices.watch.dial.dao.entity.business.DialInfo
import com.vivo.health.utils.log.LogUtils
import java.io.File
import java.io.FileOutputStream
import java.security.MessageDigest
import java.util.concurrent.Executors
import java.util.concurrent.Future
import java.util.concurrent.atomic.AtomicBoolean
import okhttp3.OkHttpClient
import okhttp3.Request

/**
 * Keeps the phone-side resources of one dial current. A subclass decides which product serves a
 * dial; prepare picks it, getResState tells whether the resources must be fetched, and
 * updateResource downloads the zip next to the product's resource folder, checks its MD5 and
 * hands it to the product to unpack.
 */
abstract class DialAppResProcessor {

    companion object {
        private const val TAG = "DialAppResProcessor"
        /**
         * The client is created on the first download and shared by all processors.
         */
        private val client by lazy { OkHttpClient() }
        private val executor = Executors.newSingleThreadExecutor()
    }

    var product: DialAppResProduct? = null
        private set

    @Volatile
    private var canceled = false
    private var running: Future<*>? = null
    private var runningListener: DialCustomResUpdateListener? = null
    private var runningClaim: AtomicBoolean? = null
    private var state = DialCustomResState.UNKNOWN

    protected abstract fun createResProduct(dialInfo: DialInfo): DialAppResProduct

    fun prepare(dialInfo: DialInfo) {
        val created = createResProduct(dialInfo)
        product = created
        // The null product is tested first because its isResUpToDate is also true, which would
        // otherwise report RES_IS_LATEST instead of NO_RES.
        state = when {
            created is DialAppNullResProduct -> DialCustomResState.NO_RES
            created.isResUpToDate() -> DialCustomResState.RES_IS_LATEST
            else -> DialCustomResState.RES_NEED_DOWNLOAD
        }
        LogUtils.d(TAG, "prepare: dialId=${dialInfo.dialId}, state=$state")
    }

    fun getResState(): DialCustomResState = state

    fun updateResource(listener: DialCustomResUpdateListener) {
        val current = product
        // Without an earlier prepare there is no product; this is reported as NO_URL through
        // onFailure, and onStart is not called.
        if (current == null) {
            listener.onFailure(DialCustomResUpdateError.NO_URL)
            return
        }
        val url = current.dialInfo.appFileUrl
        if (url.isNullOrEmpty()) {
            listener.onFailure(DialCustomResUpdateError.NO_URL)
            return
        }
        canceled = false
        state = DialCustomResState.RES_DOWNLOADING
        listener.onStart()
        runningListener = listener
        // Each download gets a fresh claim. Whichever of the task and cancel sets it first is the
        // one that reports, so a download that never started gets CANCELED exactly once.
        val claim = AtomicBoolean(false)
        runningClaim = claim
        running = executor.submit {
            // A task that cancel reached first has already reported CANCELED.
            if (!claim.compareAndSet(false, true)) return@submit
            // The zip lands beside the resource folder: for a folder "/files/dial/5" and a zip
            // name "5.zip", the target is "/files/dial/5.zip".
            val target = File(File(current.getResDirPath()).parentFile, current.getZipFileName())
            try {
                download(url, target, listener)
                if (canceled) {
                    target.delete()
                    state = DialCustomResState.RES_NEED_DOWNLOAD
                    listener.onError(DialCustomResUpdateError.CANCELED)
                    return@submit
                }
                val expected = current.dialInfo.appFileMd5
                // A missing or empty expected MD5 skips the check. The comparison ignores case,
                // since md5Of produces lower-case hex.
                if (!expected.isNullOrEmpty() && !expected.equals(md5Of(target), ignoreCase = true)) {
                    target.delete()
                    state = DialCustomResState.RES_NEED_DOWNLOAD
                    listener.onFailure(DialCustomResUpdateError.MD5_MISMATCH)
                    return@submit
                }
                current.saveInfoAndUnzip()
                state = DialCustomResState.RES_IS_LATEST
                listener.onSuccess()
            } catch (e: Exception) {
                LogUtils.e(TAG, "updateResource: ${e.message}")
                target.delete()
                state = DialCustomResState.RES_NEED_DOWNLOAD
                listener.onError(DialCustomResUpdateError.NETWORK_ERROR)
            }
        }
    }

    private fun download(url: String, target: File, listener: DialCustomResUpdateListener) {
        target.parentFile?.mkdirs()
        client.newCall(Request.Builder().url(url).build()).execute().use { response ->
            val body = response.body ?: throw IllegalStateException("empty body, code=${response.code}")
            if (!response.isSuccessful) {
                throw IllegalStateException("http code ${response.code}")
            }
            // contentLength is -1 when the server does not send a length, and in that case
            // progress is never reported.
            val total = body.contentLength()
            var read = 0L
            var lastProgress = -1
            body.byteStream().use { input ->
                FileOutputStream(target).use { output ->
                    val buffer = ByteArray(8192)
                    while (!canceled) {
                        val n = input.read(buffer)
                        if (n < 0) break
                        output.write(buffer, 0, n)
                        read += n
                        if (total > 0) {
                            // For example, 50,000 of 200,000 bytes gives 25. The listener is
                            // called only when this whole percentage changes.
                            val progress = (read * 100 / total).toInt()
                            if (progress != lastProgress) {
                                lastProgress = progress
                                listener.onProgress(progress)
                            }
                        }
                    }
                }
            }
        }
    }

    private fun md5Of(file: File): String {
        val digest = MessageDigest.getInstance("MD5")
        file.inputStream().use { input ->
            val buffer = ByteArray(8192)
            while (true) {
                val n = input.read(buffer)
                if (n < 0) break
                digest.update(buffer, 0, n)
            }
        }
        // Each byte becomes two lower-case hex digits, negative bytes included, so the result has
        // 32 characters.
        return digest.digest().joinToString("") { "%02x".format(it) }
    }

    fun cancel() {
        canceled = true
        // Passing false lets a running task finish its current read and notice canceled itself,
        // instead of being interrupted.
        running?.cancel(false)
        // Only a task that never started is reported here; a running one reports CANCELED itself.
        if (runningClaim?.compareAndSet(false, true) == true) {
            state = DialCustomResState.RES_NEED_DOWNLOAD
            runningListener?.onError(DialCustomResUpdateError.CANCELED)
        }
    }

    fun destroy() {
        cancel()
        running = null
        product = null
        state = DialCustomResState.UNKNOWN
    }
}
