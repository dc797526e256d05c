/*
 * Describes a GBA outcome: a result string such as the page URL, an error code, a message and an
 * optional extra payload, with isNoError true only for NO_ERROR.
 */
package com.vivo.health.devices.watch.esim.es

data class GbaResult(
    var result: String,
    var error: GBA_ERROR,
    var errorMessage: String,
    var extra: Any?,
) {
    val isNoError: Boolean
        get() = GBA_ERROR.NO_ERROR == error

    companion object {

        fun createError(error: GBA_ERROR, errorMessage: String): GbaResult {
            return GbaResult("", error, errorMessage = errorMessage, null)
        }

        /**
         * Server failures use ERROR_SERVER_ERROR, keep result empty, and carry the HTTP status and
         * business code in a ServerError extra.
         */
        fun createServerError(
            httpStatusCode: Int,
            businessCode: String,
            errorMessage: String
        ): GbaResult {
            return GbaResult(
                "",
                GBA_ERROR.ERROR_SERVER_ERROR,
                errorMessage,
                extra = ServerError(
                    httpStatusCode = httpStatusCode,
                    businessCode = businessCode,
                    message = errorMessage
                )
            )
        }
    }
}
