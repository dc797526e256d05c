package com.vivo.health.devices.watch.dial.dao

import com.vivo.framework.bean.dial.DialLocalDbAlbum
import com.vivo.health.utils.log.LogUtils

/**
 * Queries over the local photo dial albums. Albums are stored per device (DialAlbumDbHelper);
 * a dial's albums are those whose file name starts with "dial_<dialId>_", so a db key
 * "<deviceId>_<dialId>" selects the device and the dial. src tells where an album came from (0 the
 * user's pick, 1 featured photos); albums marked tempDel are hidden until the deletion is synced.
 */
object DialLocalAlbumDbManager {

    private const val TAG = "DialLocalAlbumDbManager"

    private fun splitDbKey(dbKey: String): Pair<String, String>? {
        val cut = dbKey.lastIndexOf('_')
        if (cut <= 0 || cut == dbKey.length - 1) {
            return null
        }
        return dbKey.substring(0, cut) to dbKey.substring(cut + 1)
    }

    private fun belongsToDial(album: DialLocalDbAlbum, dialId: String): Boolean {
        return album.name?.startsWith("dial_${dialId}_") == true
    }

    /** Visible albums of the dial the key names, newest order first. */
    @JvmStatic
    fun queryAlbums(dbKey: String): List<DialLocalDbAlbum> {
        val (deviceId, dialId) = splitDbKey(dbKey) ?: return emptyList()
        return DialAlbumDbHelper.queryAllAlbums(deviceId).filter { !it.tempDel && belongsToDial(it, dialId) }
    }

    /** All albums of the dial the key names, hidden ones included. */
    @JvmStatic
    fun queryAlbumsByDbKey(dbKey: String): List<DialLocalDbAlbum> {
        val (deviceId, dialId) = splitDbKey(dbKey) ?: return emptyList()
        return DialAlbumDbHelper.queryAllAlbums(deviceId).filter { belongsToDial(it, dialId) }
    }

    @JvmStatic
    fun queryAlbumsBySource(dbKey: String, source: Int): List<DialLocalDbAlbum> {
        return queryAlbums(dbKey).filter { it.src == source }
    }

    /** The selected visible album of the device from that source, else its first one. */
    @JvmStatic
    fun queryAlbum(deviceId: String, source: Int): DialLocalDbAlbum? {
        val albums = getAlbumsByDevice(deviceId, source)
        return albums.firstOrNull { it.selected } ?: albums.firstOrNull()
    }

    /** Visible albums of the device from that source, newest order first. */
    @JvmStatic
    fun getAlbumsByDevice(deviceId: String, source: Int): List<DialLocalDbAlbum> {
        return DialAlbumDbHelper.queryAllAlbums(deviceId).filter { !it.tempDel && it.src == source }
    }

    /** The photos the user put on the watch from that source. */
    @JvmStatic
    fun getLocalDials(deviceId: String, source: Int): List<DialLocalDbAlbum> = getAlbumsByDevice(deviceId, source)

    /** The selected visible album of the device, whatever its source. */
    @JvmStatic
    fun queryLocalVisibleSelectPhoto(deviceId: String): DialLocalDbAlbum? {
        return DialAlbumDbHelper.queryAllVisibleAlbums(deviceId).firstOrNull { it.selected }
    }

    /** Albums of the device, highest order first; the first one carries the last order used. */
    @JvmStatic
    fun getLastOrderAlbums(deviceId: String): List<DialLocalDbAlbum> = DialAlbumDbHelper.queryAllAlbums(deviceId)

    @JvmStatic
    fun insertAlbum(album: DialLocalDbAlbum) {
        DialAlbumDbHelper.saveAlbumToDb(album)
    }

    /** Writes the albums back as they are now. */
    @JvmStatic
    fun replaceAlbums(albums: List<DialLocalDbAlbum>) {
        LogUtils.d(TAG, "replaceAlbums: size=${albums.size}")
        DialAlbumDbHelper.saveAlbumListToDb(albums)
    }
}
