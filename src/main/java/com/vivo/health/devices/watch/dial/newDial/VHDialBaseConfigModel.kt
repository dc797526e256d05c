package com.vivo.health.devices.watch.dial.newDial

import androidx.annotation.Keep
import com.vivo.health.devices.watch.dial.newDial.element.model.VHBaseDialElement
import java.io.Serializable

/**
 * Common part of the configs of a custom dial: the dial, the size its elements were drawn for,
 * its colour lists (per SVG class, one colour per colour index) and a version.
 */
@Keep
open class VHDialBaseConfigModel : Serializable {
    var dialId: Int = 0
    var version: Int = 1
    var standardSize: VHDialSize? = null
    var colorListMap: MutableMap<String, MutableList<String>>? = null

    /**
     * Gives the element the colour of every SVG class for the colour index; a list shorter than
     * the index keeps its first colour. position is the element's place in its list.
     */
    fun updateElementSVGColors(element: VHBaseDialElement, colorIndex: Int, position: Int) {
        val map = colorListMap
        if (map.isNullOrEmpty()) {
            element.svgClassColors = null
            return
        }
        element.svgClassColors = map.mapNotNull { (key, colors) ->
            val color = colors.getOrNull(colorIndex) ?: colors.firstOrNull()
            color?.let { key to it }
        }.toMap()
    }
}
