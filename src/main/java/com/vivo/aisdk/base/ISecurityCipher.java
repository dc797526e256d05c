package com.vivo.aisdk.base;

import java.util.Map;

/** The app's encryption of request data, handed to the SDK through SdkGlobalHolder. */
public interface ISecurityCipher {
    Map<String, String> aesEncryptPostParams(Map<String, String> params) throws Exception;

    byte[] aesEncryptBinary(byte[] data) throws Exception;

    byte[] nativeBase64Encrypt(byte[] data) throws Exception;

    String aesDecryptResponse(String response) throws Exception;
}
