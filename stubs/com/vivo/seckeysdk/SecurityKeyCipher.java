// Stand-in for the phone's security-key SDK (com.vivo.seckeysdk, not served by any registry): only the
// members this project calls. The device's key service is not rebuilt: this cipher encrypts with
// AES-GCM under one random key per app, kept in the app's private preferences, so data it encrypts
// comes back with the same app's decrypt.
package com.vivo.seckeysdk;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;

import com.vivo.seckeysdk.utils.SecurityKeyException;

import java.nio.ByteBuffer;
import java.security.GeneralSecurityException;
import java.security.SecureRandom;

import javax.crypto.Cipher;
import javax.crypto.KeyGenerator;
import javax.crypto.SecretKey;
import javax.crypto.spec.GCMParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class SecurityKeyCipher {
    private static final String PREFS = "seckeysdk_stand_in";
    private static final String KEY = "aes_key";
    private static final int IV_LENGTH = 12;

    private final SecretKey key;
    private int cipherMode;

    private SecurityKeyCipher(SecretKey key) {
        this.key = key;
    }

    /** The app's cipher; token names the caller's key set and is not needed by this stand-in. */
    public static synchronized SecurityKeyCipher getInstance(Context context, String token) throws SecurityKeyException {
        SharedPreferences prefs = context.getApplicationContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        String stored = prefs.getString(KEY, null);
        if (stored == null) {
            try {
                KeyGenerator generator = KeyGenerator.getInstance("AES");
                generator.init(128);
                stored = Base64.encodeToString(generator.generateKey().getEncoded(), Base64.NO_WRAP);
            } catch (GeneralSecurityException e) {
                throw new SecurityKeyException("no AES key", e);
            }
            prefs.edit().putString(KEY, stored).apply();
        }
        return new SecurityKeyCipher(new SecretKeySpec(Base64.decode(stored, Base64.NO_WRAP), "AES"));
    }

    public void setCipherMode(int mode) {
        this.cipherMode = mode;
    }

    /** The IV followed by the AES-GCM cipher text; type picks the service's key and is not needed here. */
    public byte[] aesEncrypt(byte[] data, int type) throws SecurityKeyException {
        try {
            byte[] iv = new byte[IV_LENGTH];
            new SecureRandom().nextBytes(iv);
            Cipher cipher = Cipher.getInstance("AES/GCM/NoPadding");
            cipher.init(Cipher.ENCRYPT_MODE, key, new GCMParameterSpec(128, iv));
            byte[] encrypted = cipher.doFinal(data);
            return ByteBuffer.allocate(IV_LENGTH + encrypted.length).put(iv).put(encrypted).array();
        } catch (GeneralSecurityException e) {
            throw new SecurityKeyException("encrypt failed", e);
        }
    }

    /** Encrypts under the mode set with setCipherMode. */
    public byte[] aesEncrypt(byte[] data) throws SecurityKeyException {
        return aesEncrypt(data, cipherMode);
    }

    public byte[] aesDecrypt(byte[] data) throws SecurityKeyException {
        try {
            if (data == null || data.length <= IV_LENGTH) {
                throw new GeneralSecurityException("too short");
            }
            Cipher cipher = Cipher.getInstance("AES/GCM/NoPadding");
            cipher.init(Cipher.DECRYPT_MODE, key, new GCMParameterSpec(128, data, 0, IV_LENGTH));
            return cipher.doFinal(data, IV_LENGTH, data.length - IV_LENGTH);
        } catch (GeneralSecurityException e) {
            throw new SecurityKeyException("decrypt failed", e);
        }
    }

    /**
     * The request parameters sealed into one: "jvq_param" holds the encrypted, base64-encoded
     * query string of params.
     */
    public java.util.Map<String, String> toSecurityMapV2(java.util.Map<String, String> params, int type)
            throws SecurityKeyException {
        StringBuilder query = new StringBuilder();
        for (java.util.Map.Entry<String, String> entry : params.entrySet()) {
            if (query.length() > 0) {
                query.append('&');
            }
            query.append(android.net.Uri.encode(entry.getKey())).append('=')
                    .append(android.net.Uri.encode(entry.getValue() == null ? "" : entry.getValue()));
        }
        byte[] sealed = aesEncrypt(query.toString().getBytes(java.nio.charset.StandardCharsets.UTF_8), type);
        java.util.Map<String, String> result = new java.util.HashMap<>();
        result.put("jvq_param", Base64.encodeToString(sealed, Base64.NO_WRAP));
        return result;
    }

    /** Same sealing as toSecurityMapV2: the parameters become one encrypted "jvq_param". */
    public java.util.Map<String, String> toSecurityMap(java.util.Map<String, String> params, int type)
            throws SecurityKeyException {
        return toSecurityMapV2(params, type);
    }

    /** The base64 text of an encrypted answer back to its UTF-8 plain text. */
    public String decryptResponse(String content) throws SecurityKeyException {
        byte[] sealed;
        try {
            sealed = Base64.decode(content, Base64.NO_WRAP);
        } catch (IllegalArgumentException e) {
            throw new SecurityKeyException("not base64", e);
        }
        return new String(aesDecrypt(sealed), java.nio.charset.StandardCharsets.UTF_8);
    }
}
