package com.vivo.health.devices.watch.esim.es

import kotlinx.coroutines.flow.StateFlow

/**
 * abstraction for sim-info repository
 */
interface ISimInfoRepository {
    /**
     * flow of all sim cards in device.
     */
    fun observeSimInfos(): StateFlow<List<SimInfo>>

    /**
     * plain-old-get all sim cards in device.
     */
    fun getAll(): List<SimInfo>
}
