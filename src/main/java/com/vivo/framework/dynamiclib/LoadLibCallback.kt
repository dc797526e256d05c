/*
 * Callback with no wrapped callback that removes the library's entry from the loader's loadingJobs
 * when progress reaches 100 or an error arrives, so the same group and version can be loaded
 * again.
 */
package com.vivo.framework.dynamiclib

import com.vivo.framework.dynamiclib.impl.NormalizedCb

class LoadLibCallback(private val loader: LibLoader, private val libInfo: LibInfo) : NormalizedCb(null) {

    override fun onError(error: Error) {
        super.onError(error)
        loader.loadingJobs.remove(
            loader.buildLibKey(libInfo.groupId, libInfo.version)
        )
    }

    override fun onProgress(progress: Int) {
        super.onProgress(progress)
        if (100 == progress){
            loader.loadingJobs.remove(
                loader.buildLibKey(libInfo.groupId, libInfo.version)
            )
        }
    }
}
