/*
 * Each callback reports one choice from an edit list. onColorSelected and onWidgetSelected pass
 * the chosen item itself; the others pass an index.
 */
package com.vivo.health.devices.watch.dial.newDial.adapter

import com.vivo.health.devices.watch.dial.logic.model.DialCustomV3JsonColor
import com.vivo.health.devices.watch.dial.newDial.model.DialCustomV3ListItemWidget

/**
 * Choices made in the custom dial edit lists.
 */
interface OnDialCustomV3ItemClickListener {
    fun onFontSelected(selectIndex: Int)

    /**
     * The colour carries both its index and its value.
     */
    fun onColorSelected(color: DialCustomV3JsonColor)

    fun onTimeSizeSelected(selectIndex: Int)

    fun onWidgetSelected(widget: DialCustomV3ListItemWidget)

    fun onStyleSelected(selectIndex: Int)

    fun onPositionSelected(selectIndex: Int)

    fun onBackgroundSelected(selectIndex: Int)
}
