package com.vivo.health.devices.watch.dial.logic.model

import androidx.annotation.Keep
import java.io.Serializable

/** One colour a custom dial offers: its index in the colour lists and its value, e.g. "#FF5A00". */
@Keep
data class DialCustomV3JsonColor(
    val index: Int = 0,
    val color: String = "#FFFFFF"
) : Serializable
