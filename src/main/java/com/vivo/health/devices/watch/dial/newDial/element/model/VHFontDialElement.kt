package com.vivo.health.devices.watch.dial.newDial.element.model

import androidx.annotation.Keep

/** A font of the time digits. */
@Keep
class VHFontDialElement : VHBaseDialElement()
