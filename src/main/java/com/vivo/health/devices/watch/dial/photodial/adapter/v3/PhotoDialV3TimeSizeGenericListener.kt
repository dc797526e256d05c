/*
 * Adapts the generic dial-customisation click callbacks to an OnPhotoDialClickListener, forwarding
 * only time-size selection; every other callback is a no-op.
 */
package com.vivo.health.devices.watch.dial.photodial.adapter.v3

import com.vivo.health.devices.watch.dial.logic.model.DialCustomV3JsonColor
import com.vivo.health.devices.watch.dial.newDial.adapter.OnDialCustomV3ItemClickListener
import com.vivo.health.devices.watch.dial.newDial.model.DialCustomV3ListItemWidget

class PhotoDialV3TimeSizeGenericListener(private val listener: OnPhotoDialClickListener) :
    OnDialCustomV3ItemClickListener {
    override fun onFontSelected(selectIndex: Int) {

    }

    override fun onColorSelected(color: DialCustomV3JsonColor) {
    }

    /**
     * Passes the index through unchanged; no bounds check happens here, so range handling is left
     * to the receiver.
     */
    override fun onTimeSizeSelected(selectIndex: Int) {
        listener.onTimeSizeSelected(selectIndex)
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
