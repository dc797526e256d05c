package com.vivo.health.devices.watch.dial.photodial.interceptor

import android.graphics.Bitmap
import com.vivo.health.devices.watch.dial.photodial.helpers.DialBestLayout

/**
 * A photo on its way to a photo dial and what the analysis found: the subject cut out of it
 * (fgBitmap, null when it could not be separated), where the time fits best for each size, and
 * the time colours per position.
 */
data class DialPhotoBean(
    val orgBitmap: Bitmap,
    var fgBitmap: Bitmap? = null,
    var bestLayout: DialBestLayout? = null,
    var colorInfo: PhotoColorInfo? = null
)
