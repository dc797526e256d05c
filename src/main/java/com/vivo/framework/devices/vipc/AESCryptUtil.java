/*
 * AES helpers: each core encrypt/decrypt overload wraps raw key bytes in a SecretKeySpec, gets a
 * Cipher for the given transformation, initialises it in one mode and runs doFinal once. The
 * String overloads, encryptStr/decryptStr and the column helpers all route into the byte-array
 * overloads that take a parameter spec, using AES/CBC/PKCS5Padding and the shared defaultIv, so
 * both directions must use the same key and IV. encryptStr/decryptStr take a Base64 key string and
 * turn any failure into a RuntimeException. The column helpers use defaultKey and return their
 * input unchanged on block-size or padding errors.
 */
package com.vivo.framework.devices.vipc;

import android.util.Base64;

import com.vivo.health.utils.log.LogUtils;

import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.Key;
import java.security.NoSuchAlgorithmException;
import java.security.spec.AlgorithmParameterSpec;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.KeyGenerator;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.SecretKey;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class AESCryptUtil {
    /**
     * Fixed 16-byte initialisation vector; CBC needs exactly the AES block size, and any other
     * length makes cipher.init throw InvalidAlgorithmParameterException.
     */
    public static final byte[] ivBytes = {-128, 40, 68, 91, -93, 28, 82, 41, 48, 21, -42, -59, -126, 46, 94, -51};
    public static final IvParameterSpec defaultIv = new IvParameterSpec(ivBytes);
    /**
     * Key bytes for the column helpers, decoded once at class load; AES accepts only 16, 24 or 32
     * key bytes, and any other length shows up as InvalidKeyException when a column helper
     * initialises its cipher.
     */
    public static final byte[] defaultKey = Base64.decode("\u79d8\u94a5", Base64.DEFAULT);


    /**
     * No length check here; a wrong AES key size is only reported later by Cipher.init.
     */
    public static Key toKey(byte[] key) {
        SecretKey secretKey = new SecretKeySpec(key, "AES");
        return secretKey;
    }

    public static byte[] decrypt(byte[] data, byte[] key, String transformation)
            throws InvalidKeyException, NoSuchAlgorithmException,
            BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {
        Key k = toKey(key);
        Cipher cipher = Cipher.getInstance(transformation);
        cipher.init(Cipher.DECRYPT_MODE, k);
        return cipher.doFinal(data);
    }

    public static byte[] encrypt(byte[] data, byte[] key, String transformation)
            throws InvalidKeyException, NoSuchAlgorithmException,
            BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {
        Key k = toKey(key);
        Cipher cipher = Cipher.getInstance(transformation);
        cipher.init(Cipher.ENCRYPT_MODE, k);
        return cipher.doFinal(data);
    }

    public static byte[] decrypt(byte[] data, byte[] key, String transformation, AlgorithmParameterSpec param)
            throws InvalidAlgorithmParameterException, InvalidKeyException, NoSuchAlgorithmException,
            BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {
        Key k = toKey(key);
        Cipher cipher = Cipher.getInstance(transformation);
        cipher.init(Cipher.DECRYPT_MODE, k, param);
        return cipher.doFinal(data);
    }

    /**
     * Input and output are both Base64: the ciphertext text is decoded, and the plaintext bytes
     * are re-encoded with Android DEFAULT flags, not turned into a UTF-8 string.
     */
    public static String decrypt(String data, byte[] key, String transformation, AlgorithmParameterSpec param)
            throws InvalidAlgorithmParameterException, InvalidKeyException, NoSuchAlgorithmException,
            BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {
        return Base64.encodeToString(decrypt(Base64.decode(data, Base64.DEFAULT), key, transformation, param),
                Base64.DEFAULT);
    }

    public static byte[] encrypt(byte[] data, byte[] key, String transformation, AlgorithmParameterSpec param)
            throws InvalidAlgorithmParameterException, InvalidKeyException, NoSuchAlgorithmException,
            BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {
        Key k = toKey(key);
        Cipher cipher = Cipher.getInstance(transformation);
        cipher.init(Cipher.ENCRYPT_MODE, k, param);
        // With PKCS5Padding the output is rounded up to the next multiple of 16, with a full pad
        // block when already aligned: 5 bytes give 16, and 16 bytes give 32.
        return cipher.doFinal(data);
    }

    /**
     * The data string must itself be Base64, not plain text; encryptStr is the entry point for
     * UTF-8 text.
     */
    public static String encrypt(String data, byte[] key, String transformation, AlgorithmParameterSpec param)
            throws InvalidAlgorithmParameterException, InvalidKeyException, NoSuchAlgorithmException,
            BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {
        return Base64.encodeToString(encrypt(Base64.decode(data, Base64.DEFAULT), key, transformation, param),
                Base64.DEFAULT);
    }

    /**
     * size is in bits: 128 gives a 16-byte key and 256 a 32-byte one; an unsupported size makes
     * init throw InvalidParameterException.
     */
    public static byte[] initkey(int size) throws NoSuchAlgorithmException {
        KeyGenerator kg = KeyGenerator.getInstance("AES");
        kg.init(size);

        SecretKey secretKey = kg.generateKey();
        return secretKey.getEncoded();
    }


    /**
     * encryptStr
     *
     * @param dataStr
     *          need encrypt string
     * @param keyStr
     *          key string
     */
    public static String encryptStr(String dataStr, String keyStr) {
        try {
            LogUtils.d("AESCryptUtil", "encryptStr dataStr length:" + dataStr.length());
            byte[] encrypt = encrypt(dataStr.getBytes("UTF-8"), Base64.decode(keyStr, Base64.DEFAULT), "AES/CBC/PKCS5Padding", defaultIv);
            // java.util's basic encoder emits one unbroken line, unlike the Android DEFAULT
            // encoding used elsewhere; 16 cipher bytes become 24 characters.
            String result = java.util.Base64.getEncoder().encodeToString(encrypt);
            LogUtils.d("AESCryptUtil", "encryptStr result:" + result);
            return result;
        } catch (Exception e) {
            throw new RuntimeException("encrypt fail,cause by", e);
        }

    }

    /**
     * The result alone does not show which path ran, because on block-size or padding errors the
     * original bytes come back.
     */
    public static byte[] encryptColumnByAES(byte[] orgBytes) {
        try {
            return encrypt(orgBytes, defaultKey, "AES/CBC/PKCS5Padding", defaultIv);
        } catch (IllegalBlockSizeException | BadPaddingException exception) {
            // Swallow specific exceptions
            return orgBytes; // Return the original bytes in case of exception
        } catch (Exception e) {
            // Handle other exceptions
            throw new RuntimeException("encrypt fail,cause by", e);
        }
    }



    /**
     * decryptStr
     *
     * @param dataStr
     *          need decrypt string
     * @param keyStr
     *          key string
     */
    public static String decryptStr(String dataStr, String keyStr) {
        try {
            byte[] decrypt = decrypt(Base64.decode(dataStr, Base64.DEFAULT), Base64.decode(keyStr, Base64.DEFAULT), "AES/CBC/PKCS5Padding", defaultIv);
            // Plaintext is read back as UTF-8, matching encryptStr.
            return new String(decrypt, "UTF-8");
        } catch (Exception e) {
            throw new RuntimeException("decrypt fail,cause by", e);
        }
    }

    /**
     * decryptColumnByAES
     *
     * @param cipherData
     *          need decrypt bytes
     * @return the plainText byte array
     */
    public static byte[] decryptColumnByAES(byte[] cipherData) {
        try {
            return decrypt(cipherData, defaultKey, "AES/CBC/PKCS5Padding", defaultIv);
        } catch (IllegalBlockSizeException | BadPaddingException exception) {
            // Input that is not a whole number of 16-byte blocks, or whose padding fails to check,
            // is returned as is; for example, a 10-byte value comes back unchanged.
            return cipherData;
        } catch (Exception e) {
            throw new RuntimeException("encrypt fail,cause by", e);
        }
    }
}
