/*
 * Builds and reads a version 2 binary header made of a length, a CRC32 checksum, the protocol
 * version, a magic value, a length-prefixed UTF-8 key token, the key version and the encrypt type.
 * encode assembles these fields from the entry's state, checksums them and appends any trailer
 * bytes. parse goes the other way: it checks the version and bounds of the raw bytes, then fills
 * in the key token, key version and encrypt type.
 */
package com.vivo.security.protocol;

import com.vivo.security.protocol.exception.CryptoEntryParseException;
import com.vivo.security.protocol.utils.NumericUtils;
import com.vivo.security.protocol.utils.StringUtils;

import java.io.UnsupportedEncodingException;
import java.util.zip.CRC32;

public class CryptoEntryV2 extends AbstractCryptoEntry{
    /**
     * Written into bytes 12-13 of each encoded header; parse never reads it back.
     */
    private int magicNumber = 202;

    public CryptoEntryV2(){
        super();
    }

    public CryptoEntryV2(boolean usePrimary){
        super(usePrimary);
    }

    public CryptoEntryV2(byte[] rawBytes,boolean usePrimary){
        super(rawBytes,usePrimary);
    }

    @Override
    public byte[] encode() {
        byte[] tmp;
        byte[] ret;

        if(null != getEncodedBytes()){
            // bytes was encoded or parsed, return them as they are
            return getEncodedBytes();
        }

        // Encoding stops here when the token has no text, because the token is the header's only
        // variable-length field.
        if(!StringUtils.hasText(getKeyToken())){
            throw new IllegalArgumentException("keyToken must have value");
        }

        byte[] magic = NumericUtils.intToBytes(magicNumber);
        byte[] protocolVersion = NumericUtils.shortToBytes((short)getProtocolVersion());
        String keyToken = getKeyToken();
        byte[] keytokenBytes = new byte[0];
        try {
            // Every Java platform must support UTF-8, so in practice the empty-array fallback is
            // never used.
            keytokenBytes = keyToken.getBytes("UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        byte[] keytokenLength = new byte[1];
        keytokenLength[0] = (byte) keytokenBytes.length;
        byte[] keyversionBytes = NumericUtils.shortToBytes((short) getKeyVersion());
        byte[] encryptTypeBytes = new byte[1];
        encryptTypeBytes[0] = (byte) getEncryptType();

        // length(2) + checksum(8) + protocol version + magic(2) + keytoken length + keytoken + keyversion + encrypttype
        int headCount = 2+8+protocolVersion.length+2+keytokenLength.length+keytokenBytes.length+keyversionBytes.length+encryptTypeBytes.length;

        ret = new byte[headCount];

        // The length field counts the whole header, itself included, but no trailer.
        System.arraycopy(NumericUtils.shortToBytes((short)headCount), 0, ret, 0, 2);
        System.arraycopy(protocolVersion, 0, ret, 10, 2);

        // 12-13 byte hold magic value
        System.arraycopy(magic, 0, ret, 12, 2);

        // 14 byte is keytoken length
        System.arraycopy(keytokenLength, 0, ret, 14, 1);
        // bytes from 15 to 15+keytokenBytes.length are keytoken bytes
        System.arraycopy(keytokenBytes, 0, ret, 15, keytokenBytes.length);

        // copy keyversion to ret
        System.arraycopy(keyversionBytes, 0, ret, 15+keytokenBytes.length, 2);
        // copy encrypttype to ret
        System.arraycopy(encryptTypeBytes, 0, ret, 15+keytokenBytes.length+2, 1);

        // make checksum,from 10 to end of bytes
        tmp = new byte[ret.length-10];
        // The checksum covers offset 10 to the end, so it leaves out the length field and its own
        // slot; it must run after every field is copied in, or it would hash zeros.
        System.arraycopy(ret, 10, tmp, 0, ret.length-10);
        CRC32 crc = new CRC32();
        crc.update(tmp);
        // The CRC value, held in a long, fills bytes 2-9.
        System.arraycopy(NumericUtils.longToBytes(crc.getValue()), 0, ret, 2, 8);

        // The header is recorded on its own before the trailer is joined, so it stays available
        // apart from the full output.
        setHeaderBytes(ret);

        byte[] trailer = getTrailerBytes();
        if(null != trailer){
            tmp = new byte[ret.length + trailer.length];
            System.arraycopy(ret, 0, tmp, 0, ret.length);
            System.arraycopy(trailer, 0, tmp, ret.length, trailer.length);
        }else {
            tmp = ret;
        }

        setFullBytes(tmp);

        // result may be only header,or contain trailer
        return tmp;
    }

    @Override
    protected void parse() {
        int headVersion = readVersion();
        // Only version 2 headers get past this point; any other version raises
        // CryptoEntryParseException before a field is read.
        if(headVersion != getProtocolVersion()){
            throw new CryptoEntryParseException("Unsupported version of:" + headVersion + " for this Header + "+this.getClass());
        }

        byte[] keytokenLenBytes = new byte[1];
        byte[] header = getRawBytes();

        Integer keytokenLen;
        // At least 15 bytes are needed to reach the key token length byte at offset 14.
        if(null == header || header.length < 15){
            throw new CryptoEntryParseException("Header too short for " + this.getClass());
        }
        System.arraycopy(header, 14, keytokenLenBytes, 0, 1);
        keytokenLen = NumericUtils.bytesToInt(keytokenLenBytes);
        // The token plus 3 more bytes (key version and encrypt type) must fit, so a 21-byte header
        // allows a token of at most 3 bytes.
        if(keytokenLen < 0 || header.length - 15 - 3 < keytokenLen){
            throw new CryptoEntryParseException("Invalid keytoken length:" + keytokenLen + " for " + this.getClass());
        }

        byte[] keytoken = new byte[keytokenLen];
        System.arraycopy(header, 15, keytoken, 0, keytokenLen);
        try {
            setKeyToken(new String(keytoken, "UTF-8"));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        byte[] keyversionBytes = new byte[2];
        // The key version follows the token directly; for a 3-byte token it is read from bytes
        // 18-19.
        System.arraycopy(header, 15 + keytokenLen, keyversionBytes, 0, 2);
        setKeyVersion(NumericUtils.bytesToInt(keyversionBytes));

        byte[] encryptTypeBytes = new byte[1];
        System.arraycopy(header, 15+keytokenLen+2, encryptTypeBytes, 0, 1);
        setEncryptType(NumericUtils.bytesToInt(encryptTypeBytes));
    }

    @Override
    public int getProtocolVersion(){
        // encode writes this value at offset 10, and parse compares it against the version it
        // reads.
        return 0x02;
    }
}
