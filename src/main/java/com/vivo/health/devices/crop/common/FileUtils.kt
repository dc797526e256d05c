package com.vivo.health.devices.crop.common

import android.os.StatFs
import java.io.File

/**
 * File helpers of the photo dials.
 */
object FileUtils {

    /**
     * Free bytes of the storage holding the path (its nearest existing folder); 0 when unknown.
     */
    @JvmStatic
    fun getFreeStorageSpaceAtPath(path: String): Long {
        var dir: File? = File(path)
        while (dir != null && !dir.exists()) {
            dir = dir.parentFile
        }
        return try {
            if (dir == null) 0L else StatFs(dir.path).availableBytes
        } catch (e: IllegalArgumentException) {
            0L
        }
    }
}
