/*
 * Wraps SecurityKeyCipher. encrypt runs the UTF-8 bytes through aesEncrypt and Base64-encodes the
 * output, and decrypt Base64-decodes and runs aesDecrypt. On failure the two differ: encrypt
 * returns null, while decrypt returns its input unchanged.
 */
package com.vivo.vipc.internal.crypt;

import android.content.Context;
import android.text.TextUtils;
import android.util.Base64;

import com.vivo.seckeysdk.SecurityKeyCipher;
import com.vivo.seckeysdk.utils.SecurityKeyException;
import com.vivo.vipc.internal.utils.LogUtils;

import java.io.UnsupportedEncodingException;

class DefaultCipher implements Cipher {

    private final String tag = "DefaultCipher";

    private final int cipherType = 0x0000000000000001;

    private SecurityKeyCipher securityKeyCipher;

    /**
     * Every Exception and Error is caught, so construction never throws; if getInstance fails the
     * field stays null. It is assigned before setCipherMode runs, so a failure there leaves a
     * cipher without that mode set.
     */
    DefaultCipher(Context context) {
        try {
            securityKeyCipher = SecurityKeyCipher.getInstance(context, null);
            securityKeyCipher.setCipherMode(4);
        } catch (SecurityKeyException e) {
            LogUtils.e(tag,"CipherHolder: SecurityKeyException e=" + e);
        } catch (Exception e) {
            LogUtils.e(tag,"CipherHolder: Exception e=" + e);
        } catch (NoSuchMethodError e) {
            LogUtils.e(tag,"CipherHolder: NoSuchMethodError e=" + e);
        } catch (Error e) {
            LogUtils.e(tag,"CipherHolder: Error e=" + e);
        }
    }

    @Override
    public String encrypt(String data) {
        // Null or empty input is returned as is, before any use of the cipher.
        if (TextUtils.isEmpty(data)) {
            LogUtils.d(tag, "encrypt: data=null");
            return data;
        }

        LogUtils.pii(tag, "encrypt: data=" + data);

        if (securityKeyCipher == null) {
            LogUtils.e(tag, "encrypt: mSecurityKeyCipher=null");
            // With no usable cipher, encryption yields null rather than plaintext.
            return null;
        }

        try {
            byte[] bytes = securityKeyCipher.aesEncrypt(data.getBytes("UTF-8"), cipherType);
            // Base64.DEFAULT wraps lines, so the result can contain newline characters.
            data = new String(Base64.encode(bytes, Base64.DEFAULT));
        } catch (SecurityKeyException e) {
            LogUtils.e(tag, "encrypt: SecurityKeyException e=" + e);
            return null;
        } catch (UnsupportedEncodingException e) {
            LogUtils.e(tag, "encrypt: UnsupportedEncodingException e=" + e);
            return null;
        } catch (Exception e) {
            LogUtils.e(tag, "encrypt: Exception e=" + e);
            return null;
        } catch (NoSuchMethodError e) {
            LogUtils.e(tag, "encrypt: NoSuchMethodError e=" + e);
            return null;
        } catch (Error e) {
            LogUtils.e(tag, "decrypt: Error e=" + e);
            return null;
        }

        LogUtils.pii(tag, "encrypt: result=" + data);
        return data;
    }

    @Override
    public String decrypt(String data) {
        if (TextUtils.isEmpty(data)) {
            LogUtils.d(tag, "decrypt: data=null");
            return data;
        }

        LogUtils.pii(tag, "decrypt: data=" + data);

        if (securityKeyCipher == null) {
            LogUtils.e(tag, "decrypt: mSecurityKeyCipher=null");
            // Here, unlike encrypt, a missing cipher gives back the input, so callers cannot tell
            // undecrypted text from a result.
            return data;
        }

        try {
            byte[] bytes = securityKeyCipher.aesDecrypt(Base64.decode(data, Base64.DEFAULT));
            // A null result from aesDecrypt leaves data as the original input; any caught failure
            // does the same.
            if (bytes != null) {
                data = new String(bytes);
            }
        } catch (SecurityKeyException e) {
            LogUtils.e(tag, "decrypt: SecurityKeyException e=" + e);
        } catch (Exception e) {
            LogUtils.e(tag, "decrypt: Exception e=" + e);
        } catch (NoSuchMethodError e) {
            LogUtils.e(tag, "decrypt: NoSuchMethodError e=" + e);
        } catch (Error e) {
            LogUtils.e(tag, "decrypt: Error e=" + e);
        }

        LogUtils.pii(tag, "decrypt: result=" + data);

        return data;
    }
}
