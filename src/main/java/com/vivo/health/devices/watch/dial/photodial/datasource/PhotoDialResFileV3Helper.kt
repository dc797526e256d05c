package com.vivo.health.devices.watch.dial.photodial.datasource

import com.vivo.framework.CommonInit
import com.vivo.health.devices.watch.dial.logic.dialCustomV4ResFile
import java.io.File

/**
 * Files of the photo dials in their unpacked resources.
 */
object PhotoDialResFileV3Helper {

    /** Path of a bundled photo of the dial, e.g. "bg_default" gives ".../dial_<id>/android/bg_default.png". */
    @JvmStatic
    fun getDefaultPhotoFilePath(name: String, dialId: Long): String {
        val fileName = if (File(name).extension.isEmpty()) "$name.png" else name
        return CommonInit.application.dialCustomV4ResFile(dialId, fileName).absolutePath
    }
}
