package com.vivo.health.devices.watch.dial.photodial.bean

import androidx.annotation.Keep

/**
 * Answer of the gallery's recommendation skill: "ok" in msg and the photos in data.
 */
@Keep
data class FeaturedPhotosReqBean(
    val code: Int = 0,
    val msg: String? = null,
    val data: List<FeaturedPhotosBean>? = null
)
