package com.vivo.health.lib.ble.impl;

import com.vivo.health.lib.ble.util.Log;
import com.vivo.health.lib.ble.util.Util;

import java.util.Arrays;

/**
 * VSCP PDU.
 * Format of VSCP PDU:
 * HEAD
 *  | Marker | OpCode | Payload Length | Flags | Frame Count | Frame Index
 *  | 1B | 1B | 2B | 1B | 1B | 1B |
 * B ID | C ID
 *  | 1B | 1B |
 * Payload | CRC
 *  | NB | 2B |
 * Description of fields:
 * Marker: | 1B |
 *  0x43 'C' 0x34 '4'
 * OpCode:
 *  0x11
 * Payload Length: | 2B |
 *  Low byte first, stored as payload length + 5.
 * Flags: | 1B |
 *  bit 7: type, bit 6: req_res, bit 5: ack, bit 3: see setBit3
 *
 * Frame Count & Frame Index:
 *  Used for segmented payloads, Frame Count is stored minus one.
 */
public class VscpPdu {
    public VscpPdu(int payloadLength) {
        mBytes = new byte[payloadLength];
        // Takes the whole PDU size: 9 header bytes plus payload plus 2 CRC bytes, e.g. 15 bytes
        // gives payload length 4.
        setPayloadLength(payloadLength - 11);
    }

    public VscpPdu(byte[] pdu) {
        mBytes = pdu;
    }

    public static VscpPdu create(int payloadLength) {
        // create(4) allocates 15 bytes and stores length field 9.
        return new VscpPdu(9 + payloadLength + 2);
    }

    byte[] mBytes;

    public void setMarker(int marker) {
        mBytes[0] = (byte) marker;
    }

    public int getMarker() {
        return mBytes[0] & 0xff;
    }

    public void setOpcode(int opcode) {
        mBytes[1] = (byte) opcode;
    }

    public int getOpcode() {
        return mBytes[1] & 0xff;
    }

    /**
     * @param payloadLength length of the payload only, without HEAD and CRC.
     */
    public void setPayloadLength(int payloadLength) {
        // Stored as payload + 5, low byte at index 2, high at 3; payload 4 gives 0x09 0x00.
        int lengthValue = payloadLength + 5;

        mBytes[3] = (byte) ((lengthValue >> 8) & 0xff);
        mBytes[2] = (byte) ((lengthValue >> 0) & 0xff);
    }

    public int getPayloadLength() {
        return ((mBytes[3] & 0xff) << 8) +
                ((mBytes[2] & 0xff) << 0) - 5;
    }

    public void setFlags(int type, int reqOrRes, int needAck) {
        // Clears the whole byte, including bit 3, so setBit3 must be called after this.
        mBytes[4] = 0;
        mBytes[4] |= (type & 0x01) << 7;
        mBytes[4] |= (reqOrRes & 0x01) << 6;
        mBytes[4] |= (needAck & 0x01) << 5;
    }

    public int getType() {
        return (mBytes[4] & 0x80) >> 7;
    }

    public int getReqRes() {
        return (mBytes[4] & 0x40) >> 6;
    }

    public int getAck() {
        return (mBytes[4] & 0x20) >> 5;
    }

    public boolean isBit3Set() {
        return 0x01 == (mBytes[4] & 0x08) >> 3;
    }

    public void setBit3(boolean bit3) {
        if (bit3) {
            mBytes[4] |= 0x08;
        } else {
            mBytes[4] &= ~0x08;
        }
    }

    public void setFrameInfo(int frameIndex, int frameCount) {
        mBytes[6] = (byte) (frameIndex & 0xff);
        // Count is stored minus one: 1 frame is stored as 0; 256 wraps to 0 and reads back as 1.
        mBytes[5] = (byte) ((frameCount - 1) & 0xff);
    }

    public int getFrameIndex() {
        return (mBytes[6] & 0xff);
    }

    public int getFrameCount() {
        return (mBytes[5] & 0xff) + 1;
    }

    public void setBId(int bId) {
        mBytes[7] = (byte) bId;
    }

    public int getBId() {
        return mBytes[7] & 0xff;
    }

    public void setCId(int cId) {
        mBytes[8] = (byte) cId;
    }

    public int getCId() {
        return mBytes[8] & 0xff;
    }

    public void setPayload(byte[] payload) {
        if (payload == null || payload.length == 0) {
            return;
        }

        setPayloadLength(payload.length);
        // Payload must fit in mBytes.length - 11 bytes or arraycopy throws; null or empty leaves
        // the length field unchanged.
        System.arraycopy(payload, 0, mBytes, 9, payload.length);
    }

    public byte[] getPayload() {
        // Clamped to 0..mBytes.length - 9 so a bad length field cannot read past the buffer.
        final int payloadLen = Math.max(0, Math.min(getPayloadLength(), mBytes.length - 9));
        byte[] payload = new byte[payloadLen];
        if (payloadLen > 0) {
            System.arraycopy(mBytes, 9, payload, 0, payloadLen);
        }
        return payload;
    }

    public int getCrcField() {
        return (((mBytes[mBytes.length - 1] & 0xff) << 8) + ((mBytes[mBytes.length - 2] & 0xff) << 0));
    }

    /**
     * Get the bytes of this PDU.
     */
    public byte[] getFrameBytes() {
        // Returns the internal array without computing the CRC; call computeAndStoreCrc first.
        finish();
        return mBytes;
    }

    /**
     * To compute crc and store it in the field of pdu.
     *
     * @return crc
     */
    public int computeAndStoreCrc() {
        // The CRC covers every byte except the last two, and is stored low byte first.
        byte[] pdu = Arrays.copyOfRange(mBytes, 0, mBytes.length - 2);
        int crc = (computeCrc(pdu));
        mBytes[mBytes.length - 1] = (byte) ((crc >> 8) & 0xff);
        mBytes[mBytes.length - 2] = (byte) ((crc >> 0) & 0xff);
        return crc;
    }

    /**
     * To compare the computed crc and CRC field in pdu
     *
     * @return true if computed crc matches the CRC field in pdu
     */
    public boolean verifyCrc() {
        byte[] pdu = Arrays.copyOfRange(mBytes, 0, mBytes.length - 2);
        int crc = computeCrc(pdu);

        final int crcField = getCrcField();
        boolean valid = (crc == crcField);
        if (!valid) {
            Log.w("VscpPdu", "verifyCrc fail. pdu:" + Util.toHexString(mBytes) + " expect:" + Integer.toHexString(crc) + " actural:" + Integer.toHexString(crcField));
        }
        return valid;
    }

    /**
     * To compute CRC of bytes.
     *
     * @return upper 16 bits of the CRC32
     */
    public static int computeCrc(byte[] pdu) {
        long crc = Util.crc32(pdu);
        // Keeps the high 16 bits, e.g. a CRC32 of 0x12345678 gives 0x1234.
        int crc16 = (int) (crc >> 16);
        return crc16;
    }

    public String describe() {
        int bid = getBId();
        int cid = getCId();
        return "bId:" + com.vivo.health.lib.ble.api.Util.bIdStr(bid) + " cId:" + com.vivo.health.lib.ble.api.Util.cIdStr(cid) + " type:" + getType() + " reqRes:" + getReqRes() + " ack:" + getAck()
                + " payloadLen:" + getPayloadLength() + " frameIndex:" + getFrameIndex() + " frameCount:" + getFrameCount();
    }

    void finish() {
    }

    public int getSize() {
        return 17;
    }

    public boolean isOpcodeSeventeen() {
        final int OPCODE_G2 = 17;
        // True only for opcode 17 (0x11).
        return (OPCODE_G2 <= getOpcode() && getOpcode() <= OPCODE_G2);
    }

    public boolean isMarkerValid() {
        // Accepts 0x43 'C' or 0x34 '4'.
        return getMarker() == 67 || getMarker() == 52;
    }
}
