package com.vivo.health.devices.watch.dial.acgDial.model

import com.vivo.health.devices.watch.dial.newDial.element.model.VHStyleDialElement

/**
 * A layout style in the anime dial edit list, previewed in the chosen colour or mark dial colour.
 */
data class DialACGListElementStyle(
    val data: VHStyleDialElement,
    var isSelect: Boolean,
    var colorIndex: Int,
    var markDialIndex: Int = 0
)
