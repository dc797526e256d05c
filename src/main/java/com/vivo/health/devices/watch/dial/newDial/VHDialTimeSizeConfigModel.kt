package com.vivo.health.devices.watch.dial.newDial

import androidx.annotation.Keep
import com.vivo.health.devices.watch.dial.newDial.element.model.VHTimeSizeDialElement

/** Time sizes of a photo dial, one per layout; version 2 lets elements follow the photo. */
@Keep
class VHDialTimeSizeConfigModel : VHDialBaseConfigModel() {
    var elements: List<VHTimeSizeDialElement>? = null
}
