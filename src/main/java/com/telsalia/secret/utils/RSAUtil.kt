package com.telsalia.secret.utils

import android.util.Base64
import java.security.KeyFactory
import java.security.spec.PKCS8EncodedKeySpec
import java.security.spec.X509EncodedKeySpec
import javax.crypto.Cipher

/**
 * RSA (PKCS#1 padding) with Base64 keys and Base64 cipher text. A missing or bad key, or bad
 * input, gives "" and a log line instead of an exception.
 */
object RSAUtil {
    private const val TAG = "Crgt->RSAUtil:"
    private const val TRANSFORMATION = "RSA/ECB/PKCS1Padding"

    /** Encrypts with an X.509 public key. */
    fun encrypt(data: String?, publicKey: String): String {
        if (data.isNullOrEmpty() || publicKey.isEmpty()) {
            CrgtLog.log(TAG, "encrypt: empty data or key")
            return ""
        }
        return try {
            val key = KeyFactory.getInstance("RSA")
                .generatePublic(X509EncodedKeySpec(Base64.decode(publicKey, Base64.NO_WRAP)))
            val cipher = Cipher.getInstance(TRANSFORMATION)
            cipher.init(Cipher.ENCRYPT_MODE, key)
            Base64.encodeToString(cipher.doFinal(data.toByteArray(Charsets.UTF_8)), Base64.NO_WRAP)
        } catch (e: Exception) {
            CrgtLog.log(TAG, "encrypt: $e")
            ""
        }
    }

    /** Decrypts with a PKCS#8 private key. */
    fun decrypt(data: String?, privateKey: String): String {
        if (data.isNullOrEmpty() || privateKey.isEmpty()) {
            CrgtLog.log(TAG, "decrypt: empty data or key")
            return ""
        }
        return try {
            val key = KeyFactory.getInstance("RSA")
                .generatePrivate(PKCS8EncodedKeySpec(Base64.decode(privateKey, Base64.NO_WRAP)))
            val cipher = Cipher.getInstance(TRANSFORMATION)
            cipher.init(Cipher.DECRYPT_MODE, key)
            String(cipher.doFinal(Base64.decode(data, Base64.NO_WRAP)), Charsets.UTF_8)
        } catch (e: Exception) {
            CrgtLog.log(TAG, "decrypt: $e")
            ""
        }
    }
}
