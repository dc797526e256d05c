/*
 * Builds raw BLE advertising bytes by hand and feeds them to VivoScanRecord.parseScanRecord,
 * checking which fields it reads from the manufacturer block of company 0x0837 and which inputs
 * make it return null. The advertising helper lays out a fixed flags structure and a name
 * structure, then a manufacturer structure whose data length the caller picks.
 */
package com.vivo.health.lib.ble.api;

import android.app.Application;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class VivoScanRecordTest {

    /**
     * Takes ints so values above 127 such as 0xff can be written without casts; each entry keeps
     * only its low 8 bits.
     */
    static byte[] bytes(int... v) {
        byte[] b = new byte[v.length];
        for (int i = 0; i < v.length; i++) {
            b[i] = (byte) v[i];
        }
        return b;
    }

    /** flags, complete name "W1", manufacturer 0x0837 block, zero padding */
    static byte[] advertising(int protocol, int version, int modeLo, int modeHi, int dataLen) {
        // Block layout: protocol, version, mode low and high byte, pid 0x1234 low byte first, then
        // the six address bytes AA..FF.
        byte[] block = bytes(protocol, version, modeLo, modeHi, 0x34, 0x12, 0xaa, 0xbb, 0xcc, 0xdd, 0xee, 0xff);
        // The manufacturer length byte is dataLen + 3, counting the type byte 0xff and the two
        // company id bytes 0x37 0x08 (0x0837 low byte first) ahead of the data.
        byte[] head = bytes(0x02, 0x01, 0x06, 0x03, 0x09, 'W', '1', dataLen + 3, 0xff, 0x37, 0x08);
        // Two extra bytes stay zero after the block as trailing padding.
        byte[] out = new byte[head.length + dataLen + 2];
        System.arraycopy(head, 0, out, 0, head.length);
        // Only the first dataLen block bytes are copied, so dataLen 11 drops the last address byte
        // while the length byte still matches.
        System.arraycopy(block, 0, out, head.length, dataLen);
        return out;
    }

    @Test
    public void watchAdvertisementParses() {
        VivoScanRecord r = VivoScanRecord.parseScanRecord(advertising(0, 3, 0x01, 0x02, 12));
        assertTrue(r.hasAllFields());
        assertTrue(r.isBound());
        assertEquals(0x1234, r.getPid());
        assertEquals("AA:BB:CC:DD:EE:FF", r.getAddress());
        assertEquals("W1", r.getName());
        // Mode bytes 0x01 low and 0x02 high give 0x0201 = 513.
        assertTrue(r.toString().contains("v:3 m:513(0x201)"));

        // Version byte 0xff comes back as -1 in toString, and mode 0x0002 prints as 2.
        VivoScanRecord unbound = VivoScanRecord.parseScanRecord(advertising(0, 0xff, 0x02, 0x00, 12));
        assertFalse(unbound.isBound());
        assertTrue(unbound.toString().startsWith("v:-1 m:2"));
    }

    @Test
    public void otherRecordsAreRefused() {
        // protocol byte not 0
        assertNull(VivoScanRecord.parseScanRecord(advertising(1, 3, 0x01, 0x00, 12)));
        // block shorter than 12 bytes
        assertNull(VivoScanRecord.parseScanRecord(advertising(0, 3, 0x01, 0x00, 11)));
        // no block of company 0x0837
        assertNull(VivoScanRecord.parseScanRecord(bytes(0x02, 0x01, 0x06, 0x05, 0xff, 0x38, 0x08, 0, 0)));
        // a structure longer than the data
        assertNull(VivoScanRecord.parseScanRecord(bytes(0x02, 0x01, 0x06, 0x09, 0xff, 0x37, 0x08)));
        assertNull(VivoScanRecord.parseScanRecord((byte[]) null));
    }
}
