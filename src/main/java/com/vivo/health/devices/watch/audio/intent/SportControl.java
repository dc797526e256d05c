/*
 * Serializes two strings into MessagePack bytes, mode first and controller second. Each setter
 * maps null or empty input to "", and pack writes the stored values in that fixed order, so a
 * reader must decode them the same way. toString formats both fields as text.
 */
package com.vivo.health.devices.watch.audio.intent;

import android.text.TextUtils;

import com.vivo.health.devices.watch.myschedule.PackInterface;

import java.io.IOException;

import org.msgpack.core.MessageBufferPacker;
import org.msgpack.core.MessagePack;

public class SportControl implements PackInterface {
    private String mode;
    private String controller;

    @Override
    public byte[] pack() throws IOException {
        MessageBufferPacker messageBufferPacker = MessagePack.newDefaultBufferPacker();
        // The call order is the byte layout that the receiver reads.
        messageBufferPacker
                .packString(mode)
                .packString(controller);
        byte[] packedData = messageBufferPacker.toByteArray();
        messageBufferPacker.close();
        return packedData;
    }

    public void setMode(String mode) {
        // TextUtils.isEmpty is true for both null and "", so either becomes "".
        if (TextUtils.isEmpty(mode)) {
            this.mode = "";
        } else {
            this.mode = mode;
        }
    }

    public void setController(String controller){
        if(TextUtils.isEmpty(controller)){
            this.controller = "";
        }else {
            this.controller = controller;
        }
    }

    @Override
    public String toString() {
        return "SportControl{" +
                "mode='" + mode + '\'' +
                ", controller='" + controller + '\'' +
                '}';
    }
}
