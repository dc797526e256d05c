/*
 * Keeps an ordered, concurrent list of watched watch addresses that callers add, check, remove or
 * clear.
 */
package com.vivo.framework.devices.control.bind.companion

import java.util.concurrent.ConcurrentLinkedDeque

/**
 * Description: 记录手表观察列表
 */
internal object CompanionDeviceWatcherCache {
    private val watchedAddresses = ConcurrentLinkedDeque<String>()


    internal fun addDevice(address : String) {
        // Adding an address already present changes nothing, so it keeps its first insertion
        // position.
        if (!watchedAddresses.contains(address)) {
            watchedAddresses.addLast(address)
        }
    }

    internal fun clearAll() {
        watchedAddresses.clear()
    }

    internal fun isWatched(address : String) : Boolean {
        return watchedAddresses.contains(address)
    }

    internal fun removeDevice(address : String) {
        if (watchedAddresses.contains(address)) {
            watchedAddresses.remove(address)
        }
    }
}
