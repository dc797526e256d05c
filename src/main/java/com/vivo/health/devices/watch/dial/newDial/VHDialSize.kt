package com.vivo.health.devices.watch.dial.newDial

import androidx.annotation.Keep
import java.io.Serializable

/** A size in dp, as the dial configs give it. */
@Keep
data class VHDialSize(val width: Float = 0f, val height: Float = 0f) : Serializable
