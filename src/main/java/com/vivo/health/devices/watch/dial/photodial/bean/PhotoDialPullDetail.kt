package com.vivo.health.devices.watch.dial.photodial.bean

import com.vivo.framework.bean.dial.DialLocalDbAlbum

/**
 * Outcome of pulling photos from the watch: an error code and message (0 and null when none),
 * the counts, and the albums made from the pulled files.
 */
data class PhotoDialPullDetail(
    val errorCode: Int,
    val errorMsg: String?,
    val successCount: Int,
    val failureCount: Int,
    val successAlbums: List<DialLocalDbAlbum>
)
