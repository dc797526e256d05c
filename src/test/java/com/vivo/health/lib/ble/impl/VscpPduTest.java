/*
 * Writes every header field through the VscpPdu setters and checks the exact bytes, then parses
 * the frame back with the byte constructor and reads the fields out. crc16Of gives the expected
 * CRC independently, and SegmentReassembler2Test also uses it to build frames.
 */
package com.vivo.health.lib.ble.impl;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import java.util.Arrays;
import java.util.zip.CRC32;

/**
 * The VSCP frame header: marker, opcode, length (payload + 5, low byte first), flags, frame count
 * minus one, frame index, bid, cid, payload, CRC (high 16 bits of CRC32, low byte first).
 */
public class VscpPduTest {

    /**
     * CRC32 runs over all but the trailing two CRC bytes, and the right shift by 16 keeps the high
     * 16 bits.
     */
    static int crc16Of(byte[] frame) {
        CRC32 crc = new CRC32();
        crc.update(frame, 0, frame.length - 2);
        return (int) (crc.getValue() >> 16);
    }

    @Test
    public void headerFieldsLandAtTheirBytes() {
        // Sized for a 3-byte payload, so the frame is 9 + 3 + 2 = 14 bytes.
        VscpPdu pdu = VscpPdu.create(3);
        pdu.setMarker(0x43);
        pdu.setOpcode(0x11);
        // The arguments come back through getType, getReqRes and getAck: type 1 sets 0x80, reqRes
        // 1 sets 0x40, and ack 0 leaves 0x20 clear.
        pdu.setFlags(1, 1, 0);
        pdu.setBit3(true);
        // Index 2 of 5 frames: byte 6 holds 2 and byte 5 holds 5 - 1 = 4.
        pdu.setFrameInfo(2, 5);
        pdu.setBId(0x17);
        pdu.setCId(0x81);
        pdu.setPayload(new byte[]{0x0a, 0x0b, 0x0c});
        // The returned CRC is also written into the last two bytes, low byte first.
        int crc = pdu.computeAndStoreCrc();

        byte[] b = pdu.getFrameBytes();
        // 9 header bytes + 3 payload + 2 CRC; length field 3 + 5 = 8; flags 0x80|0x40|0x08 = 0xc8.
        byte[] head = {0x43, 0x11, 0x08, 0x00, (byte) 0xc8, 0x04, 0x02, 0x17, (byte) 0x81, 0x0a, 0x0b, 0x0c};
        assertEquals(14, b.length);
        assertArrayEquals(head, Arrays.copyOf(b, 12));
        assertEquals(crc16Of(b), crc);
        assertEquals(crc & 0xff, b[12] & 0xff);
        assertEquals(crc >> 8, b[13] & 0xff);
        assertTrue(pdu.verifyCrc());

        // The byte constructor reads the fields back out of the same 14 bytes.
        VscpPdu read = new VscpPdu(b);
        assertEquals(1, read.getType());
        assertEquals(1, read.getReqRes());
        assertEquals(0, read.getAck());
        assertTrue(read.isBit3Set());
        assertEquals(2, read.getFrameIndex());
        assertEquals(5, read.getFrameCount());
        assertEquals(3, read.getPayloadLength());
        assertArrayEquals(new byte[]{0x0a, 0x0b, 0x0c}, read.getPayload());
    }

    @Test
    public void setFlagsClearsBit3AndLengthSpansTwoBytes() {
        VscpPdu pdu = VscpPdu.create(300);
        pdu.setBit3(true);
        // setFlags rewrites the whole flags byte, so the earlier bit 3 is lost and only ack's 0x20
        // remains.
        pdu.setFlags(0, 0, 1);
        assertFalse(pdu.isBit3Set());
        assertEquals(0x20, pdu.getFrameBytes()[4] & 0xff);
        // 300 + 5 = 305 = 0x0131, low byte first.
        assertEquals(0x31, pdu.getFrameBytes()[2] & 0xff);
        assertEquals(0x01, pdu.getFrameBytes()[3] & 0xff);
        assertEquals(300, pdu.getPayloadLength());
    }

    @Test
    public void opcodeAndMarkerChecks() {
        VscpPdu pdu = VscpPdu.create(0);
        pdu.setOpcode(0x11);
        // Of 0x10, 0x11 and 0x12, only 0x11 passes.
        assertTrue(pdu.isOpcodeSeventeen());
        pdu.setOpcode(0x12);
        assertFalse(pdu.isOpcodeSeventeen());
        pdu.setOpcode(0x10);
        assertFalse(pdu.isOpcodeSeventeen());

        // Both 'C' (0x43) and '4' (0x34) are accepted as markers, while 0x44 is not.
        pdu.setMarker('C');
        assertTrue(pdu.isMarkerValid());
        pdu.setMarker('4');
        assertTrue(pdu.isMarkerValid());
        pdu.setMarker(0x44);
        assertFalse(pdu.isMarkerValid());
    }
}
