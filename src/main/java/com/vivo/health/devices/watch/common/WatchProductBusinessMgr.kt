package com.vivo.health.devices.watch.common

import com.vivo.framework.CenterManager.OnlineDeviceManager
import com.vivo.health.devices.watch.common.product.IWatchProductProcessor
import com.vivo.health.devices.watch.common.product.WatchProductProcessorFactory

object WatchProductBusinessMgr {
    /**
     * Uses the productId of the currently online device. getProcessor takes an explicit id
     * instead.
     */
    fun getCurrentProcessor(): IWatchProductProcessor {
        return WatchProductProcessorFactory.create(OnlineDeviceManager.getDeviceInfo().productId)
    }

    fun getProcessor(productId: Int): IWatchProductProcessor {
        return WatchProductProcessorFactory.create(productId)
    }

    /** State of the connected watch that the dial services read. */
    val watchStatus = WatchStatus()

    class WatchStatus {
        /**
         * Counts of the photo dial of the connected watch: the most photos its album holds (the
         * limit of the photo gallery), then the most dials the product holds installed.
         */
        val dialCounts: IntArray
            get() = intArrayOf(PHOTO_ALBUM_MAX, getCurrentProcessor().getMaxInstallableDialCount())
    }

    private const val PHOTO_ALBUM_MAX = 100
}
