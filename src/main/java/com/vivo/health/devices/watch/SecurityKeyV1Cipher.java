/*
 * Wraps the security key SDK cipher behind the Cipher interface, turning strings into Base64 text
 * of AES ciphertext and back. The constructor builds the SDK cipher once; if that fails the field
 * stays null and both methods fall back instead of throwing. Encryption reports any failure as
 * null, while decryption hands back its input unchanged, so a failed decrypt returns the same
 * Base64 text it was given.
 */
package com.vivo.health.devices.watch;

import android.content.Context;
import android.text.TextUtils;
import android.util.Base64;

import com.vivo.framework.utils.LogUtils;
import com.vivo.seckeysdk.SecurityKeyCipher;
import com.vivo.seckeysdk.utils.SecurityKeyException;
import com.vivo.vipc.internal.crypt.Cipher;

import java.io.UnsupportedEncodingException;

public class SecurityKeyV1Cipher implements Cipher {
    private final String tag = "SecurityKeyV1Cipher";
    /**
     * Null when construction failed; encrypt and decrypt check it before each use.
     */
    private SecurityKeyCipher cipher;
    private final int version = 1;

    SecurityKeyV1Cipher(Context context) {
        try {
            // Any failure here, including Errors such as NoSuchMethodError, is caught and logged,
            // so construction never throws; if setCipherMode fails after getInstance succeeded,
            // cipher stays non-null with its mode unset.
            this.cipher = SecurityKeyCipher.getInstance(context, null);
            this.cipher.setCipherMode(4);
        } catch (SecurityKeyException e) {
            LogUtils.d("SecurityKeyV1Cipher", "CipherHolder: SecurityKeyException e=" + e);
            e.printStackTrace();
        } catch (Exception e) {
            LogUtils.d("SecurityKeyV1Cipher", "CipherHolder: Exception e=" + e);
            e.printStackTrace();
        } catch (NoSuchMethodError e) {
            LogUtils.d("SecurityKeyV1Cipher", "CipherHolder: NoSuchMethodError e=" + e);
            e.printStackTrace();
        } catch (Error e) {
            LogUtils.d("SecurityKeyV1Cipher", "CipherHolder: Error e=" + e);
            e.printStackTrace();
        }

    }

    @Override
    public String encrypt(String data) {
        // Null or empty input comes back as is, so encrypt("") gives "" and encrypt(null) gives
        // null.
        if (TextUtils.isEmpty(data)) {
            LogUtils.d("SecurityKeyV1Cipher", "encrypt: data=null");
            return data;
        } else if (this.cipher == null) {
            LogUtils.d("SecurityKeyV1Cipher", "encrypt: mSecurityKeyCipher=null");
            return null;
        } else {
            try {
                // Encodes the text as UTF-8, encrypts those bytes, then Base64-encodes with flag 0
                // (Base64.DEFAULT), whose output can contain line breaks for long ciphertexts.
                data = new String(Base64.encode(this.cipher.aesEncrypt(data.getBytes("UTF-8")), 0));
            } catch (SecurityKeyException e) {
                LogUtils.d("SecurityKeyV1Cipher", "encrypt: SecurityKeyException e=" + e);
                e.printStackTrace();
                return null;
            } catch (UnsupportedEncodingException e) {
                LogUtils.d("SecurityKeyV1Cipher", "encrypt: UnsupportedEncodingException e=" + e);
                e.printStackTrace();
                return null;
            } catch (Exception e) {
                LogUtils.d("SecurityKeyV1Cipher", "encrypt: Exception e=" + e);
                e.printStackTrace();
                return null;
            } catch (NoSuchMethodError e) {
                LogUtils.d("SecurityKeyV1Cipher", "encrypt: NoSuchMethodError e=" + e);
                e.printStackTrace();
                return null;
            } catch (Error e) {
                LogUtils.d("SecurityKeyV1Cipher", "decrypt: Error e=" + e);
                e.printStackTrace();
                return null;
            }

            LogUtils.d("SecurityKeyV1Cipher", "encrypt: result=" + data);
            return data;
        }
    }

    @Override
    public String decrypt(String data) {
        if (TextUtils.isEmpty(data)) {
            LogUtils.d("SecurityKeyV1Cipher", "decrypt: data=null");
            return data;
        } else {
            LogUtils.d("SecurityKeyV1Cipher", "decrypt: data=" + data);
            if (this.cipher == null) {
                LogUtils.d("SecurityKeyV1Cipher", "decrypt: mSecurityKeyCipher=null");
                // Without a cipher the input comes back unchanged, unlike encrypt, which returns
                // null in the same case.
                return data;
            } else {
                // Every failure below is logged and swallowed, so the method then returns the
                // original Base64 input; a null result from aesDecrypt does the same.
                try {
                    // Decoding with flag 0 also accepts the line breaks that encrypt's DEFAULT
                    // encoding may insert.
                    byte[] result = this.cipher.aesDecrypt(Base64.decode(data, 0));
                    if (result != null) {
                        // The decrypted bytes are turned into text with the platform default
                        // charset.
                        data = new String(result);
                    }
                } catch (SecurityKeyException e) {
                    LogUtils.d("SecurityKeyV1Cipher", "decrypt: SecurityKeyException e=" + e);
                    e.printStackTrace();
                } catch (Exception e) {
                    LogUtils.d("SecurityKeyV1Cipher", "decrypt: Exception e=" + e);
                    e.printStackTrace();
                } catch (NoSuchMethodError e) {
                    LogUtils.d("SecurityKeyV1Cipher", "decrypt: NoSuchMethodError e=" + e);
                    e.printStackTrace();
                } catch (Error e) {
                    LogUtils.d("SecurityKeyV1Cipher", "decrypt: Error e=" + e);
                    e.printStackTrace();
                }

                // the decrypted plaintext is not written to the log
                LogUtils.d("SecurityKeyV1Cipher", "decrypt: result length=" + data.length());
                return data;
            }
        }
    }

}
