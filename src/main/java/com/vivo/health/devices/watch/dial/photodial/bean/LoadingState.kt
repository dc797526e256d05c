/*
 * Closed set of singleton loading and saving outcomes, so a when over them can be exhaustive.
 */
package com.vivo.health.devices.watch.dial.photodial.bean

sealed class LoadingState() {
    object Loading:LoadingState()

    object Success:LoadingState()

    object Empty:LoadingState()

    object Finish:LoadingState()

    object StorageNotEnough:LoadingState()

    object SaveFail:LoadingState()
}
