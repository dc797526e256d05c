/*
 * Keeps an editable draft of a device's photo list for the gallery screen. loadData fills original
 * and albums. Adds write rows to the database at once and go into albums and added. Deletes move a
 * photo to deleted or, for one added in this draft, drop it outright. publish turns albums into
 * cells with an add tile first; commitChanges writes order and delete flags for kept and deleted
 * photos, and discardDraft removes the added ones and restores original.
 */
package com.vivo.health.devices.watch.dial.photodial.adapter.gallery

import android.arch.lifecycle.ViewModel
import com.vivo.health.devices.utils.viewModelScope
import com.vivo.framework.CenterManager.OnlineDeviceManager
import com.vivo.framework.bean.dial.DialLocalDbAlbum
import com.vivo.health.devices.watch.dial.dao.DialAlbumDbHelper
import com.vivo.health.devices.watch.dial.dao.DialLocalAlbumDbManager
import com.vivo.health.devices.watch.dial.generic.utils.DialShapeType
import com.vivo.health.devices.watch.dial.photodial.bean.PhotoDialContent
import com.vivo.health.devices.watch.dial.photodial.bean.PhotoDialGeneralParam
import com.vivo.health.devices.watch.dial.photodial.bean.generateDbKey
import com.vivo.health.devices.watch.dial.photodial.task.PhotoDialDelTaskV3
import com.vivo.health.utils.log.LogUtils
import java.io.File
import java.io.Serializable
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.cancel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Draft of the photo dial gallery: the photos as the user edits them (added ones are stored at
 * once, deleted ones only hidden) until the edit is committed or discarded.
 */
class CustomPhotoGalleryViewModel : ViewModel() {

    /** What the gallery hands back: the photos in order and the ones removed. */
    data class GalleryResult(
        val confirmed: Boolean,
        val albumNames: ArrayList<String>,
        val deletedNames: ArrayList<String>
    ) : Serializable

    /**
     * No replay: a toast emitted while nobody collects is lost, and up to four wait for a slow
     * collector.
     */
    private val toast = MutableSharedFlow<Int>(extraBufferCapacity = 4)
    /**
     * Starts null and displayFlow filters nulls, so collectors see nothing until the first
     * publish.
     */
    private val display = MutableStateFlow<List<CustomPhotoGalleryItem>?>(null)
    /**
     * Replays its last value, so a screen that starts collecting after the cancel still learns of
     * it.
     */
    private val cancelEdit = MutableSharedFlow<Unit>(replay = 1)

    private var deviceId = ""
    private var maxCount = DEFAULT_MAX
    private val original = ArrayList<DialLocalDbAlbum>()
    private val albums = ArrayList<DialLocalDbAlbum>()
    /**
     * Photos stored during this draft; discardDraft and a delete remove them for good.
     */
    private val added = ArrayList<DialLocalDbAlbum>()
    private val deleted = ArrayList<DialLocalDbAlbum>()

    fun toastFlow(): Flow<Int> = toast.asSharedFlow()

    fun displayFlow(): Flow<List<CustomPhotoGalleryItem>> = display.filterNotNull()

    /** Emits when the edit can no longer be kept, e.g. the watch changed. */
    fun cancelEditFlow(): Flow<Unit> = cancelEdit.asSharedFlow()

    fun loadData(
        deviceId: String,
        shapeType: DialShapeType,
        content: PhotoDialContent?,
        albumList: ArrayList<DialLocalDbAlbum>?,
        param: PhotoDialGeneralParam?
    ) {
        this.deviceId = deviceId
        maxCount = content?.maxCount ?: DEFAULT_MAX
        LogUtils.d(TAG, "loadData: shape=$shapeType, dial=${param?.dialId}, given=${albumList?.size}")
        // When another watch is connected the draft is abandoned: cancelEdit fires and nothing
        // loads.
        if (OnlineDeviceManager.getDeviceId() != deviceId) {
            cancelEdit.tryEmit(Unit)
            return
        }
        viewModelScope.launch {
            // A given list is used as it is. Otherwise the database is read by device and source
            // or, with a param, by that dial's key.
            val loaded = albumList ?: withContext(Dispatchers.IO) {
                if (param == null) DialLocalAlbumDbManager.getAlbumsByDevice(deviceId, content?.source ?: 0)
                else DialLocalAlbumDbManager.queryAlbums(generateDbKey(deviceId, param.dialId))
            }
            original.clear()
            original.addAll(loaded)
            albums.clear()
            albums.addAll(loaded)
            added.clear()
            deleted.clear()
            publish()
        }
    }

    private fun publish() {
        val items = ArrayList<CustomPhotoGalleryItem>()
        // E.g. maxCount 100 with 98 photos leaves 2 and an enabled tile; at 100 or more the tile
        // is disabled with 0.
        val remaining = maxCount - albums.size
        items.add(CustomPhotoGalleryItem.Add(remaining > 0, remaining.coerceAtLeast(0)))
        albums.forEach { items.add(CustomPhotoGalleryItem.Photo(it)) }
        display.value = items
    }

    fun hasChanges(): Boolean = added.isNotEmpty() || deleted.isNotEmpty()

    /** Photos picked in the gallery; they are stored now and dropped again when the edit is discarded. */
    fun addAlbumList(param: PhotoDialGeneralParam, list: List<DialLocalDbAlbum>) {
        if (list.isEmpty()) {
            toast.tryEmit(TOAST_ADD_FAIL)
            return
        }
        LogUtils.d(TAG, "addAlbumList: ${param.fileName}, ${list.size}")
        val room = (maxCount - albums.size).coerceAtLeast(0)
        // Picks beyond the free room are dropped, e.g. 5 picks with 2 free keeps the first 2.
        val accepted = list.take(room)
        viewModelScope.launch(Dispatchers.IO) {
            accepted.forEach { DialLocalAlbumDbManager.insertAlbum(it) }
            withContext(Dispatchers.Main) {
                // New photos go to the front, so the latest picks show first.
                albums.addAll(0, accepted)
                added.addAll(accepted)
                publish()
            }
        }
    }

    /** Hides the photo; it is deleted when the edit is committed. */
    fun deleteAlbumItem(deviceId: String, album: DialLocalDbAlbum) {
        // Ignored for another device or a photo not in the list, so a repeated delete does
        // nothing.
        if (deviceId != this.deviceId || !albums.remove(album)) {
            return
        }
        // A photo added in this draft has nothing to restore, so its files and row are removed at
        // once instead of being marked.
        if (!added.remove(album)) {
            deleted.add(album)
        } else {
            viewModelScope.launch(Dispatchers.IO) { dropAdded(listOf(album)) }
        }
        publish()
    }

    /** Writes the new order and hides the deleted photos before the result is handed back. */
    fun prepareSubmit() {
        val count = albums.size
        albums.forEachIndexed { index, album ->
            album.tempOrder = count - 1 - index
            album.tempDel = false
        }
        deleted.forEach { it.tempDel = true }
    }

    /** Bytes of the watch files of the added photos, which still have to reach the watch. */
    suspend fun getSyncSizeBytes(deviceId: String): Long = withContext(Dispatchers.IO) {
        // Counts only photos added in this draft for the given device; a null path or one that is
        // not a file adds 0.
        added.filter { it.deviceId == deviceId }.sumOf { album ->
            listOfNotNull(album.hdcPath, album.fgVugPath).sumOf { path -> File(path).takeIf { it.isFile }?.length() ?: 0L }
        }
    }

    suspend fun commitChanges() {
        prepareSubmit()
        withContext(Dispatchers.IO) {
            // Kept and deleted photos are written together, the deleted ones carrying tempDel true
            // from prepareSubmit.
            DialLocalAlbumDbManager.replaceAlbums(albums + deleted)
        }
        original.clear()
        original.addAll(albums)
        // deleted is not cleared by a commit, so getConfirmResult still lists the removed photos.
        added.clear()
        toast.tryEmit(TOAST_SAVED)
    }

    fun getConfirmResult(): Serializable = GalleryResult(
        true,
        ArrayList(albums.mapNotNull { it.name }),
        ArrayList(deleted.mapNotNull { it.name })
    )

    /**
     * Hands back the list as loaded or last committed, with nothing deleted.
     */
    fun getCancelResult(): Serializable = GalleryResult(false, ArrayList(original.mapNotNull { it.name }), ArrayList())

    /** Drops the added photos and brings the deleted ones back. */
    suspend fun discardDraft() {
        // A copy goes to the IO work, so clearing added afterwards cannot change the list being
        // deleted.
        val drop = ArrayList(added)
        withContext(Dispatchers.IO) { dropAdded(drop) }
        added.clear()
        deleted.clear()
        albums.clear()
        albums.addAll(original)
        publish()
    }

    override fun onCleared() {
        // Stops any launch still running, so it cannot update the lists after the model is gone.
        viewModelScope.cancel()
    }

    private fun dropAdded(list: List<DialLocalDbAlbum>) {
        list.forEach { PhotoDialDelTaskV3.deleteFiles(it) }
        DialAlbumDbHelper.deleteAlbumList(list)
    }

    companion object {
        private const val TAG = "CustomPhotoGalleryViewModel"
        private const val DEFAULT_MAX = 100
        const val TOAST_SAVED = 2001
        const val TOAST_ADD_FAIL = 1001
    }
}
