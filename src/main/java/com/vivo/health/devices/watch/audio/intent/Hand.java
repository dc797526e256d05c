/*
 * Packs the hand value as a single MessagePack string.
 */
package com.vivo.health.devices.watch.audio.intent;

import android.text.TextUtils;

import com.vivo.health.devices.watch.myschedule.PackInterface;

import java.io.IOException;

import org.msgpack.core.MessageBufferPacker;
import org.msgpack.core.MessagePack;

public class Hand implements PackInterface {
    /**
     * 佩戴的手
     */
    private String hand;

    @Override
    public byte[] pack() throws IOException {
        // One string is the whole payload, with no array or map wrapping it.
        MessageBufferPacker packer = MessagePack.newDefaultBufferPacker();
        packer.packString(hand);
        byte[] bytes = packer.toByteArray();
        packer.close();
        return bytes;
    }

    /**
     * Null or empty becomes ""; any other text is kept exactly, with no check against a fixed set
     * of hands.
     */
    public void setHand(String hand) {
        if (TextUtils.isEmpty(hand)) {
            this.hand = "";
        } else {
            this.hand = hand;
        }
    }

    @Override
    public String toString() {
        return "Hand{" +
                "hand='" + hand + '\'' +
                '}';
    }
}
