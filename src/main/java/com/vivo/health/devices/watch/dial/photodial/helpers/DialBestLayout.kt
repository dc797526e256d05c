/*
 * Holds a layout value for each of three sizes plus a chosen best one, with per-size and overall
 * overlay flags and per-size overlap rates that default to -1; all fields are mutable, and
 * @Parcelize generates the Parcelable code so it can travel in an Intent or Bundle.
 */
package com.vivo.health.devices.watch.dial.photodial.helpers

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class DialBestLayout(
    var largeLayout: Int,
    var mediumLayout: Int,
    var smallLayout: Int,
    var bestLayout: Int,
    var isEnableLargeOverly: Boolean = false,
    var isEnableMediumOverly: Boolean = false,
    var isEnableSmallOverly: Boolean = false,
    var isEnableOverly: Boolean = false,
    var largeOverlapRate: Float = -1f,
    var mediumOverlapRate: Float = -1f,
    var smallOverlapRate: Float = -1f,

    val debugInfos: MutableMap<String, MutableList<String>> = mutableMapOf(),
    val sepList:ArrayList<Boolean> = arrayListOf()
) : Parcelable {
    /**
     * Replaces the generated data class text so the debug map and boolean list stay out of log
     * output.
     */
    override fun toString(): String {
        return "DialBestLayout(largeLayout:${largeLayout}, mediumLayout:${mediumLayout}, smallLayout:${smallLayout}, bestLayout:${bestLayout}, " +
                "isEnableLargeOverlay:${isEnableLargeOverly},isEnableMediumOverlay:${isEnableMediumOverly}, isEnableSmallOverlay:${isEnableSmallOverly}, " +
                "isEnableOverlay:${isEnableOverly}), largeOverlapRate:${largeOverlapRate},mediumOverlapRate:${mediumOverlapRate},smallOverlapRate:${smallOverlapRate}"
    }
}
