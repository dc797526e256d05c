/*
 * Packs a dial intent as a single MessagePack string carrying operate_dial.
 */
package com.vivo.health.devices.watch.audio.intent;

import android.text.TextUtils;

import com.vivo.health.devices.watch.myschedule.PackInterface;

import java.io.IOException;

import org.msgpack.core.MessageBufferPacker;
import org.msgpack.core.MessagePack;

public class Dial implements PackInterface {
    /**
     * 呼叫方式
     */
    private String operate_dial;

    @Override
    public byte[] pack() throws IOException {
        // Before setOperateDial runs the field is still null, and pack hands it to packString as
        // it is.
        MessageBufferPacker packer = MessagePack.newDefaultBufferPacker();
        packer.packString(operate_dial);
        byte[] bytes = packer.toByteArray();
        packer.close();
        return bytes;
    }

    public void setOperateDial(String operate_dial) {
        // Null and empty collapse to the same "", so a receiver cannot tell a missing value from
        // an empty one.
        if (TextUtils.isEmpty(operate_dial)) {
            this.operate_dial = "";
        } else {
            this.operate_dial = operate_dial;
        }
    }

    @Override
    public String toString() {
        return "Dial{" +
                "operate_dial='" + operate_dial + '\'' +
                '}';
    }
}
