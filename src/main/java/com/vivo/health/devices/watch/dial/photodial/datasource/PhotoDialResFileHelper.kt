package com.vivo.health.devices.watch.dial.photodial.datasource

import com.vivo.health.devices.watch.dial.acgDial.manager.DialACGGlobalManager

/**
 * Files of the anime dial being edited in its unpacked resources.
 */
object PhotoDialResFileHelper {

    /** Path of a bundled photo (its icon name) of the dial being edited. */
    @JvmStatic
    fun getDefaultPhotoFilePath(icon: String): String {
        val dialId = DialACGGlobalManager.getCurrentData()?.dialId ?: -1L
        return PhotoDialResFileV3Helper.getDefaultPhotoFilePath(icon, dialId)
    }
}
