package com.vivo.health.devices.watch.dial.bean.appRes

import com.vivo.health.devices.watch.dial.dao.entity.business.DialInfo
import com.vivo.health.devices.watch.dial.logic.model.DialCustomV3NewJsonModel
import java.io.File

/**
 * The phone-side resources of one dial: where its zip and unpacked files live, whether they are
 * current, and the edit page that uses them.
 */
abstract class DialAppResProduct(val dialInfo: DialInfo) {

    /** Title of the edit page. */
    open val title: String
        get() = dialInfo.name ?: ""

    /** Parsed config of the unpacked resources, or null when there is none. */
    abstract fun loadJsonModel(): DialCustomV3NewJsonModel?

    abstract fun clearLocalRes(clearPreviewDir: Boolean)

    abstract fun openEditPage()

    /** Records the current DialInfo as the one the resources belong to and unpacks the zip. */
    abstract fun saveInfoAndUnzip()

    abstract fun clearSavedInfo()

    abstract fun getZipFileMd5(): String?

    abstract fun getZipFileName(): String

    abstract fun getResFile(fileName: String): File?

    abstract fun getResDirPath(): String

    abstract fun isResUpToDate(): Boolean
}
