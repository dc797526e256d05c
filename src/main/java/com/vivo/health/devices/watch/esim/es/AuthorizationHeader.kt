/*
 * Parses a digest-style header string into a key-to-value map, reading quoted pairs first and then
 * unquoted ones, and offers lookup by key.
 */
package com.vivo.health.devices.watch.esim.es

class AuthorizationHeader {
    val headers = mutableMapOf<String, String>()

    fun getHeader(key: String) = headers[key]

    companion object {
        val KEY_USERNAME = "username"
        val KEY_REALM = "realm"
        val KEY_NONCE = "nonce"
        val KEY_URI = "uri"
        val KEY_RESPONSE = "response"
        val KEY_ALGORITHM = "algorithm"
        val KEY_OPAQUE = "opaque"
        val KEY_QOP = "qop"

        fun parse(headerStr: String): AuthorizationHeader {
            val header = AuthorizationHeader()

            // quoted values: key="value"
            Regex("(\\w+)\\s*=\\s*\"([^\"]+)\"").findAll(headerStr).forEach {
                header.headers[it.groupValues[1]] = it.groupValues[2]
            }

            // unquoted values: key=value
            Regex("(\\w+)\\s*=\\s*([^\"][^\\s,]+),*").findAll(headerStr).forEach {
                header.headers[it.groupValues[1]] = it.groupValues[2]
            }

            return header
        }
    }
}
