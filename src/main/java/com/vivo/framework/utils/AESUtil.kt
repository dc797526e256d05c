/*
 * Encrypts and decrypts strings with an AES key kept in the Android Keystore under one fixed
 * alias, using CBC mode with PKCS7 padding. encryptString turns text into UTF-8, uses the stored
 * key or generates one, and lets the cipher pick a random IV. It returns Base64 of the IV followed
 * by the ciphertext. decryptString reverses this, splitting off the first 16 bytes as the IV. The
 * string methods return an empty string rather than null when input, key or cipher result is
 * missing, while caught cipher failures in the byte methods become null.
 */
package com.vivo.framework.utils

import android.security.keystore.KeyGenParameterSpec
import android.security.keystore.KeyProperties
import android.text.TextUtils
import android.util.Base64
import com.vivo.health.utils.log.LogUtils
import java.io.IOException
import java.nio.charset.StandardCharsets
import java.security.InvalidAlgorithmParameterException
import java.security.InvalidKeyException
import java.security.KeyStore
import java.security.KeyStoreException
import java.security.NoSuchAlgorithmException
import java.security.UnrecoverableEntryException
import java.security.cert.CertificateException
import javax.crypto.BadPaddingException
import javax.crypto.Cipher
import javax.crypto.IllegalBlockSizeException
import javax.crypto.KeyGenerator
import javax.crypto.NoSuchPaddingException
import javax.crypto.SecretKey
import javax.crypto.spec.IvParameterSpec

object AESUtil {

    /**
     * 解密
     * @param decryptBytes
     * @param decryptKey
     * @return
     */
    fun decryptBytes(decryptBytes: ByteArray?, decryptKey: SecretKey?): ByteArray? {
        return try {
            //depart data bytes and iv bytes
            val ivBytes = decryptBytes?.copyOfRange(0, 16)
            val dataBytes = decryptBytes?.copyOfRange(16, decryptBytes.size)
            // initialize Cipher
            val cipher = Cipher.getInstance("AES/CBC/PKCS7PADDING")
            // initialize cipher and pass iv info in.
            cipher?.init(Cipher.DECRYPT_MODE, decryptKey, IvParameterSpec(ivBytes))
            // start decrypt
            cipher?.doFinal(dataBytes)
        } catch (e: NoSuchPaddingException) {
            // Only these cipher exceptions are turned into null; any other exception leaves the
            // method.
            null
        } catch (e: NoSuchAlgorithmException) {
            null
        } catch (e: InvalidAlgorithmParameterException) {
            null
        } catch (e: InvalidKeyException) {
            null
        } catch (e: BadPaddingException) {
            null
        } catch (e: IllegalBlockSizeException) {
            null
        }
    }

    /**
     * 解密字符串
     * @param decryptString
     * @return
     */
    @Throws(
        IOException::class,
        KeyStoreException::class,
        NoSuchAlgorithmException::class,
        UnrecoverableEntryException::class,
        CertificateException::class
    )
    fun decryptString(decryptString: String?): String? {
        // Null or empty input returns an empty string, not null.
        if (decryptString == null ||  TextUtils.isEmpty(decryptString)){
            return ""
        }
        val key: SecretKey? = getKeyFromKeyStore("vivohealth")
        return if (key != null){
            // The Base64 flags match those used in encryptString, so the bytes round-trip.
            val decryptBytes = decryptBytes(Base64.decode(decryptString, Base64.URL_SAFE or Base64.CRLF or Base64.NO_WRAP), key)
            // A failed or empty decryption also yields an empty string, so callers cannot tell it
            // apart from empty input.
            if (decryptBytes == null || decryptBytes.size == 0){
                ""
            }else{
                 String(decryptBytes, StandardCharsets.UTF_8)
            }
        }else{
            ""
        }
    }

    /**
     * 加密
     * @param encryptBytes
     * @param encryptKey
     * @return
     */
    fun encryptBytes(encryptBytes: ByteArray?, encryptKey: SecretKey?): ByteArray? {
        return try {
            // Null or empty plaintext returns null before any cipher is created, and encryptString
            // turns that into an empty string.
            if (encryptBytes == null || encryptBytes.isEmpty()) {
                return null
            }
            //returns a Cipher instance that implements the specified transformation.
            val cipher = Cipher.getInstance("AES/CBC/PKCS7PADDING")
            // initialize
            cipher?.init(Cipher.ENCRYPT_MODE, encryptKey)
            // do encrypt
            val finalBytes = cipher?.doFinal(encryptBytes)
            // get iv bytes(must store with encrypted bytes, or else later u can't do decrypt work)
            val ivBytes = cipher?.iv
            // combine iv bytes with encrypted bytes
            ivBytes!! + finalBytes!!
        } catch (e: NoSuchPaddingException) {
            LogUtils.d("AESUtil", "NoSuchPaddingException:$e")
            null
        } catch (e: NoSuchAlgorithmException) {
            LogUtils.d("AESUtil", "NoSuchAlgorithmException:$e")
            null
        } catch (e: InvalidAlgorithmParameterException) {
            LogUtils.d("AESUtil", "InvalidAlgorithmParameterException:$e")
            null
        } catch (e: InvalidKeyException) {
            LogUtils.d("AESUtil", "InvalidKeyException:$e")
            null
        } catch (e: BadPaddingException) {
            LogUtils.d("AESUtil", "BadPaddingException:$e")
            null
        } catch (e: IllegalBlockSizeException) {
            LogUtils.d("AESUtil", "IllegalBlockSizeException:$e")
            null
        }
    }


    /**
     * 从Android系统KeyStore中获取SecretKey
     * @param alias 密钥的别名
     * @return
     * @throws Exception
     */
    @Throws(
        IOException::class,
        KeyStoreException::class,
        NoSuchAlgorithmException::class,
        UnrecoverableEntryException::class,
        CertificateException::class
    )
    fun getKeyFromKeyStore(alias: String): SecretKey? {
        val mKeyStore = KeyStore.getInstance("AndroidKeyStore")
        mKeyStore.load(null)
        // Returns null when the keystore holds no entries at all. Otherwise the entry under alias
        // is read and cast to a secret key entry.
        val hasKey = mKeyStore.aliases().hasMoreElements()
        return if (!hasKey) {
            null
        } else (mKeyStore.getEntry(
            alias,
            KeyStore.PasswordProtection(null)
        ) as KeyStore.SecretKeyEntry).secretKey
    }

    /**
     * 生成KeyGenerator密钥生成器
     * @return
     * @throws Exception
     */
    fun createKeyGenerator(alias: String): KeyGenerator {
        val keyGenerator =
            KeyGenerator.getInstance(KeyProperties.KEY_ALGORITHM_AES, "AndroidKeyStore")
        // The spec allows encrypt and decrypt with CBC and PKCS7 padding, matching the
        // transformation used by the byte methods. The key works without user authentication.
        val keyGenParameterSpec =
            KeyGenParameterSpec.Builder(
                alias,
                KeyProperties.PURPOSE_ENCRYPT or KeyProperties.PURPOSE_DECRYPT
            )
                .setBlockModes(KeyProperties.BLOCK_MODE_CBC)
                .setUserAuthenticationRequired(false) //if want to set unlock screen validate
                .setEncryptionPaddings(KeyProperties.ENCRYPTION_PADDING_PKCS7)
                .build()
        keyGenerator.init(keyGenParameterSpec)
        return keyGenerator
    }

    /**
     * 生成key
     * 注意 每次生成的key都不同 无法加密解密
     * @return
     */
    fun generateKey2(): SecretKey {
        // Generating through the Android Keystore provider stores the new key under the alias and
        // replaces any earlier key there, so data encrypted with the old key no longer decrypts.
        return createKeyGenerator("vivohealth").generateKey()
    }

    /**
     * 加密
     * @param encryptString
     * @return
     */
    fun encryptString(encryptString: String?): String? {
        if (encryptString == null ||  TextUtils.isEmpty(encryptString)){
            return ""
        }
        val encryptBytes: ByteArray? = encryptString.toByteArray(StandardCharsets.UTF_8)
        // A key is generated only when none is stored under the alias yet.
        val keyStore = KeyStore.getInstance("AndroidKeyStore").apply { load(null) }
        // The key is read only when the alias exists. Otherwise a new key is generated and stored
        // before encryption.
        val storedKey: SecretKey? = if (keyStore.containsAlias("vivohealth")) getKeyFromKeyStore("vivohealth") else null
        val encryptKeyed: ByteArray? = encryptBytes(encryptBytes, storedKey ?: generateKey2())
        return if (encryptKeyed == null || encryptKeyed.size == 0){
            ""
        }else{
            // URL_SAFE, CRLF and NO_WRAP give a single-line, URL-safe string, and decryptString
            // decodes with the same flags.
            Base64.encodeToString(encryptKeyed, Base64.URL_SAFE or Base64.CRLF or Base64.NO_WRAP)
        }
    }



}
