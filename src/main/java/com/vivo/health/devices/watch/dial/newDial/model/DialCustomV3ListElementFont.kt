package com.vivo.health.devices.watch.dial.newDial.model

import com.vivo.health.devices.watch.dial.newDial.element.model.VHFontDialElement

/**
 * A font in the edit list: the font, whether it is chosen, and the colour it is previewed in (the
 * dial colour index and value, or the mark dial index for fonts that follow the mark dial).
 */
data class DialCustomV3ListElementFont(
    val data: VHFontDialElement,
    var isSelect: Boolean,
    var colorIndex: Int,
    var colorValue: String?,
    var markDialIndex: Int = 0
)
