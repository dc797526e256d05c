/*
 * Rebuilds a frame step by step: parseHeader reads the payload length, writePayload and writeCrc
 * fill the rest, and toBytes must return header, payload and CRC in that order. A second frame
 * checks that a payload over the buffer limit is refused. The last test checks the little-endian
 * helpers of BluetoothUtil.
 */
package com.vivo.health.lib.bt;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The classic Bluetooth read loop rebuilds a frame from the stream in three reads: the 9-byte
 * header, the payload (length field - 5, little-endian), the 2 CRC bytes.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class VscpPduTest {

    @Test
    public void headerPayloadAndCrcRebuildTheFrame() {
        // Header bytes 2 and 3 hold the length field 0x0007 in little-endian order, and 7 - 5
        // gives the 2 payload bytes.
        byte[] header = {0x43, 0x11, 0x07, 0x00, 0x20, 0x00, 0x00, 0x17, 0x01};
        VscpPdu pdu = new VscpPdu();
        // A fresh pdu is not valid until its parts are written.
        assertFalse(pdu.isValid());
        assertTrue(pdu.parseHeader(header));
        assertEquals(2, pdu.getPayloadLength());
        assertTrue(pdu.writePayload(new byte[]{(byte) 0xa1, 'x'}, pdu.getPayloadLength()));
        assertTrue(pdu.writeCrc(new byte[]{0x5a, (byte) 0xa5}));

        assertArrayEquals(new byte[]{0x43, 0x11, 0x07, 0x00, 0x20, 0x00, 0x00, 0x17, 0x01,
                (byte) 0xa1, 'x', 0x5a, (byte) 0xa5}, pdu.toBytes());

        // length 0x0105 - 5 = 256
        VscpPdu big = new VscpPdu();
        big.parseHeader(new byte[]{0x43, 0x11, 0x05, 0x01, 0, 0, 0, 1, 1});
        assertEquals(256, big.getPayloadLength());
        // more than 1024 - 9 bytes do not fit
        assertFalse(big.writePayload(new byte[1016], 1016));
        // A refused payload leaves the frame invalid.
        assertFalse(big.isValid());
    }

    @Test
    public void littleEndianConversions() {
        // len reads two little-endian bytes: 0x0d, 0x00 is 13.
        assertEquals(13, BluetoothUtil.len(new byte[]{0x0d, 0x00}));
        assertEquals(0x0100, BluetoothUtil.bytesToShortLittle(new byte[]{0x00, 0x01}));
        assertEquals(0x04030201, BluetoothUtil.bytesToIntLittle(new byte[]{1, 2, 3, 4}));
        // Offset 1 skips the leading 9; the bytes fe ff ff ff read little-endian as 0xfffffffe.
        assertEquals(0xfffffffe, BluetoothUtil.bytesToIntLittle(new byte[]{9, (byte) 0xfe, -1, -1, -1}, 1));
        assertArrayEquals(new byte[]{4, 3, 2, 1}, BluetoothUtil.intToBytesLittle(0x01020304));
        // 00 00 80 3f read little-endian is 0x3f800000, the IEEE 754 single-precision pattern for
        // 1.0.
        assertEquals(1.0f, BluetoothUtil.getFloattLittle(new byte[]{0, 0, (byte) 0x80, 0x3f}), 0f);
    }
}
