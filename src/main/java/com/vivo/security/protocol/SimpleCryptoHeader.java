/*
 * Gives a read-only view of a CryptoEntry's header fields, handing each getter to the wrapped
 * entry, so the values follow later changes to that entry.
 */
package com.vivo.security.protocol;

public class SimpleCryptoHeader implements CryptoHeader{
    /**
     * A null entry is accepted here, but it makes every getter and toString throw
     * NullPointerException.
     */
    private CryptoEntry entry;

    public SimpleCryptoHeader(CryptoEntry entry) {
        this.entry = entry;
    }

    public int getProtocolVersion() {
        return entry.getProtocolVersion();
    }

    public String getKeyToken() {
        return entry.getKeyToken();
    }

    public int getKeyVersion() {
        return entry.getKeyVersion();
    }

    public int getEncryptType() {
        return entry.getEncryptType();
    }


    @Override
    public String toString() {
        return "SimpleCryptoHeader{" +
                "SupportedProtocolVersion =" + getProtocolVersion() +
                ", KeyToken=" + getKeyToken() +
                ", KeyVersion=" + getKeyVersion() +
                ", EncryptType=" + getEncryptType() +
                '}';
    }
}
