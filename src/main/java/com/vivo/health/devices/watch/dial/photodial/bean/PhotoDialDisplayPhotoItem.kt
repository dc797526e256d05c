package com.vivo.health.devices.watch.dial.photodial.bean

import com.vivo.framework.bean.dial.DialLocalDbAlbum

/**
 * A photo tile: either one of the user's albums or one of the dial's bundled default photos.
 */
class PhotoDialDisplayPhotoItem(
    val album: DialLocalDbAlbum? = null,
    val defaultPhoto: DefaultPhoto? = null,
    var isSelected: Boolean = false
) : PhotoDialDisplayPhotoBase(11) {

    val isAlbumPhoto: Boolean
        get() = album != null

    /** A bundled photo, named by its icon file in the dial's resources. */
    data class DefaultPhoto(val icon: String)
}
