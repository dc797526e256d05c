/*
 * Decodes an incoming audio message under business id 19 and command 3 into a list of byte chunks.
 * The layout is a short serial number, then an entry count, then for each entry an array header
 * whose value is taken as the number of raw bytes that follow.
 */
package com.vivo.health.devices.watch.audio.ble;

import com.vivo.framework.utils.LogUtils;
import com.vivo.health.lib.ble.api.RawRequestMessage;

import java.util.ArrayList;
import java.util.List;

import org.msgpack.core.MessagePack;
import org.msgpack.core.MessageUnpacker;

public class AudioMessageRequest extends RawRequestMessage {
    /**
     * Filled by parsePayload and handed out as the same list by getPayloads; it is never cleared,
     * so a second parse appends to the first.
     */
    private List<byte[]> payloads = new ArrayList<>();

    {
        setPriority(-1);
    }

    public List<byte[]> getPayloads() {
        return payloads;
    }

    @Override
    public void parsePayload(byte[] payload) {
        MessageUnpacker unpacker = MessagePack.newDefaultUnpacker(payload, 0, payload.length);
        try {
            int serialNum = unpacker.unpackShort();
            LogUtils.d("VoiceModule", "AudioMessageRequest" + " parsePayload serialNum:" + serialNum);
            int arrayLen = unpacker.unpackArrayHeader();
            LogUtils.d("VoiceModule", "AudioMessageRequest" + " parsePayload arrayLen:" + arrayLen);
            // Example: count 2 with inner headers 3 and 4 yields two chunks, of 3 and 4 bytes, in
            // that order.
            for (int i = 0; i < arrayLen; i++) {
                int innerSize = unpacker.unpackArrayHeader();
                LogUtils.d("VoiceModule", "AudioMessageRequest" + " parsePayload innerSize:" + innerSize);
                byte[] byteBuff = unpacker.readPayload(innerSize);
                payloads.add(byteBuff);
            }
        } catch (Exception e) {
            // Any exception stops the loop without rethrowing; chunks read before it stay in
            // payloads.
            e.printStackTrace();
        }
    }

    @Override
    public int getBusinessId() {
        return 19;
    }

    @Override
    public int getCommandId() {
        return 3;
    }

}
