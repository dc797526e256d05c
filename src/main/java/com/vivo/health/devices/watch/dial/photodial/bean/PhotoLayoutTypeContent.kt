package com.vivo.health.devices.watch.dial.photodial.bean

import androidx.annotation.Keep
import java.io.Serializable

/**
 * Where the time may sit on one photo for one time size ("large", "middle", "small"): the
 * position index, and whether the subject is separated from the background there, as a whole
 * (sep) or per layout (sepList, indexed by layout - 1).
 */
@Keep
data class PhotoLayoutTypeContent(
    val type: String,
    val pos: Int,
    val sep: Boolean = false,
    val sepList: List<Boolean>? = null
) : Serializable
