package com.vivo.health.devices.watch.dial.newDial.model

import java.io.Serializable
import java.util.Locale

/**
 * A widget slot in the edit list: the widget placed there, the function it shows, whether the
 * user may change it and the card style of its row.
 */
data class DialCustomV3ListItemWidget(
    val slot: Int,
    val widget: Widget,
    val function: Function,
    val editable: Boolean = true,
    val cardStyle: Int = 0
) : Serializable {

    /** A widget with its names per language. */
    data class Widget(
        val widgetId: Int,
        val name: String,
        val names: Map<String, String>? = null
    ) : Serializable {
        fun currentName(): String = names?.get(Locale.getDefault().language) ?: name
    }

    /** The function shown: its main kind and the concrete item. */
    data class Function(val primary: Entry, val secondary: Entry) : Serializable

    data class Entry(val id: Int, val name: String) : Serializable
}
