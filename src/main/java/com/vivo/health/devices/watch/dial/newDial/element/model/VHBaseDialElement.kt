package com.vivo.health.devices.watch.dial.newDial.element.model

import androidx.annotation.Keep
import com.vivo.framework.CommonInit
import com.vivo.health.devices.watch.dial.logic.dialCustomV4AndroidDir
import java.io.File
import java.io.Serializable
import java.util.Locale

/**
 * One selectable element of a custom dial's config (a font, a style, a time size): its index, its
 * names per language, the SVG it is drawn from and whether it follows the mark dial's colours
 * rather than the dial colour.
 */
@Keep
open class VHBaseDialElement : Serializable {
    var index: Int = 0
    var name: String? = null
    var names: Map<String, String>? = null
    var res: String? = null
    var markDial: Boolean = false

    /** Colour per SVG class, set from the config's colour lists before drawing. */
    @Transient
    var svgClassColors: Map<String, String>? = null

    val isMarkDialStyleElement: Boolean
        get() = markDial

    /** The name in the phone's language, the default name otherwise. */
    val currentName: String
        get() = names?.get(Locale.getDefault().language) ?: name ?: ""

    /**
     * Path of the SVG that draws this element for the given colour in the dial's unpacked
     * resources, e.g. ".../font_2_c3.svg"; position is the element's place in its list, used when
     * the element names no file of its own.
     */
    fun getResName(dialId: Int, position: Int, colorIndex: Int): String {
        val base = res ?: "element_$position"
        val fileName = if (colorIndex >= 0) "${base}_c$colorIndex.svg" else "$base.svg"
        return File(CommonInit.application.dialCustomV4AndroidDir(dialId.toLong()), fileName).absolutePath
    }
}
