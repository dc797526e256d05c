package com.vivo.health.devices.watch.dial.utils

import android.content.pm.PackageManager
import com.vivo.framework.CommonInit
import com.vivo.framework.bean.dial.DialLocalDbAlbum
import com.vivo.health.devices.watch.common.WatchProductBusinessMgr
import com.vivo.health.devices.watch.dial.photodial.bean.FeaturedPhotosBean
import com.vivo.health.devices.watch.dial.photodial.bean.PhotoLayoutTypeContent
import com.vivo.health.devices.watch.dial.view.photoV3.DialPhotoDynamicLayoutBean
import com.vivo.health.devices.watch.dial.view.photoV3.DialPhotoV3AlbumManager
import kotlin.math.abs

/**
 * Helpers for the featured photos the gallery recommends for the photo dial.
 */
object FeaturedPhotosUtils {

    private const val GALLERY_PACKAGE = "com.vivo.gallery"

    /** The recommendations come from the gallery app, so they need it installed. */
    @JvmStatic
    fun isSupportFeatured(): Boolean {
        return try {
            CommonInit.application.packageManager.getPackageInfo(GALLERY_PACKAGE, 0)
            true
        } catch (e: PackageManager.NameNotFoundException) {
            false
        }
    }

    /**
     * Index of the crop box whose height-to-width ratio is closest to the watch screen's; 0 when
     * the photo has no boxes.
     */
    @JvmStatic
    fun computeCropPosition(bean: FeaturedPhotosBean): Int {
        val boxes = bean.image_cropping.cropping_result_boxes
        if (boxes.isEmpty()) {
            return 0
        }
        val watchRatio = WatchProductBusinessMgr.getCurrentProcessor().screenInfo.aspectRatio
        return boxes.indices.minByOrNull { index ->
            val box = boxes[index]
            val ratio = if (box.widthRatio == 0) 0f else box.heightRatio.toFloat() / box.widthRatio
            abs(ratio - watchRatio)
        } ?: 0
    }

    /** The crop box used for every photo of a batch, chosen from the first photo. */
    @JvmStatic
    fun getCropType(bean: FeaturedPhotosBean): Int = computeCropPosition(bean)

    /** Time positions per size stored for the album's photo; the default layout without one. */
    @JvmStatic
    fun buildLayoutTypes(album: DialLocalDbAlbum): List<PhotoLayoutTypeContent> {
        return (DialPhotoV3AlbumManager.readDynamicLayout(album) ?: DialPhotoDynamicLayoutBean()).layoutTypes
    }
}
