/*
 * Checks the ATT-level SegmentReassembler at MTU 23: segment splits a byte array into
 * PacketBuffers with a one-byte header, and receive joins packets back into whole byte arrays
 * passed to the registered reassembler.
 */
package com.vivo.health.lib.ble.impl;

import android.app.Application;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/** The ATT-level packets: one header byte (0 single, 1 first, 2 continue, 3 last) + payload. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SegmentReassemblerTest {

    /**
     * Each complete message receive delivers, in order.
     */
    private final List<byte[]> messages = new ArrayList<>();
    private SegmentReassembler sar;

    @Before
    public void setUp() {
        // As the app sets them with its debug switch off.
        SegmentReassembler.reassemblyLogEnabled = false;
        SegmentReassembler.segmentLogEnabled = false;
        // A new instance per test, so no partial message carries over.
        sar = new SegmentReassembler(23);
        sar.addReassembler(messages::add);
    }

    /**
     * Returns n bytes counting up from 'from', which makes each packet's slice easy to recognise.
     */
    private static byte[] seq(int from, int n) {
        byte[] b = new byte[n];
        for (int i = 0; i < n; i++) {
            b[i] = (byte) (from + i);
        }
        return b;
    }

    /**
     * Prefixes a payload with one header byte, matching the packets segment produces.
     */
    private static byte[] packet(int header, byte[] payload) {
        byte[] b = new byte[payload.length + 1];
        b[0] = (byte) header;
        System.arraycopy(payload, 0, b, 1, payload.length);
        return b;
    }

    @Test
    public void segmentsAndReassemblesAtMtu23() {
        byte[] payload = seq(0, 40);
        List<PacketBuffer> packets = sar.segment(payload);

        // 19 payload bytes per packet at mtu 23: 19 + 19 + 2.
        assertEquals(3, packets.size());
        // A 20-byte packet is header 1 followed by 19 payload bytes; bytes 38 and 39 go in the
        // last packet.
        assertArrayEquals(packet(1, seq(0, 19)), packets.get(0).getBuffer());
        assertArrayEquals(packet(2, seq(19, 19)), packets.get(1).getBuffer());
        assertArrayEquals(packet(3, seq(38, 2)), packets.get(2).getBuffer());

        for (PacketBuffer p : packets) {
            // Feeding the segments back in order rebuilds the 40-byte payload as one message.
            sar.receive(p.getBuffer());
        }
        assertEquals(1, messages.size());
        assertArrayEquals(payload, messages.get(0));

        // Exactly 19 bytes fit one packet, so it gets header 0 instead of a first/last pair.
        List<PacketBuffer> single = sar.segment(seq(5, 19));
        assertEquals(1, single.size());
        assertEquals(0, single.get(0).getHeader());
    }

    @Test
    public void receiveDropsOrphansAndRestartsOnAFirstPacket() {
        // continue and last without a first packet are dropped
        sar.receive(packet(2, seq(1, 2)));
        sar.receive(packet(3, seq(3, 2)));
        assertEquals(0, messages.size());

        // a new first packet drops the partial one
        sar.receive(packet(1, seq(10, 2)));
        sar.receive(packet(1, seq(20, 2)));
        sar.receive(packet(3, seq(22, 1)));
        assertArrayEquals(seq(20, 3), messages.get(0));

        // a single packet drops a partial one and is delivered alone
        sar.receive(packet(1, seq(30, 2)));
        // The single packet 40, 41, 42 replaces the partial 30, 31 and is delivered at once.
        sar.receive(packet(0, seq(40, 3)));
        // This last packet finds no partial message and is dropped, so the count stays 2.
        sar.receive(packet(3, seq(50, 1)));
        assertEquals(2, messages.size());
        assertArrayEquals(seq(40, 3), messages.get(1));
    }
}
