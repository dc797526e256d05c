package com.vivo.health.devices.watch.dial.view.photoV3

import android.app.Activity
import android.graphics.BitmapFactory
import com.google.gson.Gson
import com.luck.picture.lib.PictureSelector
import com.luck.picture.lib.config.PictureMimeType
import com.luck.picture.lib.entity.LocalMedia
import com.luck.picture.lib.listener.OnResultCallbackListener
import com.vivo.framework.CommonInit
import com.vivo.framework.bean.dial.DialLocalDbAlbum
import com.vivo.health.devices.watch.common.WatchProductBusinessMgr
import com.vivo.health.devices.watch.dial.dao.DialLocalAlbumDbManager
import com.vivo.health.devices.watch.dial.model.album.DialCustomAlbumAddParam
import com.vivo.health.devices.watch.dial.photodial.bean.PhotoDialGeneralParam
import com.vivo.health.devices.watch.dial.utils.MajRevColorUtils
import com.vivo.health.devices.watch.dial.view.photo.readVugToBitmap
import com.vivo.health.devices.watch.dial.view.photo.saveBitmapToSDCard
import com.vivo.health.devices.watch.dial.view.photo.scaleBitmap
import com.vivo.health.devices.watch.dial.view.photo.transToVugFromArgb888
import com.vivo.health.utils.log.LogUtils
import java.io.File

/**
 * Files of the third-generation photo dial on the phone: every photo is kept as a PNG for the phone
 * and as a watch photo file (".vug") in filesDir/dial_photo_v3/album, named after its album; the
 * time layout chosen for a photo sits beside its PNG as "<png>.layout".
 */
object DialPhotoV3AlbumManager {

    private const val TAG = "DialPhotoV3AlbumManager"
    private val gson = Gson()

    fun getAlbumDir(): File {
        val dir = File(File(CommonInit.application.filesDir, "dial_photo_v3"), "album")
        if (!dir.exists()) {
            dir.mkdirs()
        }
        return dir
    }

    /** Base path of the task's files; "_<index>.png" and the like are appended to it. */
    fun getAlbumFile(param: PhotoDialGeneralParam): File = File(getAlbumDir(), param.fileName)

    fun getWatchPhotoFile(param: PhotoDialGeneralParam): File = File(getAlbumDir(), "${param.fileName}.png")

    fun getWatchPhotoFileForVug(param: PhotoDialGeneralParam): File = File(getAlbumDir(), "${param.fileName}.vug")

    /** The archive that carries the photos of one add to the watch. */
    fun getDialAlbumFileForTarCompress(param: DialCustomAlbumAddParam): File {
        val dir = File(getAlbumDir(), "tar")
        if (!dir.exists()) {
            dir.mkdirs()
        }
        return File(dir, "${param.deviceId}_${param.albumName}")
    }

    /** Makes the phone's PNG of a photo pulled from the watch; false when it cannot be read. */
    fun convertHdcToPng(param: PhotoDialGeneralParam): Boolean {
        val bitmap = readVugToBitmap(getWatchPhotoFileForVug(param).absolutePath) ?: return false
        return try {
            saveBitmapToSDCard(bitmap, getWatchPhotoFile(param).absolutePath)
        } finally {
            bitmap.recycle()
        }
    }

    /** Gives the album the photo's time layout and colours. */
    fun bindDynamicLayout(album: DialLocalDbAlbum, layout: DialPhotoDynamicLayoutBean) {
        album.bestLayoutType = layout.bestLayoutType
        MajRevColorUtils.fillColorInfoIntoDBAlbum(album, layout.colorInfo)
        val png = album.pngPath ?: return
        try {
            File("$png.layout").writeText(gson.toJson(layout))
        } catch (e: Exception) {
            LogUtils.e(TAG, "bindDynamicLayout: ${e.message}")
        }
    }

    /** The time layout stored for the album's photo, or null. */
    fun readDynamicLayout(album: DialLocalDbAlbum): DialPhotoDynamicLayoutBean? {
        val png = album.pngPath ?: return null
        val file = File("$png.layout")
        if (!file.isFile) {
            return null
        }
        return try {
            gson.fromJson(file.readText(), DialPhotoDynamicLayoutBean::class.java)
        } catch (e: Exception) {
            null
        }
    }

    /**
     * Lets the user pick up to maxCount photos; each becomes an album of the dial, stored as
     * "<albumName>_<n>" (PNG and watch file at the watch's screen size). The callback gets
     * (true, albums) after a pick, (false, null) when the user cancels.
     */
    fun showPictureAddSelectDialog(
        activity: Activity,
        param: DialCustomAlbumAddParam,
        maxCount: Int,
        callback: (Boolean, List<DialLocalDbAlbum>?) -> Unit
    ) {
        PictureSelector.create(activity)
            .openGallery(PictureMimeType.ofImage())
            .maxSelectNum(maxCount.coerceAtLeast(1))
            .isCamera(false)
            .forResult(object : OnResultCallbackListener<LocalMedia> {
                override fun onResult(result: MutableList<LocalMedia>?) {
                    val albums = createAlbums(param, result.orEmpty())
                    callback(true, albums)
                }

                override fun onCancel() {
                    callback(false, null)
                }
            })
    }

    private fun createAlbums(param: DialCustomAlbumAddParam, media: List<LocalMedia>): List<DialLocalDbAlbum> {
        val size = WatchProductBusinessMgr.getCurrentProcessor().screenInfo.screenSizeArray
        val last = DialLocalAlbumDbManager.getLastOrderAlbums(param.deviceId).firstOrNull()
        var order = (last?.order ?: -1) + 1
        val albums = ArrayList<DialLocalDbAlbum>()
        media.forEachIndexed { index, item ->
            val path = item.realPath ?: item.path ?: return@forEachIndexed
            val source = BitmapFactory.decodeFile(path) ?: return@forEachIndexed
            val fileParam = PhotoDialGeneralParam(param.productId, param.dialId, param.deviceId, "${param.albumName}_$index")
            val scaled = scaleBitmap(source, size[0], size[1]) ?: return@forEachIndexed
            val png = getWatchPhotoFile(fileParam)
            val vug = getWatchPhotoFileForVug(fileParam)
            if (!saveBitmapToSDCard(scaled, png.absolutePath) || !scaled.transToVugFromArgb888(vug.absolutePath)) {
                LogUtils.e(TAG, "createAlbums: cannot store $path")
                return@forEachIndexed
            }
            val album = DialLocalDbAlbum()
            album.name = fileParam.fileName
            album.deviceId = param.deviceId
            album.pngPath = png.absolutePath
            album.hdcPath = vug.absolutePath
            album.order = order
            album.tempOrder = order
            album.selected = false
            album.tempDel = false
            album.transferState = 0
            album.src = 0
            order++
            albums.add(album)
        }
        return albums
    }
}
