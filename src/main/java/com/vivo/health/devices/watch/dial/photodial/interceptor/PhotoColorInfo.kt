package com.vivo.health.devices.watch.dial.photodial.interceptor

import java.io.Serializable

/**
 * Time colours read from a photo: one (main colour, reverse colour) pair per time position, in the
 * order left, top, right, bottom.
 */
data class PhotoColorInfo(
    val majRevColorPairs: MutableList<Pair<String, String>> = mutableListOf()
) : Serializable
