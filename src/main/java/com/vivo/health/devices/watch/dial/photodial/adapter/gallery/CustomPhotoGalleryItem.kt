package com.vivo.health.devices.watch.dial.photodial.adapter.gallery

import com.vivo.framework.bean.dial.DialLocalDbAlbum

/** A cell of the photo dial gallery. */
sealed class CustomPhotoGalleryItem {
    /** The add tile, enabled while fewer than the maximum photos are there. */
    data class Add(val enable: Boolean, val remaining: Int) : CustomPhotoGalleryItem()

    /** A photo. */
    data class Photo(val album: DialLocalDbAlbum) : CustomPhotoGalleryItem()
}
