package com.vivo.memorykit.callback

import com.vivo.memorykit.bean.MemoryResult

/**
 * Receives the outcome of an asynchronous memory request, on the main thread.
 */
fun interface IMemoryCallback {
    fun onResult(result: MemoryResult)
}
