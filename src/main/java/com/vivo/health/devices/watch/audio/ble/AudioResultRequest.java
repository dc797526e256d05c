/*
 * Packs a result message under business id 19 and command 4 as MessagePack values in fixed order:
 * a short type, an int command, the text, and optionally the packed bytes of an intent action such
 * as Alarm or MusicPlay.
 */
package com.vivo.health.devices.watch.audio.ble;

import com.vivo.health.devices.watch.myschedule.PackInterface;
import com.vivo.health.lib.ble.api.message.Request;

import java.io.IOException;
import java.io.Serializable;

import org.msgpack.core.MessageBufferPacker;
import org.msgpack.core.MessagePack;

public class AudioResultRequest<T extends PackInterface> extends Request implements Serializable {

    public static final short TYPE_TEXT_PART = 0;

    public static final short TYPE_TEXT_FULL = 1;

    public static final short TYPE_TEXT_RESULT = 2;

    public static final short TYPE_CAMMAND = 3;

    public static final short TYPE_ERROR_ASR = 4;

    public static final short TYPE_ERROR_NLU = 5;

    /**
     * Meant for one of the TYPE_ constants above, though setType accepts any short.
     */
    public short type;

    public int command;

    public String text;

    public T action;

    public void setType(short type) {
        this.type = type;
    }

    public void setText(String text) {
        this.text = text;
    }

    public void setCommand(int command) {
        this.command = command;
    }

    public void setAction(T action) {
        this.action = action;
    }

    {
        setPriority(-1);
    }

    @Override
    public byte[] toPayload() {
        MessageBufferPacker packer = MessagePack.newDefaultBufferPacker();
        try {
            packer.packShort(type);
            packer.packInt(command);
            packStringOrEmptyStr(packer, text);
            // With no action nothing follows the text and the payload ends there; otherwise the
            // action's own bytes go in as one bin value, so a 5-byte action adds a 2-byte bin 8
            // header and then those 5 bytes.
            if (action != null) {
                byte[] bytes = action.pack();
                packer.packBinaryHeader(bytes.length);
                packer.addPayload(bytes);
            }
        } catch (IOException e) {
            // If action.pack throws, no bin header has been written yet, so the returned bytes
            // stop after the text.
            e.printStackTrace();
        }
        return packer.toByteArray();
    }

    @Override
    public String toString() {
        return "AudioResultRequest{" +
                "type=" + type +
                ", command=" + command +
                ", text='" + text + '\'' +
                ", action=" + action +
                '}';
    }

    @Override
    public int getBusinessId() {
        return 19;
    }

    @Override
    public int getCommandId() {
        return 4;
    }
}
