/*
 * Wraps a possibly null ILoadProgressCallback so the target sees strictly rising progress within
 * 0..100 and at most one error, and gets no error after progress 100 was reported.
 */
package com.vivo.framework.dynamiclib.impl

import com.vivo.framework.dynamiclib.Error
import com.vivo.framework.dynamiclib.ILoadProgressCallback
import com.vivo.health.utils.log.LogUtils

/**
 * 一个包装的callback，用于归一化callback
 *
 */
open class NormalizedCb(private val target: ILoadProgressCallback?): ILoadProgressCallback {
    /**
     * Set only by onError; after progress 100, later progress calls stop anyway because no value
     * can exceed 100.
     */
    private var finished = false
    private var lastProgress = -1

    // onError和onProgress(100)只能调用一次
    override fun onError(error: Error) {
        if (!finished && lastProgress != 100) {
            finished = true
            LogUtils.d(tag, "onError:$error $target")
            target?.onError(error)
        }
    }
    // 调用规则：
    // 1. 只要lastProgress < progress [0, 100]都会被回调； progress < lastProgress的不回调；
    // 2. 当progress == 100后，后续都不会被回调
    override fun onProgress(progress: Int) {
        if (progress < 0 || progress > 100) return
        // Example: the calls 10, 5, 30, 30 forward only 10 and 30; after onError, finished blocks
        // every further progress call.
        if (!finished && progress > lastProgress) {
            lastProgress = progress
            LogUtils.d(tag, "onProgress:$progress $target")
            target?.onProgress(progress)
        }
    }

    private companion object {
        const val tag = "LibLoader:NormalizedCb"
    }
}
