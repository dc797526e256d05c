@file:JvmName("DialPathUtils")

package com.vivo.health.devices.watch.dial.generic.utils

import com.google.gson.Gson
import com.vivo.health.devices.watch.dial.photodial.bean.PhotoDialWatchConfigModelV3
import java.io.File

/**
 * Short, stable name of a dial resource file for cache keys: the file name without its folder and
 * extension, with a leading "<dialId>_" removed. For "/a/b/100266_bg_1.png" and dial 100266 it is
 * "bg_1".
 */
fun String.extractKeyName(dialId: String): String {
    val name = File(this).nameWithoutExtension
    val prefix = dialId + "_"
    return if (name.startsWith(prefix)) name.substring(prefix.length) else name
}

/**
 * A path shortened for logs: only the last folder and the file name, "null" for null.
 */
fun String?.printPreviewPath(): String {
    if (this == null) {
        return "null"
    }
    val file = File(this)
    val parent = file.parentFile?.name
    return if (parent.isNullOrEmpty()) file.name else ".../$parent/${file.name}"
}

/**
 * The JSON the watch expects for a photo dial config: the model with its version stamped in.
 */
fun createPhotoDialConfigJson(version: Int, model: PhotoDialWatchConfigModelV3): String {
    model.version = version
    return Gson().toJson(model)
}
