package com.vivo.health.devices.watch.dial.newDial.model

import com.vivo.health.devices.watch.dial.logic.model.DialCustomV3JsonColor

/**
 * A colour in the edit list and whether it is chosen.
 */
data class DialCustomV3ListElementColor(
    val data: DialCustomV3JsonColor,
    var isSelect: Boolean
)
