package com.vivo.health.devices.watch.esim.es

/**
 *
 * ES Extra Request header
 * these headers would be Included all requests:
 *  "ES-Version": version,
 *  "ES-Req-ID": reqId,    // a unique id(*)
 *  "ES-Timestamp": timeStamp, // client timestamp(*)
 *  "ES-Signature": signature, //(*)
 *
 *  ES-APP-ID： <app-id>
 *  ES-APP-key: <app-key>
 */
internal class EsExtraHeaders(
    val version: String,
    val reqId: String,
    var timestamp: Long,
    val appId: String,
    val appKey: String,
    var signature: String,
) {
    /**
     * The signature here is current only if updateSignature ran after the last timestamp change,
     * since timestamp is mutable.
     */
    fun toHeaders(): Map<String, String> {
        return mapOf(
            "ES-Version" to version,
            "ES-Req-ID" to reqId,
            "ES-Signature" to signature,
            "ES-Timestamp" to timestamp.toString(),
            "ES-APP-ID" to appId,
            "ES-APP-Key" to appKey,
        )
    }

    /**
     * Timestamp is refreshed first because the signature covers it; call before each send so both
     * headers match.
     */
    fun updateSignature() {
        timestamp = System.currentTimeMillis()
        signature = computeSignature(
            reqId = reqId,
            appId = appId,
            timestamp = timestamp,
            appKey = appKey
        )
    }

    companion object {
        /**
         *  computed signature with algorithm sha256.
         *  sha param string must be [ reqId + appId + timestamp + appKey ].
         *  METHOD:
         *  The Digest of the algorithm ：
         *  --）Using the SHA-256 algorithm
         *  --）String encoder：UTF-8
         *  --）Output string as hexadecimal number
         */
        private fun computeSignature(
            reqId: String,
            appId: String,
            timestamp: Long,
            appKey: String
        ): String {
            // Plain concatenation without separators: reqId r1, appId a2, timestamp 1000, appKey k
            // hash the string r1a21000k.
            return "$reqId$appId${timestamp}$appKey".toByteArray(Charsets.UTF_8).sha256()
                .toHexString()
        }


        /**
         * Signs with the caller's timestamp, not the clock, so the result is repeatable for a
         * given input.
         */
        fun create(
            version: String,
            reqId: String,
            timestamp: Long,
            appId: String,
            appKey: String,
        ): EsExtraHeaders {
            val signature = computeSignature(
                reqId = reqId,
                appId = appId,
                timestamp = timestamp,
                appKey = appKey,
            )
            return EsExtraHeaders(
                version = version,
                reqId = reqId,
                timestamp = timestamp,
                appId = appId,
                appKey = appKey,
                signature = signature
            )
        }
    }
}
