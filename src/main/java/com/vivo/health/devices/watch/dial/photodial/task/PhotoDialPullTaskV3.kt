/*
 * Pulls photo dial images from the watch one file at a time, copies each received file into the
 * album location, converts it to PNG and records it in the local album database. pull skips empty
 * input, pullPhotoFiles loops over the names on the IO dispatcher and builds the combined result,
 * pullRequest handles the copy and conversion for one file, and realRequest turns the
 * listener-based sync into a suspending call. Files are handled in list order, one after another,
 * because each realRequest suspends until its listener fires.
 */
package com.vivo.health.devices.watch.dial.photodial.task

import com.vivo.framework.bean.dial.DialLocalDbAlbum
import com.vivo.framework.utils.FileUtils
import com.vivo.framework.utils.LogUtils
import com.vivo.health.devices.watch.dial.business.DialPhotoBusiness
import com.vivo.health.devices.watch.dial.dao.DialLocalAlbumDbManager
import com.vivo.health.devices.watch.dial.photodial.bean.PhotoDialGeneralParam
import com.vivo.health.devices.watch.dial.photodial.bean.PhotoDialPullDetail
import com.vivo.health.devices.watch.dial.photodial.bean.PhotoDialPullResult
import com.vivo.health.devices.watch.dial.view.photoV3.DialPhotoV3AlbumManager
import com.vivo.health.devices.watch.file.FileParam
import java.io.File
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Desc    : 照片表盘拉取任务
 *
 */
object PhotoDialPullTaskV3 {

    /**
     * 拉取单个或者多个表盘
     * @param pullNameList List<String> 要拉取的表盘名字的list
     * @param originParam PhotoDialGeneralParam 定义了要拉取的表盘信息
     * @return PhotoDialPullResult 拉取结果
     */
    suspend fun pull(
        pullNameList: List<String>,
        originParam: PhotoDialGeneralParam
    ): PhotoDialPullResult {
        // An empty list returns a default result straight away, without switching dispatcher or
        // writing to the database.
        if (pullNameList.isEmpty()) {
            return PhotoDialPullResult()
        }
        return pullPhotoFiles(pullNameList, originParam)
    }

    /**
     * 拉取多个照片表盘
     */
    private suspend fun pullPhotoFiles(
        pullNameList: List<String>,
        originParam: PhotoDialGeneralParam
    ): PhotoDialPullResult = withContext(Dispatchers.IO) {
        LogUtils.d(TAG, "pullPhotoFiles task start, list is $pullNameList")

        // Each iteration increments exactly one of these counters, so at the end success plus
        // failure equals pullTotalCount.
        var pullSuccessCount = 0
        var pullFailureCount = 0
        val pullTotalCount = pullNameList.size
        val successAlbumList: MutableList<DialLocalDbAlbum> = arrayListOf()
        pullNameList.forEachIndexed { index, fileName ->
            val generalParam = PhotoDialGeneralParam(
                originParam.dialType,
                originParam.dialId,
                originParam.deviceId,
                fileName
            )

            // pullRequest builds its own param from fileName, which matches generalParam here, so
            // both compute the same album file paths.
            val result = pullRequest(index, fileName, originParam)

            if (result) {
                pullSuccessCount++
                val dbAlbum = DialLocalDbAlbum()
                dbAlbum.name = generalParam.fileName
                // Order runs in reverse of list position: with three names, index 0 gets order 2
                // and index 2 gets order 0.
                dbAlbum.order = pullTotalCount - 1 - index
                // These paths come from the same generalParam that pullRequest used as copy and
                // conversion targets, so the row points at the files just written.
                dbAlbum.hdcPath = DialPhotoV3AlbumManager.getWatchPhotoFileForVug(generalParam).absolutePath
                dbAlbum.pngPath = DialPhotoV3AlbumManager.getWatchPhotoFile(generalParam).absolutePath
                dbAlbum.selected = false
                dbAlbum.deviceId = generalParam.deviceId
                dbAlbum.transferState = 1
                // A row is inserted only for a successful pull; a failed name leaves nothing in
                // the database.
                DialLocalAlbumDbManager.insertAlbum(dbAlbum)
                successAlbumList.add(dbAlbum)
                LogUtils.d(
                    TAG, "current file pull success, index is $index, fileName is $fileName, " +
                            "total success count is $pullSuccessCount, total failure count is $pullFailureCount"
                )
            } else {
                ++pullFailureCount
                LogUtils.d(
                    TAG, "current file pull failure, index is $index, fileName is $fileName, " +
                            "total success count is $pullSuccessCount, total failure count is $pullFailureCount"
                )
            }
        }
        LogUtils.d(TAG, "pullPhotoFiles task end")
        // The flag is true only when every name succeeded; partial success still returns the
        // counts and the list of inserted albums.
        return@withContext PhotoDialPullResult(
            pullSuccessCount == pullTotalCount,
            PhotoDialPullDetail(
                0,
                null,
                pullSuccessCount,
                pullFailureCount,
                successAlbumList
            )
        )
    }

    /**
     * 单次拉取请求
     */
    private suspend fun pullRequest(
        index: Int,
        fileName: String,
        param: PhotoDialGeneralParam
    ): Boolean {
        LogUtils.d(
            TAG, "pullRequest start, current file index is $index, " +
                    "name is $fileName"
        )

        val generalParam = PhotoDialGeneralParam(
            param.dialType,
            param.dialId,
            param.deviceId,
            fileName
        )

        val requestResult = realRequest(generalParam)

        LogUtils.d(
            TAG, "pullRequest end, current file index is $index, " +
                    "name is $fileName, real pull request result is $requestResult"
        )

        // A pull fails if the listener reported an error or gave no FileParam, even when onError
        // supplied one.
        return if (!requestResult.isSuccess || requestResult.fileParam == null) {
            LogUtils.e(TAG, "pullPhotoFile onError fileName = $fileName")
            false
        } else {
            val rcvdFile = File(requestResult.fileParam!!.path)
            val hdcFile = DialPhotoV3AlbumManager.getWatchPhotoFileForVug(generalParam)
            val pngFile = DialPhotoV3AlbumManager.getWatchPhotoFile(generalParam)
            LogUtils.d(TAG, "pullRequest local hdcFile exists is ${hdcFile.exists()}")
            LogUtils.d(TAG, "pullRequest local pngFile exists is ${pngFile.exists()}")
            // Existing local copies are deleted before the received file is checked, so the old
            // copies are gone even when this pull then fails.
            if (hdcFile.exists()) {
                LogUtils.d(TAG, "pullRequest hdcFile delete is ${hdcFile.delete()}")
            }
            if (pngFile.exists()) {
                LogUtils.d(TAG, "pullRequest pngFile delete is ${pngFile.delete()}")
            }
            if (!rcvdFile.exists()) {
                LogUtils.e(TAG, "pullRequest rcvdFile not exist or request occur error")
                false
            } else {
                LogUtils.d(TAG, "pullRequest rcvdFile exist")
                LogUtils.d(TAG, "pullRequest file destFile path : " + hdcFile.absolutePath)
                // Any exception from the copy or the conversion is caught here and reported as
                // false.
                return try {
                    FileUtils.copyFile(rcvdFile, hdcFile)
                    LogUtils.d(TAG, "pullRequest copyFile to album dir success!")
                    // Success requires both the copy and the PNG conversion to succeed.
                    if (DialPhotoV3AlbumManager.convertHdcToPng(generalParam)) {
                        LogUtils.d(TAG, "pullRequest hdc to png success!")
                        true
                    } else {
                        LogUtils.e(TAG, "pullRequest hdc to png fail!")
                        // The received file is deleted only on failure; after a successful
                        // conversion it is left where the sync put it.
                        rcvdFile.delete()
                        false
                    }
                } catch (e: Exception) {
                    LogUtils.e(TAG, "pullRequest copyFile to album dir error! ${e.message}")
                    rcvdFile.delete()
                    false
                }
            }
        }
    }

    /**
     * 真正的请求
     */
    private suspend fun realRequest(
        param: PhotoDialGeneralParam
    ): WatchPhotoSyncResult {
        // For fileName "a1" the path is PHONE_DIAL_FILE_PATH followed by "a1.vug".
        val filePath = PHONE_DIAL_FILE_PATH + param.fileName + ".vug"
        // The coroutine stays suspended until one of the listener callbacks resumes it, and each
        // callback resumes with a result instead of throwing.
        return suspendCoroutine { continuation ->
            DialPhotoBusiness.getInstance().syncPhoto(
                filePath,
                object : DialPhotoBusiness.ISyncPhotoListener {
                    override fun onError(fileParam: FileParam?, errorCode: Int) {
                        LogUtils.e(TAG, "realRequest error: $errorCode")
                        // The result keeps whatever FileParam the error callback passed, but
                        // pullRequest treats any unsuccessful result as a failure.
                        continuation.resume(WatchPhotoSyncResult(false, param, fileParam))
                    }

                    override fun onSuccess(fileParam: FileParam?) {
                        continuation.resume(WatchPhotoSyncResult(true, param, fileParam))
                    }
                }
            )
        }
    }

    private const val TAG = "PhotoDialPullTaskV3"

    private const val PHONE_DIAL_FILE_PATH = "/sdcard/internal/com.vivo.wf.watch4002/files/"
}
