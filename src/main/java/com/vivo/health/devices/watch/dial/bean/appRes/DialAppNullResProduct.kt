package com.vivo.health.devices.watch.dial.bean.appRes

import com.vivo.health.devices.watch.dial.dao.entity.business.DialInfo
import com.vivo.health.devices.watch.dial.logic.model.DialCustomV3NewJsonModel
import java.io.File

/**
 * Product of a dial that has no phone-side resources and no edit page: nothing to keep, so it is
 * always up to date.
 */
class DialAppNullResProduct(dialInfo: DialInfo) : DialAppResProduct(dialInfo) {

    override fun loadJsonModel(): DialCustomV3NewJsonModel? = null

    override fun clearLocalRes(clearPreviewDir: Boolean) {}

    override fun openEditPage() {}

    override fun saveInfoAndUnzip() {}

    override fun clearSavedInfo() {}

    override fun getZipFileMd5(): String? = null

    override fun getZipFileName(): String = ""

    override fun getResFile(fileName: String): File? = null

    override fun getResDirPath(): String = ""

    override fun isResUpToDate(): Boolean = true
}
