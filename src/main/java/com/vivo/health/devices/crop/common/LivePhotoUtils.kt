/*
 * Reports whether live photos can be chosen by reading an integer from the metadata of the gallery
 * package named in the call; support needs a value above 1.
 */
package com.vivo.health.devices.crop.common

import android.content.pm.PackageManager
import com.vivo.framework.base.app.BaseApplication
import com.vivo.health.utils.log.LogUtils

object LivePhotoUtils {
    fun isLivePhotoSupported(): Boolean {
        return try {
            val appInfo = BaseApplication.getInstance<BaseApplication>().packageManager.getApplicationInfo(
                "com.vivo.gallery", PackageManager.GET_META_DATA
            )
            // Missing metadata or a missing key counts as 0, and a missing package is caught, so
            // each case gives false.
            val version =
                appInfo.metaData?.getInt("com.vivo.gallery.support.image.choose.version") ?: 0
            LogUtils.d("LivePhotoUtils", "isSupportLivePhoto = $version")
            version > 1
        } catch (e: PackageManager.NameNotFoundException) {
            LogUtils.d("LivePhotoUtils", "VivoGallery name not found, return false = ${e.message}")
            false
        }
    }
}
