package com.telsalia.secret.utils

import android.util.Base64
import javax.crypto.Cipher
import javax.crypto.spec.SecretKeySpec

/**
 * AES-256 (ECB, PKCS#5 padding) of the trip data: the key is the Base64 text of 32 key bytes,
 * the data Base64 cipher text. Any failure gives "".
 */
object AES256Utils {
    fun decrypt(key: String, data: String): String {
        if (key.isEmpty() || data.isEmpty()) {
            return ""
        }
        return try {
            val keyBytes = Base64.decode(key, Base64.NO_WRAP)
            val cipher = Cipher.getInstance("AES/ECB/PKCS5Padding")
            cipher.init(Cipher.DECRYPT_MODE, SecretKeySpec(keyBytes, "AES"))
            String(cipher.doFinal(Base64.decode(data, Base64.NO_WRAP)), Charsets.UTF_8)
        } catch (e: Exception) {
            CrgtLog.log("Crgt->AES256Utils:", "decrypt: $e")
            ""
        }
    }
}
