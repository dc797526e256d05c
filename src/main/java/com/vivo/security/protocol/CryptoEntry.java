/*
 * Contract for an encrypted-data header that carries a key token, a key version and an encrypt
 * type, and serializes itself with encode.
 */
package com.vivo.security.protocol;

public interface CryptoEntry{
    public void setEncodedBytes(byte[] encodedBytes);

    public void setKeyToken(String keyToken);

    public void setKeyVersion(int keyVersion);

    public void setEncryptType(int encryptType);

    public byte[] getEncodedBytes();

    public int getProtocolVersion();

    public String getKeyToken();

    public int getKeyVersion();

    public int getEncryptType();

    byte[] encode();
}
