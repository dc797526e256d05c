/*
 * Holds a list of app package names and one Models entry with url, md5 and size; toString renders
 * the whole object as JSON through GsonTool.
 */
package com.vivo.health.config.configCenter

import androidx.annotation.Keep
import com.vivo.framework.utils.GsonTool

@Keep
class TapAppPkgModel {

    companion object {
        private const val TAG = "TapAppPkgModel"
    }

    private var pkgName: ArrayList<String>? = null

    @Keep
    class Models {
        var url: String? = null
        var md5: String? = null
        var size: Long = 0

    }

    var aiSdkModels: Models? = null
        private set

    /**
     * Returns an empty list when pkgName was never set.
     */
    fun getAppPkgList() = pkgName ?: listOf()

    override fun toString(): String = GsonTool.toJson(this)
}
