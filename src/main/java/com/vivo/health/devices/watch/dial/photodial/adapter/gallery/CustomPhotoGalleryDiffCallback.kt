/*
 * Lets DiffUtil match gallery cells: identity is the add tile or the photo's name, and content is
 * the picture path and selection.
 */
package com.vivo.health.devices.watch.dial.photodial.adapter.gallery

import androidx.recyclerview.widget.DiffUtil

/** Gallery cells are the same when they are both the add tile or show the same photo file. */
class CustomPhotoGalleryDiffCallback(
    private val oldList: List<CustomPhotoGalleryItem>,
    private val newList: List<CustomPhotoGalleryItem>
) : DiffUtil.Callback() {

    override fun getOldListSize(): Int = oldList.size

    override fun getNewListSize(): Int = newList.size

    override fun areItemsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
        val old = oldList[oldItemPosition]
        val new = newList[newItemPosition]
        return when {
            old is CustomPhotoGalleryItem.Add && new is CustomPhotoGalleryItem.Add -> true
            // Photos match by name, so a photo whose picture file changed stays the same item and
            // is rebound in place.
            old is CustomPhotoGalleryItem.Photo && new is CustomPhotoGalleryItem.Photo -> old.album.name == new.album.name
            else -> false
        }
    }

    override fun areContentsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
        val old = oldList[oldItemPosition]
        val new = newList[newItemPosition]
        if (old is CustomPhotoGalleryItem.Photo && new is CustomPhotoGalleryItem.Photo) {
            return old.album.pngPath == new.album.pngPath && old.album.selected == new.album.selected
        }
        // For two add tiles this is data class equality, so a change in enable or remaining
        // rebinds the tile.
        return old == new
    }
}
