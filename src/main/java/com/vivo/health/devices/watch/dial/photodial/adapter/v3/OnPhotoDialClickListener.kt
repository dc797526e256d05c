/*
 * Callbacks through which the photo dial edit list reports choices: font and time size by index, a
 * tapped widget, and the separation switch and its details.
 */
package com.vivo.health.devices.watch.dial.photodial.adapter.v3

import com.vivo.health.devices.watch.dial.newDial.model.DialCustomV3ListItemWidget

/** Choices made in the photo dial edit list. */
interface OnPhotoDialClickListener {
    fun onFontSelected(selectIndex: Int)

    fun onTimeSizeSelected(selectIndex: Int)

    fun onWidgetClick(widget: DialCustomV3ListItemWidget)

    fun onSeparationSwitchChanged(isChecked: Boolean)

    fun onSeparationDetailsClick()
}
