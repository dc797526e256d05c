package com.vivo.health.devices.watch.dial.photodial.bean

import androidx.annotation.Keep
import com.google.gson.annotations.JsonAdapter

/**
 * One photo the gallery recommends for the dial: its media id, where to crop it and how well it
 * scored.
 */
@Keep
@JsonAdapter(MediaItemAdapter::class)
data class FeaturedPhotosBean(
    val media_id: Long,
    val image_cropping: CropBoxInfo,
    val aesthtic_score: Int
)
