package com.vivo.health.devices.watch.esim.es

import android.annotation.SuppressLint
import android.util.Base64

import java.security.MessageDigest

/**
 * extension functions for Crypt helpers
 */
@SuppressLint("SecDev_Crypto_03")
fun ByteArray.md5(): ByteArray {
    return MessageDigest.getInstance("MD5").digest(this)
}

fun ByteArray.sha256(): ByteArray {
    return MessageDigest.getInstance("SHA-256").digest(this)
}

fun ByteArray.encodeByBase64(): String {
    // NO_WRAP keeps the result on one line with no trailing newline.
    return Base64.encodeToString(this, Base64.NO_WRAP)
}

fun ByteArray.toHexString(): String {
    // Each byte becomes two lowercase hex digits, so a negative byte such as -1 gives "ff" and the
    // output is twice the array length.
    return joinToString("") { String.format("%02x", it) }
}

/**
 * The GBA pieces: identities derived from the IMSI, the USIM AKA run, HTTP digest responses and
 * the NAF key derivation.
 */
class Gbas {
    companion object {
        /** ES interface version sent in the ES-Version header. */
        const val version = "1.0"

        /** ES-APP-ID and ES-APP-Key issued by the operator; set with -Desim.es.appId / -Desim.es.appKey. */
        val clientId: String get() = System.getProperty("esim.es.appId", "")
        val clientSecret: String get() = System.getProperty("esim.es.appKey", "")

        private const val AKA_SUCCESS = 0xDB
        private const val FC_KDF = 0x01

        class IccAuthResult(val res: ByteArray, val ck: ByteArray, val ik: ByteArray)

        class ResponseParam(
            val username: String,
            val realm: String,
            val password: String,
            val method: String,
            val uri: String,
            val nonce: String,
            val nc: String,
            val cnonce: String,
            val qop: String,
            val algorithm: String,
            /** When set (AKA: the RES), used as the password bytes instead of [password]. */
            val rawPassword: ByteArray?,
        )

        private fun padMnc(mnc: String): String = if (mnc.length == 2) "0$mnc" else mnc

        /** IMPI from the IMSI, with the MNC as given. */
        fun buildImpiRaw(imsi: String, mcc: String, mnc: String): String =
            "$imsi@ims.mnc$mnc.mcc$mcc.3gppnetwork.org"

        /** IMPI from the IMSI, with a three-digit MNC. */
        fun buildImpi(imsi: String, mcc: String, mnc: String): String =
            "$imsi@ims.mnc${padMnc(mnc)}.mcc$mcc.3gppnetwork.org"

        fun buildSipUri(imsi: String, mcc: String, mnc: String): String =
            "sip:" + buildImpi(imsi, mcc, mnc)

        /** RAND: the first half of the decoded BSF nonce (RAND || AUTN). */
        fun getFirstHalf(nonce: ByteArray): ByteArray = nonce.copyOfRange(0, nonce.size / 2)

        /**
         * Runs AKA on the USIM with RAND and AUTN from the base64 [nonce]; null when the card
         * gives no successful answer.
         */
        fun runIccAuth(nonce: String, dep: GbaDep): IccAuthResult? {
            val bytes = nonce.decodeByBase64()
            if (bytes.size < 32) {
                GbaLog.w("Gbas", "nonce too short:${bytes.size}")
                return null
            }
            val rand = bytes.copyOfRange(0, 16)
            val autn = bytes.copyOfRange(16, 32)
            val challenge = byteArrayOf(rand.size.toByte()) + rand + byteArrayOf(autn.size.toByte()) + autn
            val answer = dep.iccAuth(challenge.encodeByBase64())
            if (answer.isNullOrEmpty()) {
                GbaLog.w("Gbas", "no icc auth answer")
                return null
            }
            val data = answer.decodeByBase64()
            if (data.isEmpty() || (data[0].toInt() and 0xff) != AKA_SUCCESS) {
                GbaLog.w("Gbas", "icc auth failed, tag:${if (data.isEmpty()) -1 else data[0].toInt() and 0xff}")
                return null
            }
            var pos = 1
            fun next(): ByteArray? {
                if (pos >= data.size) return null
                val len = data[pos].toInt() and 0xff
                if (pos + 1 + len > data.size) return null
                val field = data.copyOfRange(pos + 1, pos + 1 + len)
                pos += 1 + len
                return field
            }
            val res = next() ?: return null
            val ck = next() ?: return null
            val ik = next() ?: return null
            return IccAuthResult(res, ck, ik)
        }

        private fun md5Hex(s: ByteArray): String = s.md5().toHexString()

        /** HTTP digest response (RFC 2617 / RFC 3310) for [p]. */
        fun digestResponse(p: ResponseParam): String {
            val password = p.rawPassword ?: p.password.toByteArray()
            val ha1 = md5Hex("${p.username}:${p.realm}:".toByteArray() + password)
            val ha2 = if (p.qop.equals("auth-int", ignoreCase = true)) {
                md5Hex("${p.method}:${p.uri}:${md5Hex(ByteArray(0))}".toByteArray())
            } else {
                md5Hex("${p.method}:${p.uri}".toByteArray())
            }
            return if (p.qop.isEmpty()) {
                md5Hex("$ha1:${p.nonce}:$ha2".toByteArray())
            } else {
                md5Hex("$ha1:${p.nonce}:${p.nc}:${p.cnonce}:${p.qop}:$ha2".toByteArray())
            }
        }

        /**
         * Ks_NAF = KDF(Ks, P0, P1, P2, NAF_Id) with Ks = CK || IK, HMAC-SHA-256 over
         * FC || P0 || L0 || P1 || L1 ...; returned base64, the NAF digest password.
         */
        fun deriveNafKey(
            iccAuth: IccAuthResult,
            p0: String,
            p1: ByteArray,
            p2: ByteArray,
            nafId: ByteArray
        ): String {
            val ks = iccAuth.ck + iccAuth.ik
            val out = java.io.ByteArrayOutputStream()
            out.write(FC_KDF)
            for (p in listOf(p0.toByteArray(), p1, p2, nafId)) {
                out.write(p)
                out.write((p.size shr 8) and 0xff)
                out.write(p.size and 0xff)
            }
            val mac = javax.crypto.Mac.getInstance("HmacSHA256")
            mac.init(javax.crypto.spec.SecretKeySpec(ks, "HmacSHA256"))
            return mac.doFinal(out.toByteArray()).encodeByBase64()
        }
    }
}
