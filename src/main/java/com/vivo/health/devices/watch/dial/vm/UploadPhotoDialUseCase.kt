/*
 * Turns one bitmap into the selected photo of a watch photo dial and reports progress, success or
 * an error code to the callback. upload runs in an IO coroutine. storePicture scales the bitmap,
 * writes it as PNG and VUG files and records it as the selected album entry. Then every album of
 * the dial is packed into one tar. buildConfig merges the new photo list into the watch's current
 * config, the task is saved as JSON through SPUtil, and transfer sends the tar. After the transfer
 * the watch is asked to sync, and its answer decides between success and ERROR_CONFIG.
 */
package com.vivo.health.devices.watch.dial.vm

import android.graphics.Bitmap
import com.google.gson.Gson
import com.vivo.framework.bean.dial.DialLocalDbAlbum
import com.vivo.framework.utils.SPUtil
import com.vivo.health.devices.watch.common.WatchProductBusinessMgr
import com.vivo.health.devices.watch.dial.dao.DialLocalAlbumDbManager
import com.vivo.health.devices.watch.dial.generic.utils.createPhotoDialConfigJson
import com.vivo.health.devices.watch.dial.model.album.DialCustomAlbumAddParam
import com.vivo.health.devices.watch.dial.photodial.bean.DynamicPhotoInfo
import com.vivo.health.devices.watch.dial.photodial.bean.PhotoDialConfigExtra
import com.vivo.health.devices.watch.dial.photodial.bean.PhotoDialGeneralParam
import com.vivo.health.devices.watch.dial.photodial.bean.PhotoDialTransferTask
import com.vivo.health.devices.watch.dial.photodial.bean.PhotoDialWatchConfigModelV3
import com.vivo.health.devices.watch.dial.photodial.bean.generateDbKey
import com.vivo.health.devices.watch.dial.photodial.manager.PhotoDialTransferController
import com.vivo.health.devices.watch.dial.photodial.manager.PhotoDialV3GlobalManager
import com.vivo.health.devices.watch.dial.photodial.manager.PhotoDialV3TransferController
import com.vivo.health.devices.watch.dial.photodial.task.PhotoDialSendTaskV3
import com.vivo.health.devices.watch.dial.utils.FeaturedPhotosUtils
import com.vivo.health.devices.watch.dial.view.photo.saveBitmapToSDCard
import com.vivo.health.devices.watch.dial.view.photo.scaleBitmap
import com.vivo.health.devices.watch.dial.view.photo.transToVugFromArgb888
import com.vivo.health.devices.watch.dial.view.photoV3.DialPhotoV3AlbumManager
import com.vivo.health.lib.router.devices.ISettingPhotoDialCallback
import com.vivo.health.utils.log.LogUtils
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch

/**
 * Puts one picture on the watch's photo dial: stores it as the selected album of the dial, packs
 * the dial's photos, sends them and applies the new photo config. Error codes: 1 the picture could
 * not be stored, 2 the transfer failed, 4 the watch did not apply the config.
 */
class UploadPhotoDialUseCase(
    private val param: PhotoDialGeneralParam,
    private val callback: ISettingPhotoDialCallback
) {

    /**
     * SupervisorJob keeps one failed child from cancelling the scope. upload and the sync after
     * the transfer share this scope, so cancel stops both.
     */
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.IO)
    /**
     * Holds only the latest upload; a second call replaces it here while the first keeps running
     * in the scope.
     */
    private var job: Job? = null

    fun upload(bitmap: Bitmap) {
        job = scope.launch {
            val album = storePicture(bitmap)
            if (album == null) {
                callback.onError(ERROR_STORE, "store picture fail")
                return@launch
            }
            // Progress reads 10 once the picture is stored, 10 to 90 during the transfer, and 100
            // on success.
            callback.onProgress(10)
            // Queried after storePicture, so the new picture is sent together with the dial's
            // older albums.
            val albums = DialLocalAlbumDbManager.queryAlbums(generateDbKey(param.deviceId, param.dialId))
            val photos = albums.map { item ->
                DynamicPhotoInfo(
                    fgResName = item.fgName,
                    photoResName = item.name ?: "",
                    bestLayoutType = item.bestLayoutType,
                    layoutTypes = FeaturedPhotosUtils.buildLayoutTypes(item)
                )
            }
            // A packing failure reports the same code as a failed transfer.
            val packed = PhotoDialSendTaskV3.send(photos, param)
            val tar = packed.tarFile
            if (!packed.success() || tar == null) {
                callback.onError(ERROR_TRANSFER, "pack photos fail")
                return@launch
            }
            val config = buildConfig(photos)
            val addParam = DialCustomAlbumAddParam(param.productId, param.dialId, param.deviceId, PhotoDialSendTaskV3.TAR_FILE_NAME)
            val task = PhotoDialTransferTask(addParam.taskId(), tar.absolutePath, PhotoDialSendTaskV3.TAR_FILE_NAME, 3, config)
            // The task is stored before the transfer starts, under the controller's prefix plus
            // the album key.
            SPUtil.put(PhotoDialV3TransferController.TASK_KEY_PREFIX + addParam.key(), gson.toJson(task))
            transfer(task)
        }
    }

    private fun storePicture(bitmap: Bitmap): DialLocalDbAlbum? {
        // The picture is scaled to the first two entries of the current watch's screen size array.
        val size = WatchProductBusinessMgr.getCurrentProcessor().screenInfo.screenSizeArray
        // A failed scale returns null, which upload reports as ERROR_STORE.
        val scaled = scaleBitmap(bitmap, size[0], size[1]) ?: return null
        val png = DialPhotoV3AlbumManager.getWatchPhotoFile(param)
        val vug = DialPhotoV3AlbumManager.getWatchPhotoFileForVug(param)
        // The VUG file is written only if the PNG was saved. Either failure returns null before
        // the database is touched.
        if (!saveBitmapToSDCard(scaled, png.absolutePath) || !scaled.transToVugFromArgb888(vug.absolutePath)) {
            return null
        }
        // Existing albums are read and deselected before the insert, so the new album is the only
        // selected one.
        val existing = DialLocalAlbumDbManager.queryAlbums(generateDbKey(param.deviceId, param.dialId))
        existing.forEach { it.selected = false }
        DialLocalAlbumDbManager.replaceAlbums(existing)
        // One more than the first stored album's order: a first order of 4 gives 5, and no albums
        // gives -1 + 1 = 0.
        val order = (existing.firstOrNull()?.order ?: -1) + 1
        val album = DialLocalDbAlbum()
        album.name = param.fileName
        album.deviceId = param.deviceId
        album.pngPath = png.absolutePath
        album.hdcPath = vug.absolutePath
        album.order = order
        album.tempOrder = order
        album.selected = true
        album.tempDel = false
        album.transferState = 0
        album.src = 0
        DialLocalAlbumDbManager.insertAlbum(album)
        return album
    }

    private fun buildConfig(photos: List<DynamicPhotoInfo>): String {
        // Without a saved config, the version is CONFIG_VERSION and layout, style, font and
        // exchange are 0; widgets and the rest of extra carry over when a config exists.
        val old = PhotoDialV3GlobalManager.instance.getWatchConfig(param.dialId)
        val config = PhotoDialWatchConfigModelV3(
            old?.version ?: CONFIG_VERSION,
            param.dialId,
            old?.layout ?: 0,
            old?.style ?: 0,
            old?.font ?: 0,
            old?.exchange ?: 0,
            0,
            widgets = old?.widgets,
            extra = (old?.extra ?: PhotoDialConfigExtra()).copy(res = photos)
        )
        return createPhotoDialConfigJson(config.version, config)
    }

    private fun transfer(task: PhotoDialTransferTask) {
        // A false return is reported as ERROR_TRANSFER; listener callbacks report the later
        // outcome.
        val started = PhotoDialTransferController.transfer(task.transferPath, task.transferFileName,
            object : PhotoDialTransferController.TransferListener {
                override fun onProgress(progress: Int) {
                    // Maps the transfer percent onto 10 to 90 with integer division: 50 gives 50,
                    // 1 gives 10, 100 gives 90.
                    callback.onProgress(10 + progress * 80 / 100)
                }

                override fun onComplete() {
                    // The sync runs in the shared scope, so after cancel it does not run and no
                    // result is reported.
                    scope.launch {
                        if (PhotoDialV3TransferController.syncWatchCommand(param)) {
                            callback.onProgress(100)
                            callback.onSuccess()
                        } else {
                            callback.onError(ERROR_CONFIG, "watch did not apply the photo")
                        }
                    }
                }

                override fun onFailure(errorCode: Int) {
                    callback.onError(ERROR_TRANSFER, "transfer fail, code=$errorCode")
                }
            })
        if (!started) {
            callback.onError(ERROR_TRANSFER, "a transfer is already running")
        }
    }

    fun cancel() {
        LogUtils.d(TAG, "cancel: ${param.fileName}")
        // Cancelling the scope as well leaves it unusable, so a later upload on this object does
        // nothing.
        job?.cancel()
        scope.cancel()
    }

    companion object {
        private const val TAG = "UploadPhotoDialUseCase"
        private const val CONFIG_VERSION = 3
        const val ERROR_STORE = 1
        const val ERROR_TRANSFER = 2
        const val ERROR_CONFIG = 4
        private val gson = Gson()
    }
}
