/*
 * Splits payloads into PDUs, each with a one-byte header: 0 marks a single PDU, 1 the first, 2 a
 * continuation and 3 the last. Received PDUs are collected in cache until a last or single PDU
 * arrives; their payloads are then concatenated, passed to every registered listener, and the
 * cache is cleared. Reassembly relies on PDUs arriving in order.
 */
package com.vivo.health.lib.ble.impl;

import com.vivo.health.lib.ble.util.Log;
import com.vivo.health.lib.ble.util.Util;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Splits payloads into MTU-sized PDUs and reassembles received PDUs into messages.
 */
public class SegmentReassembler {
    /**
     * These flags are static, so they switch logging for every instance at once.
     */
    public static boolean reassemblyLogEnabled = true;
    public static boolean segmentLogEnabled = true;

    private final int mtu;
    /**
     * Holds the PDUs of the message being rebuilt, in arrival order; unlike reassemblers, it is
     * accessed without a lock.
     */
    private final ArrayList<PacketBuffer> cache;
    private List<ReassemblyListener> reassemblers;

    public SegmentReassembler(int mtu) {
        this.mtu = mtu;
        this.cache = new ArrayList<>();
        this.reassemblers = new ArrayList<>();
    }

    public List<PacketBuffer> segment(byte[] payload) {
        List<PacketBuffer> list = new ArrayList<>();
        // Each PDU carries mtu minus 4 payload bytes, one of which is taken by the header; for
        // example, mtu 23 gives 19.
        int payloadMax = mtu - 1 - 3;
        if (segmentLogEnabled) {
            Log.d("BleBearSAR", "segmentation mtu :" + mtu);
            Log.d("BleBearSAR", "seg payload      :" + Util.toHexString(payload));
        }
        // Ceiling division: 45 bytes at 19 per PDU gives (45 + 18) / 19 = 3 PDUs of 19, 19 and 7
        // bytes. An empty payload gives 0 PDUs and an empty list.
        int cnt = (payload.length + payloadMax - 1) / payloadMax;
        int offset = 0;
        int offsetNext;
        int i = 0;
        while (i < cnt) {
            offset = i * payloadMax;
            offsetNext = Math.min((i + 1) * payloadMax, payload.length);

            PacketBuffer buffer = PacketBuffer.allocate(offsetNext - offset);
            // A one-PDU message gets header 0; a three-PDU message gets headers 1, 2, 3.
            if (i == 0) {
                if (i == cnt - 1) {
                    //1st pdu and end pdu
                    buffer.setHeader(0);
                } else {
                    //1st pdu
                    buffer.setHeader(0x01);
                }
            } else {
                if (i == cnt - 1) {
                    //end pdu
                    buffer.setHeader(0x03);
                } else {
                    //continue pdu
                    buffer.setHeader(0x02);
                }
            }
            // Each PDU gets its own copy of its slice of the payload.
            buffer.setPayload(Arrays.copyOfRange(payload, offset, offsetNext));
            list.add(buffer);

            i++;
        }

        if (segmentLogEnabled) {
            for (int j = 0; j < list.size(); j++) {
                PacketBuffer b = list.get(j);
                byte[] pdu = b.getBuffer();
                Log.d("BleBearSAR", "segmentation     :#" + j + " [" + pdu.length + "] " + Util.toHexString(pdu));
            }
        }

        return list;
    }

    //assume pdu in order
    //assume no broken pdu
    public void receive(byte[] rawPdu) {
        PacketBuffer buffer = new PacketBuffer(rawPdu);
        if (reassemblyLogEnabled) {
            Log.d("BleBearSAR", "reassembly rawPdu:[" + rawPdu.length + "] " + Util.toHexString(rawPdu) + " mtu:" + mtu);
        }
        // The header byte alone decides how the PDU is handled; values other than 0 to 3 are
        // dropped without a log.
        int header = buffer.getHeader();
        // A single-PDU message discards any partial sequence and is delivered at once.
        if (header == 0x00) {
            clearCache();
            cache.add(buffer);
            assemble();

        } else if (header == 0x01) { //first in-order pdu
            if (reassemblyLogEnabled && cache.size() > 0) {
                Log.w("BleBearSAR", "rcvd 1st pdu, but cache is NOT empty. ignore old pdu(s)");
            }
            // A new first PDU drops any incomplete earlier sequence, so only the latest sequence
            // is assembled.
            cache.clear();
            cache.add(buffer);

        } else if (header == 0x02) {
            // A continuation or last PDU arriving without a first is dropped, so a sequence whose
            // first PDU was lost is discarded up to the next first PDU.
            if (cache.size() == 0) {
                if (reassemblyLogEnabled) {
                    Log.w("BleBearSAR", "rcvd continue pdu, but cache IS EMPTY. ignore this pdu");
                }
            } else {
                cache.add(buffer);
            }

        } else if (header == 0x03) {
            if (cache.size() == 0) {
                if (reassemblyLogEnabled) {
                    Log.w("BleBearSAR", "rcvd last pdu, but cache IS EMPTY. ignore this pdu");
                }
            } else {
                cache.add(buffer);
                assemble();
            }

        }
    }

    void clearCache() {
        cache.clear();
    }

    void assemble() {
        // Two passes are made: sum the lengths, then copy. Both skip null payloads, so the copied
        // bytes exactly fill the array.
        int size = 0;
        for (PacketBuffer b : cache) {
            byte[] key = b.getPayload();
            size += key == null ? 0 : key.length;
        }
        byte[] payload = new byte[size];

        int offset = 0;
        for (PacketBuffer b : cache) {
            if (b.getPayload() == null) {
                continue;
            }
            System.arraycopy(b.getPayload(), 0, payload, offset, b.getPayload().length);
            offset += b.getPayload().length;
        }

        if (reassemblyLogEnabled) {
            for (int i = 0; i < cache.size(); i++) {
                PacketBuffer b = cache.get(i);
                byte[] pdu = b.getBuffer();
                Log.d("BleBearSAR", "reassembly       :#" + i + " [" + pdu.length + "] " + Util.toHexString(pdu));
            }
            Log.d("BleBearSAR", "payload          :" + Util.toHexString(payload));
        }

        // Listeners run before the cache is cleared, on the caller's thread.
        notifyReassemblers(payload);

        //ready for next package. remember always clear assembled pdu
        clearCache();
    }

    void notifyReassemblers(byte[] message) {
        if (message == null) {
            Log.w("BleBearSAR", "message is NULL");
            return;
        }

        // The listener list is locked while listeners run, so registration waits until delivery
        // finishes.
        synchronized (reassemblers) {
            for (ReassemblyListener l : reassemblers) {
                l.onMessage(message);
            }
        }
    }

    public void addReassembler(ReassemblyListener r) {
        synchronized (reassemblers) {
            // A duplicate registration is ignored, so each listener is called once per message.
            if (reassemblers.contains(r)) {
                Log.w("BleBearSAR", "addReassembler duplicated reassembler:" + r);
            } else {
                reassemblers.add(r);
            }
        }
    }

    public interface ReassemblyListener {
        void onMessage(byte[] message);
    }
}
