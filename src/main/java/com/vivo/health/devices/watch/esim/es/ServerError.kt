/*
 * Immutable server failure: HTTP status, string business code and message, compared by value.
 */
package com.vivo.health.devices.watch.esim.es

data class ServerError(val httpStatusCode: Int, val businessCode: String, val message: String)
