package com.vivo.health.devices.watch.dial.photodial.bean

import androidx.annotation.Keep

/**
 * Crop proposals for one photo: the boxes, in the pixels of a bitmap of the given size.
 */
@Keep
data class CropBoxInfo(
    val cropping_result_boxes: List<CropInfo>,
    val cropping_bitmap_width: Int,
    val cropping_bitmap_height: Int
)

/**
 * One crop box: its top-left corner and size, and the aspect ratio it was made for.
 */
@Keep
data class CropInfo(
    val x: Int = 0,
    val y: Int = 0,
    val w: Int = 0,
    val h: Int = 0,
    val widthRatio: Int = 1,
    val heightRatio: Int = 1
)
