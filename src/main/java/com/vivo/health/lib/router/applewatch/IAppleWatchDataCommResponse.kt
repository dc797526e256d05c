package com.vivo.health.lib.router.applewatch

/**
 * Answer to IAppleWatchDataBleService.requestHealthData. No code of the app calls into it yet, so
 * it declares no callbacks.
 */
interface IAppleWatchDataCommResponse
