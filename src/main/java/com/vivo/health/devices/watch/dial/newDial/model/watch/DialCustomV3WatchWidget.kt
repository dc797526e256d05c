package com.vivo.health.devices.watch.dial.newDial.model.watch

import androidx.annotation.Keep
import java.io.Serializable

/**
 * One widget slot of a custom dial as the watch stores it: the widget, its primary and secondary
 * function ids (primary -1 with sec 0 means an empty slot) and, for contact widgets, the contact.
 */
@Keep
data class DialCustomV3WatchWidget(
    val widgetId: Int,
    var primary: Int,
    var sec: Int,
    var extra: Extra? = null
) : Serializable {

    /** A slot is valid when it names a widget. */
    val isValid: Boolean
        get() = widgetId >= 0

    @Keep
    data class Extra(val contact: String? = null) : Serializable
}
