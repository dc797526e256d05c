package com.vivo.framework.dynamiclib

/**
 * Why loading a dynamic library failed.
 */
enum class Error {
    PARAM_ERROR,
    EXCEPTION,
    CANCEL_ERROR,
    DOWNLOAD_ERROR,
    DB_ERROR,
    VERIFY_ERROR,
    LOAD_ERROR
}
