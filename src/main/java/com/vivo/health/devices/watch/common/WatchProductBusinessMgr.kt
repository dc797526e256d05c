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
}
