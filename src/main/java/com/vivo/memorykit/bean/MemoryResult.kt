package com.vivo.memorykit.bean

/**
 * Outcome of a memory request: code is this SDK's result (10000 is success), providerCode the code
 * the memory center answered with (19999 when it was not reached).
 */
data class MemoryResult(
    val code: Int,
    val providerCode: Int,
    val message: String?
)
