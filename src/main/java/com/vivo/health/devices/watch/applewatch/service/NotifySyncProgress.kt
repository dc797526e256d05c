/*
 * Notifies every sync progress listener, but only while syncProgressEnabled is set.
 */
package com.vivo.health.devices.watch.applewatch.service

internal fun AppleWatchBleServiceImpl.notifySyncProgress() {
    if (syncProgressEnabled) {
        syncProgressListeners.forEach {
            it.onSyncProgress()
        }
    }
}
