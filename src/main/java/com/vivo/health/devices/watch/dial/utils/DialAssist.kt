package com.vivo.health.devices.watch.dial.utils

import com.vivo.health.devices.watch.common.WatchProductBusinessMgr

/**
 * Small facts about the dials of the connected watch.
 */
object DialAssist {

    /** Id of the photo dial that shows the photos sent as files. */
    @JvmStatic
    fun getFilePhotoDialId(): Long = WatchProductBusinessMgr.getCurrentProcessor().photoDialId.toLong()
}
