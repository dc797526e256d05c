/*
 * Round-trips messages through SegmentReassembler2: segment turns a message into VSCP frames at a
 * given MTU, and reassemble takes raw frames back into a registered or raw message delivered to
 * the adapter. The frame helper builds frames independently of the production code (also used by
 * BleClientTest) and the tests compare bytes with it. The received and unsupported lists collect
 * what the reassembler reports through its two callbacks.
 */
package com.vivo.health.lib.ble.impl;

import android.app.Application;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.vivo.health.lib.ble.api.RawRequestMessage;
import com.vivo.health.lib.ble.api.RawResponseMessage;
import com.vivo.health.lib.ble.api.message.Message;
import com.vivo.health.lib.ble.api.message.account.BindRequest;
import com.vivo.health.lib.ble.api.message.account.BindResponse;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SegmentReassembler2Test {

    /**
     * Each whole message handed to the adapter, in delivery order.
     */
    private final List<Message> received = new ArrayList<>();
    /**
     * The two ints each unsupported-version report carries.
     */
    private final List<int[]> unsupported = new ArrayList<>();

    /**
     * Each call returns a new instance, so partial state never carries between instances.
     */
    private SegmentReassembler2 sar(int mtu) {
        SegmentReassembler2 sar = new SegmentReassembler2(mtu);
        sar.addReassembler(new SegmentReassembler2.ReassemblerAdapter() {
            @Override
            public void onMessage(Message message) {
                received.add(message);
            }
        });
        sar.setUnsupportVersionCallback((first, second) -> unsupported.add(new int[]{first, second}));
        return sar;
    }

    /** A frame as the watch lays it out: marker 'C', opcode 0x11, flags 0. */
    static byte[] frame(int opcode, int bid, int cid, int index, int count, byte... payload) {
        // Size is 9 header bytes + payload + 2 CRC; a 4-byte payload gives 15 bytes with a length
        // field of 9, and flags byte 4 stays 0.
        byte[] f = new byte[9 + payload.length + 2];
        f[0] = 0x43;
        f[1] = (byte) opcode;
        f[2] = (byte) (payload.length + 5);
        f[3] = (byte) ((payload.length + 5) >> 8);
        // Byte 5 holds count - 1 and byte 6 the index, so a 3-frame message carries 2 in byte 5.
        f[5] = (byte) (count - 1);
        f[6] = (byte) index;
        f[7] = (byte) bid;
        f[8] = (byte) cid;
        System.arraycopy(payload, 0, f, 9, payload.length);
        // The CRC covers every byte but the last two and is stored low byte first at the end.
        int crc = VscpPduTest.crc16Of(f);
        f[f.length - 2] = (byte) crc;
        f[f.length - 1] = (byte) (crc >> 8);
        return f;
    }

    static byte[] bytes(int... v) {
        byte[] b = new byte[v.length];
        for (int i = 0; i < v.length; i++) {
            b[i] = (byte) v[i];
        }
        return b;
    }

    @Test
    public void requestIsEncodedToTheFrameTheWatchExpects() {
        BindRequest req = new BindRequest();
        req.appId = "a";
        req.bindToken = "b";
        List<VscpPdu> frames = sar(1024).segment(req);

        assertEquals(1, frames.size());
        byte[] f = frames.get(0).getFrameBytes();
        // marker C, opcode 0x11, length 4 + 5, flags ack (0x20), count-1 0, index 0, bid 1, cid 2,
        // msgpack fixstr "a" then "b".
        byte[] expected = frame(0x11, 1, 2, 0, 1, bytes(0xa1, 'a', 0xa1, 'b'));
        // Setting the ack flag changes the covered bytes, so the CRC is recomputed and written
        // again into bytes 13 and 14 of the 15-byte frame.
        expected[4] = 0x20;
        int crc = VscpPduTest.crc16Of(expected);
        expected[13] = (byte) crc;
        expected[14] = (byte) (crc >> 8);
        assertArrayEquals(expected, f);
    }

    @Test
    public void payloadIsSplitIntoFramesOfMtuMinus11() {
        RawRequestMessage msg = new RawRequestMessage();
        msg.setBid(5);
        msg.setCid(3);
        msg.setPayload(bytes(1, 2, 3, 4, 5, 6, 7, 8, 9));
        // mtu 15 leaves 4 payload bytes per frame: 4 + 4 + 1.
        List<VscpPdu> frames = sar(15).segment(msg);

        assertEquals(3, frames.size());
        // 9 header + 4 payload + 2 CRC = 15, and the last frame has 9 + 1 + 2 = 12.
        int[] sizes = {15, 15, 12};
        for (int i = 0; i < 3; i++) {
            byte[] f = frames.get(i).getFrameBytes();
            assertEquals(sizes[i], f.length);
            // Every frame carries count - 1 = 2 and its own index 0, 1, 2.
            assertEquals(2, f[5]);
            assertEquals(i, f[6]);
            assertTrue(new VscpPdu(f).verifyCrc());
        }
        assertArrayEquals(bytes(5, 6, 7, 8), frames.get(1).getPayload());
        assertArrayEquals(bytes(9), frames.get(2).getPayload());

        // An empty payload still goes out as one frame with length field 5.
        msg.setPayload(new byte[0]);
        List<VscpPdu> empty = sar(15).segment(msg);
        assertEquals(1, empty.size());
        // An empty frame is 9 header + 2 CRC = 11 bytes.
        assertEquals(11, empty.get(0).getFrameBytes().length);
        assertEquals(5, empty.get(0).getFrameBytes()[2]);
    }

    @Test
    public void replyFramesOutOfOrderReassembleToTheRegisteredMessage() {
        // BindResponse (bid 1, cid 0x82): five strings, an int and a boolean.
        byte[] pl = bytes(0xa1, 'u', 0xa1, 't', 0xa1, 'n', 0xa1, 'v', 0xa1, 'r', 0x07, 0xc3);
        SegmentReassembler2 sar = sar(1024);
        // The 12-byte payload is split 5 + 5 + 2 over indexes 0, 1, 2 of a 3-frame message.
        byte[] f0 = frame(0x11, 1, 0x82, 0, 3, Arrays.copyOfRange(pl, 0, 5));
        byte[] f1 = frame(0x11, 1, 0x82, 1, 3, Arrays.copyOfRange(pl, 5, 10));
        byte[] f2 = frame(0x11, 1, 0x82, 2, 3, Arrays.copyOfRange(pl, 10, 12));

        // Frames arrive out of order and index 0 arrives twice; nothing is delivered until index 1
        // fills the last gap.
        sar.reassemble(f2);
        sar.reassemble(f0);
        sar.reassemble(f0);
        assertEquals(0, received.size());
        sar.reassemble(f1);

        assertEquals(1, received.size());
        BindResponse resp = (BindResponse) received.get(0);
        // The payload decodes as five fixstrs, 0x07 as status 7, and 0xc3 (msgpack true) as bound.
        assertEquals("u", resp.accountId);
        assertEquals("t", resp.accessToken);
        assertEquals("n", resp.nickname);
        assertEquals("v", resp.avatarUrl);
        assertEquals("r", resp.region);
        assertEquals(7, resp.status);
        assertTrue(resp.bound);
        assertEquals(1, resp.getBid());
        assertEquals(0x82, resp.getCid());
    }

    @Test
    public void newSessionDropsTheOldPartialMessage() {
        SegmentReassembler2 sar = sar(1024);
        sar.reassemble(frame(0x11, 1, 0x82, 0, 2, bytes(0x11)));
        // Another cid starts: the cached frame of 0x82 is dropped.
        sar.reassemble(frame(0x11, 1, 0x83, 1, 2, bytes(0x33)));
        sar.reassemble(frame(0x11, 1, 0x83, 0, 2, bytes(0x22)));

        assertEquals(1, received.size());
        RawResponseMessage raw = (RawResponseMessage) received.get(0);
        assertEquals(0x83, raw.getCid());
        // The payload is joined by index, 0x22 then 0x33, not by arrival order.
        assertArrayEquals(bytes(0x22, 0x33), raw.toPayload());
    }

    @Test
    public void wrongOpcodeAndBadIndexAreRejected() {
        SegmentReassembler2 sar = sar(1024);
        sar.reassemble(frame(0x12, 1, 0x83, 0, 1, bytes(0x01)));
        assertEquals(1, unsupported.size());
        // The first reported value is 17 and the second is the frame's own opcode 0x12.
        assertEquals(17, unsupported.get(0)[0]);
        assertEquals(0x12, unsupported.get(0)[1]);

        // index 1 of a 1-frame message
        sar.reassemble(frame(0x11, 1, 0x83, 1, 1, bytes(0x01)));
        // shorter than a header and CRC
        sar.reassemble(bytes(0x43, 0x11, 0x05));
        assertEquals(0, received.size());
    }

    @Test
    public void encryptedMessageNeedsTheCipherAndRoundTrips() {
        RawRequestMessage msg = new RawRequestMessage();
        msg.setBid(5);
        msg.setCid(3);
        msg.encrypted(true);
        msg.setPayload(bytes(1, 2, 3, 4, 5, 6, 7, 8, 9));
        // With encryption asked for and no cipher set, segment returns no frames.
        assertEquals(0, sar(1024).segment(msg).size());

        byte[] key = bytes(0, 1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 12, 13, 14, 15);
        SegmentReassembler2 tx = sar(20);
        tx.setCipher(new Cipher(key, key));
        List<VscpPdu> frames = tx.segment(msg);
        // 9 bytes pad to one 16-byte AES block, sent 9 + 7.
        assertEquals(2, frames.size());
        // Bit 3 of the flags byte is set on the encrypted frame.
        assertTrue(frames.get(0).isBit3Set());

        SegmentReassembler2 rx = sar(20);
        // The receiver is given the same key pair, so it can turn the frames back into the 9
        // original bytes.
        rx.setCipher(new Cipher(key, key));
        for (VscpPdu f : frames) {
            rx.reassemble(f.getFrameBytes());
        }
        assertEquals(1, received.size());
        assertArrayEquals(bytes(1, 2, 3, 4, 5, 6, 7, 8, 9), ((RawRequestMessage) received.get(0)).toPayload());
    }
}
