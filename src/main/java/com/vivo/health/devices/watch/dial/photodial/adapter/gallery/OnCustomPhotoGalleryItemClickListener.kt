package com.vivo.health.devices.watch.dial.photodial.adapter.gallery

import com.vivo.framework.bean.dial.DialLocalDbAlbum

/** Taps in the photo dial gallery. */
interface OnCustomPhotoGalleryItemClickListener {
    /** The add tile; enable is false when no more photos fit, count how many may still be added. */
    fun onAddAction(enable: Boolean, count: Int)

    fun onPreviewItem(selectItem: DialLocalDbAlbum)

    fun onDeleteItem(delItem: DialLocalDbAlbum)
}
