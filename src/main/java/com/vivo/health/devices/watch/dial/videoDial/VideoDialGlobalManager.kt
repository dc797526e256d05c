package com.vivo.health.devices.watch.dial.videoDial

import com.vivo.health.devices.watch.dial.videoDial.bean.VideoDialFileData

/**
 * The video dial entry being edited, shared by the video dial screens; cleared when the dial's
 * resources are removed.
 */
object VideoDialGlobalManager {

    @Volatile
    private var currentData: VideoDialFileData? = null

    @JvmStatic
    fun setCurrentData(data: VideoDialFileData?) {
        currentData = data
    }

    @JvmStatic
    fun getCurrentData(): VideoDialFileData? = currentData
}
