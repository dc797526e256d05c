package com.vivo.health.devices.watch.dial.newDial

import androidx.annotation.Keep
import com.vivo.health.devices.watch.dial.newDial.element.model.VHFontDialElement

/** Fonts offered by a custom dial. */
@Keep
class VHDialFontConfigModel : VHDialBaseConfigModel() {
    var elements: List<VHFontDialElement>? = null
}
