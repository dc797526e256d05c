package com.vivo.speechsdk.base.utils.security;

import java.nio.charset.StandardCharsets;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

/** HMAC-MD5 with the SDK's key, as lower-case hex; used to make an anonymous user id. */
public final class HmacMD5 {
    private static final byte[] KEY = "vivo-speech-sdk-user".getBytes(StandardCharsets.UTF_8);

    private HmacMD5() {
    }

    /** "" for null input. */
    public static String hmacMD5(String data) {
        if (data == null) {
            return "";
        }
        try {
            Mac mac = Mac.getInstance("HmacMD5");
            mac.init(new SecretKeySpec(KEY, "HmacMD5"));
            StringBuilder sb = new StringBuilder();
            for (byte b : mac.doFinal(data.getBytes(StandardCharsets.UTF_8))) {
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (Exception e) {
            return "";
        }
    }
}
