@file:JvmName("PhotoDialConfigProtocol")

package com.vivo.health.devices.watch.dial.generic.protocol

import com.vivo.health.devices.watch.dial.photodial.bean.PhotoDialWatchConfigModelV3
import com.vivo.health.devices.watch.dial.photodial.manager.PhotoDialV3GlobalManager

/**
 * The config the watch shows for a photo-type dial; model and config are the same object.
 */
class PhotoDialConfigWrapper(val config: PhotoDialWatchConfigModelV3) {
    val model: PhotoDialWatchConfigModelV3
        get() = config
}

/** The config last applied to the photo dial, or null when it was never configured. */
fun getPhotoTypeDialConfigWrapper(dialId: Int): PhotoDialConfigWrapper? {
    return PhotoDialV3GlobalManager.instance.getWatchConfig(dialId.toLong())?.let { PhotoDialConfigWrapper(it) }
}
