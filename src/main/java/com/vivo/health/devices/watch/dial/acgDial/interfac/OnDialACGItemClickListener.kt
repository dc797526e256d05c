package com.vivo.health.devices.watch.dial.acgDial.interfac

import com.vivo.health.devices.watch.dial.logic.model.DialCustomV3JsonColor
import com.vivo.health.devices.watch.dial.newDial.model.DialCustomV3ListItemWidget
import com.vivo.health.devices.watch.dial.photodial.bean.PhotoDialDisplayPhotoItem

/**
 * Choices made in the anime dial edit list: a font (a), a layout style (f), a colour, a widget
 * slot, a photo and the photo exchange mode.
 */
interface OnDialACGItemClickListener {
    /** The font at that position was tapped. */
    fun a(position: Int)

    /** The layout style at that position was tapped. */
    fun f(position: Int)

    fun onColorClick(color: DialCustomV3JsonColor)

    fun onWidgetClick(widget: DialCustomV3ListItemWidget)

    fun onPhotoClick(photo: PhotoDialDisplayPhotoItem, position: Int)

    fun onPhotoDelete(photo: PhotoDialDisplayPhotoItem, position: Int)

    fun onPhotoAdd()

    fun onExchangeModeChanged(mode: Int)
}
