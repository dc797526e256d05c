package com.vivo.health.devices.watch.dial.generic.utils

/**
 * Outline of a watch face: round, or a rounded rectangle.
 */
enum class DialShapeType {
    CIRCLE,
    RECT
}
