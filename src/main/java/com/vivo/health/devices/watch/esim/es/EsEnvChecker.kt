/*
 * Groups the exceptions that report an unusable environment: an open base class that mirrors the
 * four standard Exception constructors, and a permission variant whose message is "permission:"
 * plus the permission name.
 */
package com.vivo.health.devices.watch.esim.es

class EsEnvChecker {
    open class InvalidEnvException : Exception {
        constructor(message: String?) : super(message)
        constructor(message: String?, cause: Throwable?) : super(message, cause)
        constructor(cause: Throwable?) : super(cause)
        constructor(
            message: String?,
            cause: Throwable?,
            enableSuppression: Boolean,
            writableStackTrace: Boolean
        ) : super(message, cause, enableSuppression, writableStackTrace)
    }

    class InvalidPermissionException(permission: String) :
        InvalidEnvException("permission:$permission")
}
