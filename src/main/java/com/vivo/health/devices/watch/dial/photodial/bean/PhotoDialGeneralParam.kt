package com.vivo.health.devices.watch.dial.photodial.bean

import java.io.Serializable

/**
 * Identifies one photo dial transfer: the watch product, the dial, the device and the name of the
 * file being sent or pulled. dialType is the product id under the name the pull tasks use.
 */
data class PhotoDialGeneralParam(
    val productId: Int,
    val dialId: Long,
    val deviceId: String,
    val fileName: String
) : Serializable {

    val dialType: Int
        get() = productId

    /** Key of this dial's albums in the local album table. */
    fun getDbKey(): String = generateDbKey(deviceId, dialId)
}

/**
 * Key under which the albums of one dial on one device are stored, e.g. "a1b2_100266".
 */
fun generateDbKey(deviceId: String, dialId: Long): String = "${deviceId}_$dialId"
