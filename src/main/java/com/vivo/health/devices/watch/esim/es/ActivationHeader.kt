/*
 * Mutable map of activation header values, keyed by the SESSIONID and AUTHCODE constants.
 */
package com.vivo.health.devices.watch.esim.es

class ActivationHeader {
    val headers = mutableMapOf<String, String>()

    companion object {
        val KEY_SESSIONID = "SESSIONID"
        val KEY_AUTHCODE = "AUTHCODE"
    }
}
