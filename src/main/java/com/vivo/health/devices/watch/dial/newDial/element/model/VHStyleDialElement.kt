package com.vivo.health.devices.watch.dial.newDial.element.model

import androidx.annotation.Keep

/** A layout style of the dial. */
@Keep
class VHStyleDialElement : VHBaseDialElement()
