package com.vivo.framework.dynamiclib.impl

/**
 * Loading a dynamic library stopped at a step; the message names the error.
 */
class LoadingException(message: String) : Exception(message)
