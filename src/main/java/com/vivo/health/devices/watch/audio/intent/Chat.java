/*
 * Packs a chat reply as a single MessagePack string holding nlg_text.
 */
package com.vivo.health.devices.watch.audio.intent;

import com.vivo.health.devices.watch.myschedule.PackInterface;

import java.io.IOException;

import org.msgpack.core.MessageBufferPacker;
import org.msgpack.core.MessagePack;

public class Chat implements PackInterface {
    /**
     * nlg回复文本
     */
    private String nlg_text;

    @Override
    public byte[] pack() throws IOException {
        MessageBufferPacker packer = MessagePack.newDefaultBufferPacker();
        packer.packString(nlg_text);
        byte[] bytes = packer.toByteArray();
        packer.close();
        return bytes;
    }

    /**
     * Stores the text unchanged, without the null-or-empty substitution the other intent setters
     * make, so pack receives exactly what was passed in.
     */
    public void setNlgText(String nlg_text) {
        this.nlg_text = nlg_text;
    }

    @Override
    public String toString() {
        return "Chat{" +
                "nlg_text='" + nlg_text + '\'' +
                '}';
    }
}
