package com.vivo.health.devices.watch.dial.acgDial.model

import com.vivo.health.devices.watch.dial.newDial.element.model.VHFontDialElement

/**
 * A font in the anime dial edit list, previewed in the chosen colour or mark dial colour.
 */
data class DialACGListElementFont(
    val data: VHFontDialElement,
    var isSelect: Boolean,
    var colorIndex: Int,
    var markDialIndex: Int = 0
)
