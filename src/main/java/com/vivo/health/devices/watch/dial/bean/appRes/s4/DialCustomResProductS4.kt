/*
 * Shared base for S4 custom-dial resource products; each dial's zip, config and resource files
 * live at paths derived from its dial ID. saveInfoAndUnzip records the current DialInfo as JSON in
 * DeviceMMKV and then unpacks the zip in the background. isResUpToDate later compares that saved
 * info against the current info. clearSavedInfo blanks the saved info so that check fails.
 * Subclasses supply the edit page and may extend cleanup.
 */
package com.vivo.health.devices.watch.dial.bean.appRes.s4

import com.google.gson.Gson
import com.vivo.framework.CommonInit
import com.vivo.framework.utils.CountryCodeUtil
import com.vivo.framework.utils.DeviceMMKV
import com.vivo.framework.utils.FileUtils
import com.vivo.framework.utils.GsonTool
import com.vivo.framework.utils.VivoHealthFavor
import com.vivo.health.devices.R
import com.vivo.health.devices.watch.dial.bean.appRes.DialAppResProduct
import com.vivo.health.devices.watch.dial.dao.entity.business.DialInfo
import com.vivo.health.devices.watch.dial.logic.DialCustomV3JsonParser
import com.vivo.health.devices.watch.dial.logic.dialCustomV4AndroidDir
import com.vivo.health.devices.watch.dial.logic.dialCustomV4ConfigFile
import com.vivo.health.devices.watch.dial.logic.dialCustomV4Dir
import com.vivo.health.devices.watch.dial.logic.dialCustomV4ResFile
import com.vivo.health.devices.watch.dial.logic.dialCustomV4Zip
import com.vivo.health.devices.watch.dial.logic.dialCustomV4ZipName
import com.vivo.health.devices.watch.dial.logic.clearDialCustomV4LocalRes
import com.vivo.health.devices.watch.dial.logic.setDialCustomV4ResUnzipped
import com.vivo.health.devices.watch.dial.logic.unzipCustomDialV4Res
import com.vivo.health.devices.watch.dial.logic.watchS4DirPath
import com.vivo.health.devices.watch.dial.logic.watchS4ResDir
import com.vivo.health.devices.watch.dial.logic.model.DialCustomV3NewJsonModel
import com.vivo.health.utils.ResourceUtils
import com.vivo.health.utils.log.LogUtils
import java.io.File
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch

abstract class DialCustomResProductS4(dialInfo: DialInfo) : DialAppResProduct(dialInfo) {

    companion object {
        private const val TAG = "DialCustomResProductS4"
    }

    /**
     * Launched on MainScope with no dispatcher, so it starts on the main dispatcher and the caller
     * gets the Job back at once. The unzip result, true or false, is then recorded per dial ID.
     */
    private fun unzipResAsync()  = MainScope().launch {
        val zipFilePath = CommonInit.application.dialCustomV4Zip(dialInfo.dialId).absolutePath
        val unzipToPath = CommonInit.application.watchS4DirPath()
        val success = unzipCustomDialV4Res(zipFilePath, unzipToPath)
        setDialCustomV4ResUnzipped(dialInfo.dialId,success)
    }

    override val title: String
         get() = ResourceUtils.getString(R.string.edit_photo_dial)

    /**
     * Returns null when the config file is missing or when reading or parsing throws; the
     * exception is only logged.
     */
    override fun loadJsonModel() : DialCustomV3NewJsonModel? {
        val jsonFile = CommonInit.application.dialCustomV4ConfigFile(dialInfo.dialId)
        var newJsonModel : DialCustomV3NewJsonModel? = null
        if (jsonFile.exists()) {
            try {
                val json = FileUtils.readFileContent(jsonFile)
                newJsonModel = DialCustomV3JsonParser.parseExportJson(json)
            } catch (e: Exception) {
               LogUtils.d(TAG, "initJsonModel exception $e")
            }
        }
        return newJsonModel
    }

    override fun clearLocalRes(clearPreviewDir: Boolean) {
        CommonInit.application.clearDialCustomV4LocalRes(dialInfo.dialId,clearPreviewDir)
    }

    /**
     * The info is saved before the unzip starts, so the saved JSON is present while the unzip is
     * still running and even if it later fails.
     */
    override fun saveInfoAndUnzip() {
        val jsonStr = GsonTool.toJson(dialInfo)
        DeviceMMKV.setSavedCustomDialV4InfoString(dialInfo.dialId, jsonStr)
        // 开始从压缩包解压到手表
        unzipResAsync()
    }

    /**
     * An empty string is what isResUpToDate and hasLocalRes treat as no saved info.
     */
    override fun clearSavedInfo() {
        DeviceMMKV.setSavedCustomDialV4InfoString(dialInfo.dialId,"")
    }

    /**
     * Returns null when the zip is absent, or when something other than a regular file, such as a
     * directory, sits at that path.
     */
    override fun getZipFileMd5(): String? {
        val zipFile = CommonInit.application.dialCustomV4Zip(dialInfo.dialId)
        LogUtils.d(TAG, "getZipFileMd5: zipFile path ${zipFile.absolutePath}")
        if (!zipFile.exists()||!zipFile.isFile) {
            return null
        }
        val fileMD5 = FileUtils.getFileMD5(zipFile)
        LogUtils.d(TAG, "getZipFileMd5: fileMD5 = $fileMD5")
        return fileMD5
    }

    override fun getZipFileName(): String {
        return dialCustomV4ZipName(dialInfo.dialId)
    }

    override fun getResFile(fileName: String): File? {
        return CommonInit.application.dialCustomV4ResFile(dialInfo.dialId,fileName)
    }

    override fun getResDirPath(): String {
        return CommonInit.application.watchS4ResDir().absolutePath
    }

    /**
     * Counts as up to date only if hasLocalRes is true, the saved info is non-empty and parses,
     * and the chosen fingerprint matches. When isShowFuseSpot is on and the watch is not overseas,
     * appFileHashCode is compared; otherwise appFileMd5 is compared. For example, a saved MD5 "a1"
     * against a current "b2" gives false.
     */
    override fun isResUpToDate(): Boolean {
        if (!hasLocalRes()) {
            return false
        }
        val savedInfoJson = DeviceMMKV.getSavedCustomDialV4InfoString(dialInfo.dialId)
        if (savedInfoJson.isNotEmpty()) {
            return try {
                // A parse failure lands in the catch and yields false instead of throwing.
                val savedDialInfo = Gson().fromJson(savedInfoJson, DialInfo::class.java)
                val isNewest = if (VivoHealthFavor.isShowFuseSpot() && !CountryCodeUtil.isOverseasWatch()){
                    savedDialInfo.appFileHashCode == dialInfo.appFileHashCode
                }else {
                    savedDialInfo.appFileMd5 == dialInfo.appFileMd5
                }
                LogUtils.d(TAG, "isResUpToDate: isNewest = $isNewest, current dialInfo.version = ${dialInfo.version}, " +
                        "saved dialInfo.version = ${savedDialInfo.version}, current dialInfo.appFileMd5 = ${dialInfo.appFileMd5}, " +
                        "saved dialInfo.appFileMd5 = ${savedDialInfo.appFileMd5}" +
                        "current dialInfo.appFileHashCode = ${dialInfo.appFileHashCode}, " +
                        "saved dialInfo.appFileHashCode = ${savedDialInfo.appFileHashCode}")
                return isNewest
            } catch (e: Exception) {
                LogUtils.e(TAG, "isResUpToDate: dialId = ${dialInfo.dialId}, e = $e")
                false
            }
        }
        LogUtils.d(TAG, "isResUpToDate: dialId = ${dialInfo.dialId}, savedInfoJson is empty!")
        return false
    }

    /**
     * Returns true when the dial dir, the Android dir and the config file all exist. If any of
     * them is missing, it still returns true as long as the saved info is non-empty. So false
     * comes only from a missing path together with empty saved info.
     */
    open fun hasLocalRes(): Boolean {
        if (!CommonInit.application.dialCustomV4Dir(dialInfo.dialId).exists() || !CommonInit.application.dialCustomV4AndroidDir(dialInfo.dialId).exists() || !CommonInit.application.dialCustomV4ConfigFile(dialInfo.dialId).exists()) {
            val savedInfoJson = DeviceMMKV.getSavedCustomDialV4InfoString(dialInfo.dialId)
            if (savedInfoJson.isEmpty()) {
                return false
            }
        }
        return true
    }
}
