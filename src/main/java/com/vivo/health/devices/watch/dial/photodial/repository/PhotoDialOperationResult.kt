/*
 * Holds a photo-dial outcome: either typed data, or an error code with a message.
 */
package com.vivo.health.devices.watch.dial.photodial.repository

sealed class PhotoDialOperationResult<out T> {
    data class Success<out T>(val data: T) : PhotoDialOperationResult<T>()

    data class Fail(val errCode: Int, val errMsg: String = "unknown") : PhotoDialOperationResult<Nothing>()
}
