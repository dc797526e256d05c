package com.vivo.security.protocol;

import com.vivo.security.protocol.exception.CryptoEntryParseException;
import com.vivo.security.protocol.utils.NumericUtils;

/**
 * Holds the fields of one entry. An entry is either built (fields set, then encode() writes the
 * header and appends the payload set with setEncodedBytes as trailer) or parsed from raw bytes
 * (header fields read, the rest is the trailer). getEncodedBytes() gives the full bytes once they
 * exist.
 */
public abstract class AbstractCryptoEntry implements CryptoEntry {
    private final boolean usePrimary;
    private byte[] rawBytes;
    private byte[] headerBytes;
    private byte[] trailerBytes;
    private byte[] fullBytes;
    private String keyToken;
    private int keyVersion;
    private int encryptType;

    public AbstractCryptoEntry() {
        this(false);
    }

    public AbstractCryptoEntry(boolean usePrimary) {
        this.usePrimary = usePrimary;
    }

    /** Parses the header at the start of rawBytes; its first two bytes give the header length. */
    public AbstractCryptoEntry(byte[] rawBytes, boolean usePrimary) {
        this.usePrimary = usePrimary;
        if (rawBytes == null || rawBytes.length < 2) {
            throw new CryptoEntryParseException("No header in " + getClass());
        }
        int headerLength = NumericUtils.bytesToInt(new byte[]{rawBytes[0], rawBytes[1]});
        if (headerLength < 12 || headerLength > rawBytes.length) {
            throw new CryptoEntryParseException("Invalid header length:" + headerLength + " for " + getClass());
        }
        this.headerBytes = new byte[headerLength];
        System.arraycopy(rawBytes, 0, headerBytes, 0, headerLength);
        this.rawBytes = headerBytes;
        parse();
        this.trailerBytes = new byte[rawBytes.length - headerLength];
        System.arraycopy(rawBytes, headerLength, trailerBytes, 0, trailerBytes.length);
        this.fullBytes = rawBytes;
    }

    protected abstract void parse();

    /** The protocol version stored in bytes 10-11 of the header. */
    protected int readVersion() {
        byte[] header = getRawBytes();
        if (header == null || header.length < 12) {
            throw new CryptoEntryParseException("Header too short for " + getClass());
        }
        return NumericUtils.bytesToInt(new byte[]{header[10], header[11]});
    }

    protected byte[] getRawBytes() {
        return rawBytes;
    }

    protected void setHeaderBytes(byte[] headerBytes) {
        this.headerBytes = headerBytes;
    }

    protected byte[] getTrailerBytes() {
        return trailerBytes;
    }

    protected void setFullBytes(byte[] fullBytes) {
        this.fullBytes = fullBytes;
    }

    /** Sets the payload that follows the header. */
    @Override
    public void setEncodedBytes(byte[] encodedBytes) {
        this.trailerBytes = encodedBytes;
    }

    /** The header and payload once encoded or parsed; null before. */
    @Override
    public byte[] getEncodedBytes() {
        return fullBytes;
    }

    @Override
    public void setKeyToken(String keyToken) {
        this.keyToken = keyToken;
    }

    @Override
    public String getKeyToken() {
        return keyToken;
    }

    @Override
    public void setKeyVersion(int keyVersion) {
        this.keyVersion = keyVersion;
    }

    @Override
    public int getKeyVersion() {
        return keyVersion;
    }

    @Override
    public void setEncryptType(int encryptType) {
        this.encryptType = encryptType;
    }

    @Override
    public int getEncryptType() {
        return encryptType;
    }
}
