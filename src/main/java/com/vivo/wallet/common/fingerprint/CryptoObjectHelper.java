package com.vivo.wallet.common.fingerprint;

import android.hardware.fingerprint.FingerprintManager;
import android.os.Build;
import android.security.keystore.KeyGenParameterSpec;
import android.security.keystore.KeyPermanentlyInvalidatedException;
import android.security.keystore.KeyProperties;
import android.support.annotation.RequiresApi;

import com.vivo.ic.VLog;

import java.security.Key;
import java.security.KeyStore;

import javax.crypto.Cipher;
import javax.crypto.KeyGenerator;

/**
 * Builds an AES cipher for fingerprint authentication and wraps it in a
 * FingerprintManager.CryptoObject; the key lives in the Android keystore.
 */
public class CryptoObjectHelper {

    private static final String TAG = "CryptoObjectHelper";
    // This can be key name you want. Should be unique for the app.
    static final String KEY_NAME = "com.vivo.wallet_authentication_key";
    // We always use this keystore on Android.
    static final String KEYSTORE_NAME = "AndroidKeyStore";
    static final String KEY_ALGORITHM = KeyProperties.KEY_ALGORITHM_AES;
    static final String BLOCK_MODE = KeyProperties.BLOCK_MODE_CBC;
    static final String ENCRYPTION_PADDING = KeyProperties.ENCRYPTION_PADDING_PKCS7;
    /**
     * Resolves to "AES/CBC/PKCS7Padding", which must match the block mode and padding set on the
     * key in createKey or cipher init fails.
     */
    static final String TRANSFORMATION = KEY_ALGORITHM + "/" + BLOCK_MODE + "/" +
            ENCRYPTION_PADDING;

    final KeyStore _keystore;

    public CryptoObjectHelper() throws Exception {

        _keystore = KeyStore.getInstance(KEYSTORE_NAME);
        // The keystore must be loaded before any entry is read or deleted; AndroidKeyStore takes
        // no input stream, so null is passed.
        _keystore.load(null);
    }

    @RequiresApi(api = Build.VERSION_CODES.M)
    public FingerprintManager.CryptoObject buildCryptoObject() throws Exception {

        // Passing true allows one retry if the key is reported as permanently invalidated.
        Cipher cipher = createCipher(true);

        VLog.d(TAG, "after createCipher");


        return new FingerprintManager.CryptoObject(cipher);
    }

    @RequiresApi(api = Build.VERSION_CODES.M)
    Cipher createCipher( boolean retry) throws Exception {

        VLog.d(TAG, "createCipher " + retry);

        // getKey always deletes and regenerates the key, so each cipher gets a new key.
        Key key = getKey();

        Cipher cipher = Cipher.getInstance(TRANSFORMATION);

        try {
            VLog.d(TAG, "before init");

            // Try to use the key
            cipher.init(Cipher.WRAP_MODE, key);
            VLog.d(TAG, "after init");


        } catch (KeyPermanentlyInvalidatedException e) {


            VLog.e(TAG, "init error", e);


            // The retry regenerates the key once; a second failure propagates to the caller
            // unwrapped.
            if (retry) {
                // Key invalid so re-create it
                key = getKey();

                // Create a new Cipher with the key. Try again and this time if we fail
                // we just have to take an error.
                cipher = Cipher.getInstance(TRANSFORMATION);
                cipher.init(Cipher.WRAP_MODE, key);
                VLog.d(TAG, "retry after");

            } else {
                // Without retry, the failure is wrapped with the original exception kept as the
                // cause.
                throw new Exception(
                        "Could not create the cipher for fingerprint authentication.", e);
            }
        }

        return cipher;
    }


    /**
     * Deletes any existing key, creates a new one and returns it.
     */

    @RequiresApi(api = Build.VERSION_CODES.M)
    public Key getKey() throws Exception {
        // Deleting first means an earlier key, including one invalidated by a new fingerprint
        // enrollment, is never reused.
        _keystore.deleteEntry(KEY_NAME);
        Key secretKey;

        VLog.d(TAG, "getKey before");

        VLog.d(TAG, "createKey before");

        createKey();
        VLog.d(TAG, "createKey after");


        VLog.d(TAG, "getKey after");

        // Keystore keys have no password, so null is passed.
        secretKey = _keystore.getKey(KEY_NAME, null);

        return secretKey;
    }


    /**
     * Creates a symmetric key in the Android Key Store which can only be used after the user has
     * authenticated.
     */

    @RequiresApi(api = Build.VERSION_CODES.M)
    public void createKey() throws Exception {

        KeyGenerator keyGenerator = KeyGenerator.getInstance(
                KeyProperties.KEY_ALGORITHM_AES, KEYSTORE_NAME);

        // The key may only be used after the user authenticates; enrolling a new fingerprint then
        // invalidates it permanently, which createCipher sees as
        // KeyPermanentlyInvalidatedException.
        keyGenerator.init(new KeyGenParameterSpec.Builder(KEY_NAME,
                KeyProperties.PURPOSE_ENCRYPT |
                        KeyProperties.PURPOSE_DECRYPT)
                .setBlockModes(BLOCK_MODE)
                .setEncryptionPaddings(ENCRYPTION_PADDING)
                .setUserAuthenticationRequired(true)
                .build());

        keyGenerator.generateKey();

    }
}
