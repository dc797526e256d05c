package com.vivo.health.devices.watch.dial.photodial.task

import com.vivo.framework.CenterManager.OnlineDeviceManager
import com.vivo.framework.bean.dial.DialLocalDbAlbum
import com.vivo.health.devices.watch.dial.dao.DialAlbumDbHelper
import com.vivo.health.devices.watch.dial.photodial.module.PhotoDialDeleteRequest
import com.vivo.health.devices.watch.dial.photodial.module.sendPhotoDialRequest
import com.vivo.health.utils.log.LogUtils

/**
 * Deletes whole albums of a photo dial: their photos on the watch (when one is connected), their
 * files and their rows on the phone.
 */
object PhotoDialDelTask {

    private const val TAG = "PhotoDialDelTask"

    /** Albums are named "dial_<dialId>_..."; the dial id is read from there. */
    suspend fun deleteAlbums(albums: List<DialLocalDbAlbum>) {
        if (albums.isEmpty()) {
            return
        }
        if (OnlineDeviceManager.isConnected()) {
            albums.groupBy { it.name?.split('_')?.getOrNull(1)?.toLongOrNull() ?: -1L }.forEach { (dialId, group) ->
                val names = group.flatMap { listOfNotNull(it.name, it.fgName) }
                val response = sendPhotoDialRequest(PhotoDialDeleteRequest(dialId, names))
                LogUtils.d(TAG, "deleteAlbums: dial $dialId, watch code=${response?.code}")
            }
        }
        albums.forEach { PhotoDialDelTaskV3.deleteFiles(it) }
        DialAlbumDbHelper.deleteAlbumList(albums)
    }
}
