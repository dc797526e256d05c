/*
 * Small helpers for the fitness course. One reports whether screen mirroring is possible, which
 * needs the device check from Utils and an installed version code of the named package above a
 * fixed threshold. The others build a key from a modify value and a file name, and test whether a
 * path exists.
 */
package com.vivo.health.course.utils

import com.vivo.framework.CommonInit
import com.vivo.framework.utils.AppUtils
import com.vivo.framework.utils.LogUtils
import com.vivo.framework.utils.Utils
import java.io.File

object FitnessValidationUtil {
    fun canScreenMirroring(): Boolean {
        val content = CommonInit.application
        val versionCode = AppUtils.getAppVersionCode(content, "com.vivo.upnpserver")
        LogUtils.d("FitnessValidationUtil", "canScreenMirroring: versionCode = $versionCode")
        return Utils.isVivoPhone() && versionCode > 3070000
    }

    fun buildFileKey(fileName: String?, modify: Long?): String {
        return "${modify}_${fileName}"
    }

    fun isFileExists(filePath: String): Boolean {
        val file = File(filePath)
        return file.exists()
    }
}
