/*
 * Collects the watch files of the given photos from the album folder, keeping only those that
 * exist, and writes them one after another into a tar. DialPhotoV3AlbumManager places the tar for
 * the dial's product, dial and device. The work runs on the IO dispatcher. The result says whether
 * packing succeeded and gives the tar and how many files went in.
 */
package com.vivo.health.devices.watch.dial.photodial.task

import com.vivo.health.devices.watch.dial.model.album.DialCustomAlbumAddParam
import com.vivo.health.devices.watch.dial.photodial.bean.DynamicPhotoInfo
import com.vivo.health.devices.watch.dial.photodial.bean.PhotoDialGeneralParam
import com.vivo.health.devices.watch.dial.view.photoV3.DialPhotoV3AlbumManager
import com.vivo.health.utils.log.LogUtils
import java.io.File
import java.io.FileOutputStream
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.apache.commons.compress.archivers.tar.TarArchiveEntry
import org.apache.commons.compress.archivers.tar.TarArchiveOutputStream

/**
 * Packs the watch files of a photo dial's photos ("<name>.vug" and the foreground
 * "<fgName>.vug") into one tar, "album_compress_file.vug" of the album folder, ready to be sent.
 */
object PhotoDialSendTaskV3 {

    private const val TAG = "PhotoDialSendTaskV3"
    const val TAR_FILE_NAME = "album_compress_file.vug"

    /**
     * packed is exposed only through success(). Whenever it is false, tarFile is null and
     * fileCount is 0.
     */
    class SendResult(private val packed: Boolean, val tarFile: File?, val fileCount: Int) {
        fun success(): Boolean = packed
    }

    suspend fun send(photos: List<DynamicPhotoInfo>, param: PhotoDialGeneralParam): SendResult = withContext(Dispatchers.IO) {
        val albumDir = DialPhotoV3AlbumManager.getAlbumDir()
        // Each photo gives up to two names. For example, photoResName "p1" and fgResName "f1" give
        // p1.vug and f1.vug. Null names and files that are not there are dropped.
        val files = photos.flatMap { listOfNotNull(it.photoResName, it.fgResName) }
            .map { File(albumDir, "$it.vug") }
            .filter { it.isFile }
        if (files.isEmpty()) {
            LogUtils.e(TAG, "send: no photo files")
            return@withContext SendResult(false, null, 0)
        }
        val tar = DialPhotoV3AlbumManager.getDialAlbumFileForTarCompress(
            DialCustomAlbumAddParam(param.productId, param.dialId, param.deviceId, TAR_FILE_NAME)
        )
        try {
            TarArchiveOutputStream(FileOutputStream(tar).buffered()).use { out ->
                files.forEach { file ->
                    out.putArchiveEntry(TarArchiveEntry(file, file.name))
                    file.inputStream().use { it.copyTo(out) }
                    out.closeArchiveEntry()
                }
                // finish writes the tar's closing records before use closes the stream.
                out.finish()
            }
            SendResult(true, tar, files.size)
        } catch (e: Exception) {
            LogUtils.e(TAG, "send: ${e.message}")
            // A half-written tar is removed so that no broken archive is left in the folder.
            tar.delete()
            SendResult(false, null, 0)
        }
    }
}
