/*
 * Checks a downloaded library file by comparing its SHA-256 hex string with the expected hash in
 * SoFileInfo.
 */
package com.vivo.framework.dynamiclib.impl

import com.vivo.framework.dynamiclib.SoFileInfo
import com.vivo.health.utils.log.LogUtils
import java.io.File

class Verify {

    fun isValid(info: SoFileInfo): Boolean {
        // The comparison is case-sensitive against lowercase hex; any exception while reading
        // soPath is logged and counts as invalid.
        return try {
            info.hash.contentEquals(computeSha256(File(info.soPath)))
        } catch (e: Exception) {
            LogUtils.w(tag, "verify error: $e")
            false
        }
    }

    private companion object {
        const val tag = "Verify"
    }
}
