package com.vivo.health.devices.watch.dial.model.album

import java.io.Serializable

/**
 * Photos to add to a photo dial: the watch product, the dial, the device and the name the new
 * album files get (e.g. "dial_100266_1700000000000").
 */
data class DialCustomAlbumAddParam(
    val productId: Int,
    val dialId: Long,
    val deviceId: String,
    val albumName: String
) : Serializable {

    /** Key under which the transfer of these photos is remembered. */
    fun key(): String = "${deviceId}_${dialId}_$albumName"

    /** Id of the transfer task of these photos. */
    fun taskId(): String = "album_${dialId}_${albumName.hashCode().toUInt()}"
}
