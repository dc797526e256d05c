package com.vivo.health.devices.watch.dial.photodial.task

import com.vivo.framework.bean.dial.DialLocalDbAlbum
import com.vivo.health.devices.watch.dial.dao.DialAlbumDbHelper
import com.vivo.health.devices.watch.dial.photodial.module.PhotoDialDeleteRequest
import com.vivo.health.devices.watch.dial.photodial.module.sendPhotoDialRequest
import com.vivo.health.utils.log.LogUtils
import java.io.File

/**
 * Removes photos that a photo dial no longer uses: first on the watch, then, once the watch
 * agreed, the albums hidden for deletion and their files on the phone.
 */
object PhotoDialDelTaskV3 {

    private const val TAG = "PhotoDialDelTaskV3"

    /** True when the watch deleted the named photo and foreground files. */
    suspend fun deleteUnusedPhotoByNameList(deviceId: String, dialId: Long, names: List<String>): Boolean {
        if (names.isEmpty()) {
            return true
        }
        val response = sendPhotoDialRequest(PhotoDialDeleteRequest(dialId, names))
        if (response?.isSuccess != true) {
            LogUtils.e(TAG, "deleteUnusedPhotoByNameList: watch refused, code=${response?.code}")
            return false
        }
        val removed = DialAlbumDbHelper.queryAllAlbums(deviceId).filter { it.tempDel && names.contains(it.name) }
        removed.forEach { deleteFiles(it) }
        if (removed.isNotEmpty()) {
            DialAlbumDbHelper.deleteAlbumList(removed)
        }
        LogUtils.d(TAG, "deleteUnusedPhotoByNameList: ${names.size} on watch, ${removed.size} albums")
        return true
    }

    internal fun deleteFiles(album: DialLocalDbAlbum) {
        listOf(album.pngPath, album.fgPath, album.hdcPath, album.fgVugPath).forEach { path ->
            if (!path.isNullOrEmpty()) {
                File(path).delete()
                File("$path.layout").delete()
            }
        }
    }
}
