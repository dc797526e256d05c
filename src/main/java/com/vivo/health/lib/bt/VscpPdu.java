/*
 * Holds one received frame in a 1024-byte buffer. parseHeader keeps the fields of the 9-byte
 * header and copies it to offset 0, writePayload copies the payload to offset 9, and writeCrc puts
 * the 2 CRC bytes right after the payload. parseHeader must run first, because both the CRC offset
 * and toBytes derive from the length field.
 */
package com.vivo.health.lib.bt;

/**
 * @deprecated
 */
@Deprecated
public class VscpPdu {
    /**
     * VSCP 蓝牙协议帧格式
     *
     *  9字节头部：MSG Type(1 byte) | MSG Subtype(1 byte) | Packet Length(2 byte) | Option 1-4(各1 byte) | 1 byte
     *  之后为业务数据(Packet Length - 5 byte)，最后为2字节校验(CRC)。
     */


    private byte msgType;
    private byte msgSubType;
    private byte[] lengthBytes = new byte[2];
    private byte option1;
    private byte option2;
    private byte option3;
    private byte option4;

    private byte[] buffer = new byte[1024];
    private boolean valid;

    /**
     * valid becomes true only after the option fields are read, so a header shorter than 8 bytes
     * throws first and leaves it false.
     */
    public boolean parseHeader(byte[] header) {
        if (header == null) {
            return false;
        }
        try {

            msgType = header[0];
            msgSubType = header[1];
            System.arraycopy(header, 2, lengthBytes, 0, 2);
            option1 = header[4];
            option2 = header[5];
            option3 = header[6];
            option4 = header[7];
            valid = true;

            System.arraycopy(header, 0, buffer, 0, 9);

        } catch (Exception e) {
            com.vivo.health.lib.ble.util.Log.e("VscpPdu", "writeHeaderBuffer exception", e);
        }
        return valid;
    }

    public boolean writePayload(byte[] value, int payloadLength) {
        if (value == null) {
            return false;
        }
        try {
            // A payload longer than 1015 bytes does not fit after the 9 header bytes; the copy
            // then throws and the PDU is marked invalid.
            System.arraycopy(value, 0, buffer, 9, payloadLength);
        } catch (Exception e) {
            com.vivo.health.lib.ble.util.Log.e("VscpPdu", "writePayloadBuffer exception", e);
            valid = false;
        }
        return valid;
    }

    public boolean writeCrc(byte[] value) {
        if (value == null) {
            return false;
        }
        try {
            System.arraycopy(value, 0, buffer, getPayloadLength() + 9, 2);
        } catch (Exception e) {
            com.vivo.health.lib.ble.util.Log.e("VscpPdu", "writeHeaderBuffer exception", e);
            valid = false;
        }
        return valid;
    }

    public int getPayloadLength() {
        // The length field counts 5 bytes beyond the payload; for example, a value of 105 from
        // BluetoothUtil.len gives a payload of 100.
        return BluetoothUtil.len(lengthBytes) - 5;
    }

    public boolean isValid() {
        return valid;
    }

    public byte[] toBytes() {
        // Example: a payload of 100 gives 9 + 100 + 2 = 111 bytes.
        int length = getPayloadLength() + 11;
        byte[] newBytes = new byte[length];
        System.arraycopy(buffer, 0, newBytes, 0, length);
        return newBytes;
    }

    /**
     * Returns the CRC size, 2, which readLoop passes to readCrc.
     */
    public int getHeaderLength() {
        return 2;
    }
}
