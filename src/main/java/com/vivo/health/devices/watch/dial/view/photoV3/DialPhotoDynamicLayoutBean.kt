package com.vivo.health.devices.watch.dial.view.photoV3

import androidx.annotation.Keep
import com.vivo.health.devices.watch.dial.photodial.bean.PhotoLayoutTypeContent
import com.vivo.health.devices.watch.dial.photodial.interceptor.DialPhotoBean
import com.vivo.health.devices.watch.dial.photodial.interceptor.PhotoColorInfo
import java.io.Serializable

/**
 * Where the time goes on one photo: the best time size ("large", "middle" or "small"), the
 * position per size, and the time colours per position. The default puts a middle time on top.
 */
@Keep
data class DialPhotoDynamicLayoutBean(
    val bestLayoutType: String = "middle",
    val layoutTypes: List<PhotoLayoutTypeContent> = listOf(
        PhotoLayoutTypeContent("large", 0),
        PhotoLayoutTypeContent("middle", 0),
        PhotoLayoutTypeContent("small", 1)
    ),
    val colorInfo: PhotoColorInfo? = null
) : Serializable

private val LAYOUT_NAMES = arrayOf("large", "middle", "small")

/** The layout the photo analysis found; without one, the default layout. */
fun DialPhotoBean.toDynamicLayoutBean(): DialPhotoDynamicLayoutBean {
    val layout = bestLayout ?: return DialPhotoDynamicLayoutBean(colorInfo = colorInfo)
    val sep = layout.sepList
    return DialPhotoDynamicLayoutBean(
        bestLayoutType = LAYOUT_NAMES.getOrElse(layout.bestLayout) { "middle" },
        layoutTypes = listOf(
            PhotoLayoutTypeContent("large", layout.largeLayout, sep.getOrElse(0) { false }, sep),
            PhotoLayoutTypeContent("middle", layout.mediumLayout, sep.getOrElse(1) { false }, sep),
            PhotoLayoutTypeContent("small", layout.smallLayout, sep.getOrElse(2) { false }, sep)
        ),
        colorInfo = colorInfo
    )
}
