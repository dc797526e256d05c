/*
 * Adapts the generic dial-customisation click callbacks to an OnPhotoDialClickListener, forwarding
 * only font selection; every other callback is a no-op.
 */
package com.vivo.health.devices.watch.dial.photodial.adapter.v3

import com.vivo.health.devices.watch.dial.logic.model.DialCustomV3JsonColor
import com.vivo.health.devices.watch.dial.newDial.adapter.OnDialCustomV3ItemClickListener
import com.vivo.health.devices.watch.dial.newDial.model.DialCustomV3ListItemWidget

class PhotoDialV3FontGenericListener(private val listener: OnPhotoDialClickListener) : OnDialCustomV3ItemClickListener {
    /**
     * Passes the index through unchanged; no bounds check happens here, so range handling is left
     * to the receiver.
     */
    override fun onFontSelected(selectIndex: Int) {
        listener.onFontSelected(selectIndex)
    }

    override fun onColorSelected(color: DialCustomV3JsonColor) {
    }

    override fun onTimeSizeSelected(selectIndex: Int) {

    }

    override fun onWidgetSelected(widget: DialCustomV3ListItemWidget) {
    }

    override fun onStyleSelected(selectIndex: Int) {
    }

    override fun onPositionSelected(selectIndex: Int) {
    }

    override fun onBackgroundSelected(selectIndex: Int) {
    }
}
