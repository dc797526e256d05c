package com.vivo.health.devices.watch.dial.newDial

import androidx.annotation.Keep
import com.vivo.health.devices.watch.dial.newDial.element.model.VHStyleDialElement

/** Layout styles offered by a custom dial. */
@Keep
class VHDialStyleConfigModel : VHDialBaseConfigModel() {
    var elements: List<VHStyleDialElement>? = null
}
