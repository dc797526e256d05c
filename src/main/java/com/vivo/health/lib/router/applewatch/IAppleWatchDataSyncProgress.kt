package com.vivo.health.lib.router.applewatch

/**
 * Listener that IAppleWatchDataBleService registers for the progress of a health data sync. No
 * code of the app calls into it yet, so it declares no callbacks.
 */
interface IAppleWatchDataSyncProgress
