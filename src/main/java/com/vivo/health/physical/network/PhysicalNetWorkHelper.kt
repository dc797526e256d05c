/*
 * Holds one PhysicalServerApi, created through NetworkManager on first access and then reused.
 */
package com.vivo.health.physical.network

import com.vivo.framework.network.NetworkManager

class PhysicalNetWorkHelper {
    companion object {
        val physicalServerApi: PhysicalServerApi by lazy { NetworkManager.getApiService(PhysicalServerApi::class.java) }
    }

}
