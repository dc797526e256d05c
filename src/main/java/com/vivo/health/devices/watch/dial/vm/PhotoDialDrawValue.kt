/*
 * Holds the photo-dial drawing choices on top of DialDrawCustomValue and turns them into a cache
 * key. getCacheKey joins the color, mark and style settings, the redraw flag, a hash of
 * watchInfoId and a key taken from the background path. For dial 100266 with no background chosen,
 * it first fills selectPhotoBgPath from the local album database or the migrated-file map, so
 * calling it can change this object's state.
 */
package com.vivo.health.devices.watch.dial.vm

import android.text.TextUtils
import com.vivo.framework.CenterManager.OnlineDeviceManager
import com.vivo.framework.devices.control.bind.util.DeviceInfoUtil
import com.vivo.framework.utils.Utils
import com.vivo.health.devices.watch.dial.dao.DialLocalAlbumDbManager
import com.vivo.health.devices.watch.dial.generic.utils.extractKeyName
import com.vivo.health.devices.watch.dial.generic.utils.printPreviewPath
import com.vivo.health.devices.watch.dial.newDial.viewModel.DialDrawCustomValue
import com.vivo.health.devices.watch.dial.photodial.manager.PhotoDialV3GlobalManager

class PhotoDialDrawValue: DialDrawCustomValue() {
    var selectPhotoBgPath: String? = null
    var selectPhotoFgPath: String? = null
    var markColorIndex = 0
    var needsRedraw = false
    var bgImageName:String = ""
    var fgImageName:String = ""

    /**
     * dialId must parse as a Long; toLong throws NumberFormatException otherwise.
     */
    override fun getCacheKey(dialId: String): String {
        // Gives 0 when watchInfoId is empty or null, so all such values share that key segment.
        val hashCode = if (!Utils.isEmpty(watchInfoId)) watchInfoId?.hashCode() ?: 0 else 0

        // Dial 100266 without a chosen background falls back to the stored album photo or the migrated file
        if(dialId.toLong() == 100266L && TextUtils.isEmpty(selectPhotoBgPath)){
            val macAddress = OnlineDeviceManager.getDeviceId()
            // Requires a non-null online device id; the !! throws otherwise.
            val localDbAlbum = DialLocalAlbumDbManager.queryLocalVisibleSelectPhoto(macAddress!!)
            // The assignment persists on this object, so later calls and toString see the restored
            // path.
            selectPhotoBgPath= localDbAlbum?.pngPath?:PhotoDialV3GlobalManager.migrateFilePath[dialId.toLong()]
        }
        val prefix = selectPhotoBgPath?.extractKeyName(dialId) ?: "none"
        // With color 3, markColorIndex 1, markColor 5, style 0, hand 2, needsRedraw false, no
        // watchInfoId and no background, the key is "3_1_5_0_2_false_0_none". When
        // getLocaleLanguage returns 2, "_en" is appended, so that case gets its own key.
        val cacheKey = if (DeviceInfoUtil.getLocaleLanguage() == 2) {
            color.toString() + "_" + markColorIndex + "_" + markColor + "_" + styleIndex + "_" + clockHandIndex + "_" + needsRedraw + "_" + hashCode + "_" +
                    prefix + "_en"
        } else {
            color.toString() + "_" + markColorIndex + "_" + markColor + "_" + styleIndex + "_" + clockHandIndex + "_" + needsRedraw + "_" + hashCode + "_" +
                    prefix
        }
        return cacheKey
    }

    override fun toString(): String {
        // Both paths are shown in their printPreviewPath form, not as raw strings.
        val selectPhotoBgPathPriview = selectPhotoBgPath.printPreviewPath()
        val selectPhotoFgPathPriview = selectPhotoFgPath.printPreviewPath()
        return "PhotoDialDrawValue(selectPhotoBgPath=$selectPhotoBgPathPriview,selectPhotoFgPath=$selectPhotoFgPathPriview,markColorIndex=$markColor,markStyleIndex=$color,widgets=$watchInfoId,changeType=$changeType,updateWidget=$updateWidget,timeSizePicName=$timeSizePicName)"

    }
}
