package com.vivo.health.devices.watch.dial.photodial.bean

import androidx.annotation.Keep
import java.io.Serializable

/**
 * Extra part of a photo dial config: the photos on the watch (res) and, for dials that colour the
 * time per photo, the colours by photo index.
 */
@Keep
data class PhotoDialConfigExtra(
    var res: List<DynamicPhotoInfo>? = null,
    val reverseColorList: List<String>? = null,
    val timeColorList: List<String>? = null
) : Serializable
