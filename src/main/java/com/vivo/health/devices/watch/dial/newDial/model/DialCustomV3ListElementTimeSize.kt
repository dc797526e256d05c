package com.vivo.health.devices.watch.dial.newDial.model

import com.vivo.health.devices.watch.dial.newDial.element.model.VHTimeSizeDialElement

/**
 * A time size in the edit list, previewed in the chosen colour and font.
 */
data class DialCustomV3ListElementTimeSize(
    val data: VHTimeSizeDialElement,
    var isSelect: Boolean,
    var colorIndex: Int,
    var colorStr: String?,
    var fontIndex: Int
)
