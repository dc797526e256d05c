/*
 * One photo-dial send job; transferTask and deleteList are nullable, and finished is the only
 * mutable field.
 */
package com.vivo.health.devices.watch.dial.photodial.bean

import com.vivo.framework.bean.dial.DialLocalDbAlbum

data class PhotoDialSendTask(
    val taskType: PhotoDialSendTaskType,
    val transferTask: PhotoDialTransferTask?,
    val deleteList: List<DialLocalDbAlbum>?,
    val config: String,
    var finished: Boolean
)
