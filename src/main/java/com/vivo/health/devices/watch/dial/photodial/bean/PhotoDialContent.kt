package com.vivo.health.devices.watch.dial.photodial.bean

import java.io.Serializable

/**
 * What the photo gallery edits: the dial, where its photos come from and how many it may hold.
 */
data class PhotoDialContent(
    val dialId: Long,
    val source: Int,
    val maxCount: Int
) : Serializable
