package com.vivo.framework.upload

/**
 * Follows the progress of an upload task.
 */
interface IUploadTaskObserver<T> {
    /** Whether the observer wants progress also while the screen is off. */
    fun isScreenOff(): Boolean

    fun onProgress(progressInfo: T?)
}
