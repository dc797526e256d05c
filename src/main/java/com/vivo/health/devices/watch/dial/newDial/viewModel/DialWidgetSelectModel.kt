package com.vivo.health.devices.watch.dial.newDial.viewModel

/**
 * A widget to draw on a dial: which widget, which function (primary * 100 + secondary) and, for a
 * contact widget, the contact.
 */
data class DialWidgetSelectModel(
    val widgetId: Int,
    val widgetKey: Int,
    val contact: String? = null
)
