package com.vivo.health.devices.watch.dial.photodial.task

import com.vivo.health.devices.watch.dial.photodial.bean.PhotoDialGeneralParam
import com.vivo.health.devices.watch.file.FileParam

/** Outcome of pulling one photo from the watch: the request and, on success, the received file. */
data class WatchPhotoSyncResult(
    val isSuccess: Boolean,
    val param: PhotoDialGeneralParam,
    val fileParam: FileParam?
)
