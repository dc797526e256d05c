/*
 * Converts Message objects into CRC-checked VscpPdu frames that fit the MTU, and rebuilds messages
 * from frames received one at a time. On the sending side, segment serializes the message,
 * newFrame builds a header template, and splitPayload encrypts the payload if needed, cuts it into
 * chunks and stamps each chunk with the template, its index and the count. On the receiving side,
 * reassemble checks each frame and keeps it in the pdus cache, ordered by frame index, for one
 * session (bId, cId, encryption flag). Once the cache holds frameCount frames, parseMessage joins
 * the payloads, decrypts, parses and notifies the registered listeners.
 */
package com.vivo.health.lib.ble.impl;

import com.vivo.health.lib.ble.api.IVersionCheck;
import com.vivo.health.lib.ble.api.annotation.MsgPackData;
import com.vivo.health.lib.ble.api.message.Message;
import com.vivo.health.lib.ble.api.message.MessageRegister;
import com.vivo.health.lib.ble.util.Log;
import com.vivo.health.lib.ble.util.Util;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 分段重组器
 */

public class SegmentReassembler2 {

    public static boolean segmentationLogEnabled;
    public static boolean reassemblyLogEnabled;

    /**
     * Whole frame size in bytes; each frame carries at most mtu - 11 payload bytes.
     */
    private final int mtu;
    private List<ReassemblerListener> reassemblers;
    /**
     * Frames of the message being rebuilt, sorted by frame index; emptied after each parse attempt
     * or when a frame from another session arrives.
     */
    private final ArrayList<VscpPdu> pdus;
    /**
     * Needed whenever the encryption bit is set: without it segmentation returns no frames and
     * reassembly drops the message.
     */
    private Cipher cipher;
    private IVersionCheck.UnsupportVersionCallback unsupportedVersionCallback;

    public SegmentReassembler2(int MTU) {
        // 11 is the 9-byte header plus 2 bytes, the same headLen used in splitPayload; at least
        // one payload byte must remain, otherwise psize would be 0 and the frame count division
        // would fail.
        if (MTU <= 11) {
            throw new RuntimeException("invalid mtu:" + MTU);
        }

        mtu = MTU;
        pdus = new ArrayList<>();
        reassemblers = new ArrayList<>();
    }

    public void setCipher(Cipher cipher) {
        this.cipher = cipher;
    }

    /**
     * 分段消息
     *
     * @param msg 待分段的消息
     * @return 分段后的pdu
     */
    public List<VscpPdu> segment(Message msg) {

        if (segmentationLogEnabled) {
            Log.d("VscpSAR", "segmentation message:" + msg);
        }

        byte[] pl;

        // Messages annotated with MsgPackData are serialized by Msgpack; all others supply their
        // own bytes.
        if (msg.getClass().isAnnotationPresent(MsgPackData.class)) {
            pl = Msgpack.pack(msg);
        } else {
            pl = msg.toPayload();
        }

        VscpPdu meta = newFrame(msg, pl.length);

        return splitPayload(meta, pl);
    }

    /**
     * Builds the header shared by all frames of a message: tagSrc or 67 as marker, opcode 17 (the
     * only opcode reassemble accepts), fixed flags, the message's ids and its encryption flag.
     */
    public VscpPdu newFrame(Message msg, int plLen) {
        VscpPdu meta;
        meta = VscpPdu.create(plLen);

        if (msg.getTagSrc() == 0) {
            meta.setMarker(67);// 未设置tagSrc时使用默认值
        } else {
            meta.setMarker(msg.getTagSrc());
        }
        meta.setOpcode(17);

        meta.setFlags(16, 0, 1);
        meta.setBId(msg.getBusinessId());
        meta.setCId(msg.getCommandId());
        meta.setBit3(msg.encrypted());
        return meta;
    }

    /**
     * Example: mtu 20 gives psize 9, so a 20-byte payload gives count (20 + 8) / 9 = 3 frames
     * holding bytes 0-8, 9-17 and 18-19. Encryption runs first, so the count is based on the
     * encrypted length.
     */
    public List<VscpPdu> splitPayload(VscpPdu meta, byte[] pl) {
        List<VscpPdu> list = new ArrayList<>();

        int headLen = 9 + 2;

        // 有效载荷大小
        int psize = mtu - headLen;

        if (segmentationLogEnabled) {
            Log.d("VscpSAR", "segmentation meta   :" + meta.describe());
            Log.d("VscpSAR", "segmentation mtu    :" + mtu);
            Log.d("VscpSAR", "segmentation payload:" + Util.toHexString(pl));
        }

        if (pl == null) {
            pl = new byte[0];
        }

        if (meta.isBit3Set()) {
            if (cipher != null) {
                pl = cipher.encrypt(pl);
            } else {
                Log.w("VscpSAR", "mCipher is null, can NOT encrypt message, bId:"
                        + com.vivo.health.lib.ble.api.Util.bIdStr(meta.getBId()) + " cId:"
                        + com.vivo.health.lib.ble.api.Util.cIdStr(meta.getCId()));
                return new ArrayList<>();
            }
        }

        // Ceiling division, so a partial last chunk still gets its own frame.
        int count = (pl.length + psize - 1) / psize;

        // 空载荷也需要发送一帧
        if (pl.length == 0) {
            // The division yields 0 for an empty payload, so one frame with an empty payload is
            // sent.
            count = 1;
        }

        for (int i = 0; i < count; i++) {
            int start = i * psize;
            int end = Math.min((i + 1) * psize, pl.length);
            byte[] dst = Arrays.copyOfRange(pl, start, end);

            VscpPdu pdu = VscpPdu.create(dst.length);
            pdu.setMarker(meta.getMarker());
            pdu.setOpcode(meta.getOpcode());

            pdu.setFlags(meta.getType(), meta.getReqRes(), meta.getAck());
            pdu.setBId(meta.getBId());
            pdu.setCId(meta.getCId());

            pdu.setBit3(meta.isBit3Set());

            // Index is zero-based and the same count goes into every frame; reassemble rejects
            // index >= count and treats the message as complete when it holds count frames.
            pdu.setFrameInfo(i, count);
            pdu.setPayload(dst);
            // Runs after every header field and the payload are set, so the stored CRC matches the
            // finished frame that verifyCrc checks on receipt.
            pdu.computeAndStoreCrc();

            list.add(pdu);
        }

        if (segmentationLogEnabled) {
            for (int i = 0; i < list.size(); i++) {
                byte[] bytes = list.get(i).getFrameBytes();
                Log.d("VscpSAR", "segmentation        :#" + i + " [" + bytes.length + "] " + Util.toHexString(bytes));
            }
        }

        return list;
    }

    /**
     * 重组消息
     *
     * @param pl pdu, 对一包数据验证校验和。对于多包场景，需要将多包pdu都传入，直到解析出message为止
     */
    public void reassemble(byte[] pl) {
        // Anything shorter than header plus 2 bytes cannot be a frame and is dropped before
        // parsing.
        if (pl.length < 11) {
            Log.w("VscpSAR", "invalid pdu length:" + pl.length);
            return;
        }

        VscpPdu pdu = new VscpPdu(pl);

        if (reassemblyLogEnabled) {
            Log.d("VscpSAR", "reassembly rawPdu   :[" + pl.length + "] " + Util.toHexString(pl));
            Log.d("VscpSAR", "reassembly          :bId:" + com.vivo.health.lib.ble.api.Util.bIdStr(pdu.getBId())
                    + " cId:" + com.vivo.health.lib.ble.api.Util.cIdStr(pdu.getCId())
                    + " frameIndex(count from 1):" + (pdu.getFrameIndex() + 1)
                    + " frameCount:" + pdu.getFrameCount());
        }

        // A frame with any opcode other than 17 is reported through the version callback with its
        // size and opcode, then dropped.
        if (!pdu.isOpcodeSeventeen()) {
            int size = pdu.getSize();
            int opcode = pdu.getOpcode();
            Log.w("VscpSAR", "version not supported, supportMaxVersion:" + size + " version:" + opcode);
            if (unsupportedVersionCallback != null) {
                unsupportedVersionCallback.onUnsupportedVersion(size, opcode);
            }
            return;
        }

        // 检查marker合法性（仅输出日志显示）
        if (!pdu.isMarkerValid()) {
            Log.w("VscpSAR", "tagSrc invalid tagsrc:0x" + Integer.toHexString(pdu.getMarker()));
        }

        if (!pdu.verifyCrc()) {
            Log.w("VscpSAR", "reassembly verifyCrc fail");
            return;
        }

        if (pdu.getFrameIndex() >= pdu.getFrameCount()) {
            Log.w("VscpSAR", "index(" + pdu.getFrameIndex() + ") >= count(" + pdu.getFrameCount() + ")");
            return;
        }

        // A frame whose session key differs from the cached frames discards the partial message,
        // so frames of two interleaved messages cannot both complete.
        if (pdus.size() > 0) {
            Log.d("VscpSAR", "reassembly (mPdus.size() > 0");
            String id0 = sessionKey(pdus.get(0));
            String id1 = sessionKey(pdu);

            if (!id0.equalsIgnoreCase(id1)) {
                if (reassemblyLogEnabled) {
                    Log.w("VscpSAR", "new session pdu, ignore old pud(s). oldSessionId:" + id0 + " newSessionId:" + id1);
                }
                clearPdus();
            }
        }

        // *
        // * 规则
        // * 1. 按 frameCount 判断完成, 杜绝重复 frameIndex
        // * 2. 按 frameIndex 排序, 用于重组
        // *
        if (pdu.getFrameCount() == 1) { // 单包消息
            if (pdu.getFrameIndex() == 0) {
                clearPdus();
                pdus.add(pdu);

                parseMessage();
            } else {
                if (reassemblyLogEnabled) {
                    Log.w("VscpSAR", "count == 1 but index != 0. ignore this pdu");
                }
            }

        } else { // 多包消息
            if (pdus.size() == 0) {
                // The first frame of a multi-frame message is cached whatever its index.
                pdus.add(pdu);

                if (reassemblyLogEnabled) {
                    if (pdu.getFrameIndex() > 0) {
                        Log.w("VscpSAR", "index > 0 but no pdu cache.");
                    }
                }
            } else { // 缓存里有包
                int index = -1;

                boolean duplicate = false;

                // Finds the insertion point that keeps the cache sorted. Example: cached indexes
                // [0, 2] and a new index 1: at i=0, 1 > 0 sets index to 1; at i=1, 1 < 2 leaves
                // it, so 1 is inserted between them. A matching index stops the loop and the frame
                // is not added.
                for (int i = 0; i < pdus.size(); i++) {
                    VscpPdu tmp = pdus.get(i);

                    if (pdu.getFrameIndex() == tmp.getFrameIndex()) { // 重复
                        duplicate = true;
                        if (reassemblyLogEnabled) {
                            Log.w("VscpSAR", "found duplicated pdu frameIndex:" + pdu.getFrameIndex());
                        }
                        break;
                    }

                    if (pdu.getFrameIndex() >= tmp.getFrameIndex()) { // 流向前进, index越大
                        index = i;
                        if (pdu.getFrameIndex() > tmp.getFrameIndex()) {
                            index = i + 1;
                        }
                    }
                }

                // Still -1 only if the new index is smaller than every cached one, so it goes
                // first.
                if (index == -1) {
                    index = 0;
                }

                if (!duplicate) {
                    pdus.add(index, pdu);
                }
            }

            // Because duplicates are never added, reaching frameCount means every index from 0 to
            // frameCount - 1 is present.
            if (pdus.size() == pdu.getFrameCount()) { // 收齐分段，解析
                parseMessage();
            }
        }
    }

    /**
     * Frames belong to the same message when bId, cId and encryption flag all match.
     */
    private String sessionKey(VscpPdu pdu) {
        return "bid" + pdu.getBId() + "+cid" + pdu.getCId() + "+e" + pdu.isBit3Set();
    }

    void clearPdus() {
        pdus.clear();
    }

    /**
     * Two passes: the first sums the payload lengths, the second copies the payloads in cache
     * order, which is frame-index order. Decryption applies to the joined bytes, not to each
     * frame. A null parse result is reported as error 1. The cache is cleared on every path.
     */
    void parseMessage() {
        Log.d("VscpSAR", "parseMessage");
        int length = 0;
        for (VscpPdu pdu : pdus) {
            byte[] payload = pdu.getPayload();
            if (payload != null) {
                length += payload.length;
            }

        }
        byte[] pl = new byte[length];
        int start = 0;
        for (VscpPdu pdu : pdus) {
            if (pdu.getPayload() != null) {
                System.arraycopy(pdu.getPayload(), 0, pl, start, pdu.getPayload().length);
                start += pdu.getPayload().length;
            }

        }

        if (reassemblyLogEnabled) {
            for (int i = 0; i < pdus.size(); i++) {
                byte[] bytes = pdus.get(i).getFrameBytes();
                Log.d("VscpSAR", "reassembly          :#" + i + " [" + bytes.length + "] " + Util.toHexString(bytes));
            }
            Log.d("VscpSAR", "payload             :" + Util.toHexString(pl));
        }

        if (pdus.get(0).isBit3Set()) {
            if (cipher != null) {
                pl = cipher.decrypt(pl);
            } else {
                Log.w("VscpSAR", "mCipher is null, can NOT decrypt message, bId:"
                        + com.vivo.health.lib.ble.api.Util.bIdStr(pdus.get(0).getBId()) + " cId:"
                        + com.vivo.health.lib.ble.api.Util.cIdStr(pdus.get(0).getCId()));
                clearPdus();
                return;
            }
        }

        Message msg = MessageRegister.parse(pdus.get(0).getBId(), pdus.get(0).getCId(), pl);

        if (reassemblyLogEnabled) {
            Log.d("VscpSAR", "message ready       :" + msg);
        }

        if (msg == null) {
            Log.w("VscpSAR", "message is NULL");
            int bId = pdus.get(0).getBId();
            int cId = pdus.get(0).getCId();
            notifyError(bId, cId, 1);

        } else {
            notifyMessage(msg);
        }

        clearPdus();
    }

    /**
     * Listeners are called while holding the list's lock, so add and remove from other threads
     * wait until delivery ends.
     */
    void notifyMessage(Message msg) {
        if (msg == null)
            return;
        synchronized (reassemblers) {
            for (ReassemblerListener r : reassemblers) {
                r.onMessage(msg);
            }
        }
    }

    void notifyError(int bId, int cId, int error) {
        synchronized (reassemblers) {
            for (ReassemblerListener r : reassemblers) {
                r.notifyError(bId, cId, error);
            }
        }
    }

    /**
     * Adding a listener that is already registered only logs a warning.
     */
    public void addReassembler(ReassemblerListener reassembler) {
        synchronized (reassemblers) {
            if (reassemblers.contains(reassembler)) {
                Log.w("VscpSAR", "addReassembler duplicated reassembler:" + reassembler);
            } else {
                reassemblers.add(reassembler);
            }
        }
    }

    /**
     * Removing a listener that is not registered only logs a warning.
     */
    public void removeReassembler(ReassemblerListener reassembler) {
        synchronized (reassemblers) {
            if (reassemblers.contains(reassembler)) {
                reassemblers.remove(reassembler);
            } else {
                Log.w("VscpSAR", "removeReassembler no such reassembler:" + reassembler);
            }
        }
    }

    public void setUnsupportVersionCallback(IVersionCheck.UnsupportVersionCallback unsupportedVersionCallback) {
        this.unsupportedVersionCallback = unsupportedVersionCallback;
    }

    /**
     * onMessage receives each rebuilt message; notifyError receives the frame's ids and a code,
     * which parseMessage sets to 1 when parsing returns null.
     */
    public interface ReassemblerListener {
        void onMessage(Message message);
        void notifyError(int bId, int cId, int ecode);
    }

    /**
     * Supplies a notifyError that only logs, so subclasses need implement only onMessage.
     */
    public static abstract class ReassemblerAdapter implements ReassemblerListener {

        @Override
        public void notifyError(int bId, int cId, int error) {
            Log.w("", "onMessageError bId:" + com.vivo.health.lib.ble.api.Util.bIdStr(bId)
                    + " cId:" + com.vivo.health.lib.ble.api.Util.cIdStr(cId));
        }
    }
}
