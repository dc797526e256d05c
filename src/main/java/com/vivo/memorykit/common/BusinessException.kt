package com.vivo.memorykit.common

/**
 * A failure that carries the result code it is reported with.
 */
class BusinessException(
    val code: Int,
    message: String?,
    cause: Throwable? = null
) : Exception(message, cause)
