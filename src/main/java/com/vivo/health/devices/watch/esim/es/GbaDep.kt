package com.vivo.health.devices.watch.esim.es

/**
 * What the GBA exchange needs from the platform: the TLS cipher suite negotiated with a host, and
 * the USIM authentication of a base64 EAP-AKA challenge (the base64 answer, or null).
 */
interface GbaDep {
    fun cipherSuiteFor(hostname: String): String

    fun iccAuth(challenge: String): String?
}
