/*
 * Receives integer progress updates and Error reports while a library loads.
 */
package com.vivo.framework.dynamiclib

interface ILoadProgressCallback {
    fun onProgress(progress: Int)
    fun onError(error: Error)
}
