package com.vivo.health.devices.watch.dial.newDial

import androidx.annotation.Keep
import com.vivo.health.devices.watch.dial.newDial.element.model.VHBaseDialElement

/**
 * What a dial view draws: its layers in drawing order (background, marks, time, pointers).
 */
@Keep
class VHDialDrawConfigModel : VHDialBaseConfigModel() {
    var elements: List<VHBaseDialElement>? = null
}
