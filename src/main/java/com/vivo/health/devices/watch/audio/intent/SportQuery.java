/*
 * Serializes two strings into MessagePack bytes, type first and mode second. Each setter turns
 * null or empty input into "", and pack writes the stored values in that fixed order. toString
 * formats both fields as text.
 */
package com.vivo.health.devices.watch.audio.intent;

import android.text.TextUtils;

import com.vivo.health.devices.watch.myschedule.PackInterface;

import java.io.IOException;

import org.msgpack.core.MessageBufferPacker;
import org.msgpack.core.MessagePack;

public class SportQuery implements PackInterface {
    private String type;
    private String mode;

    @Override
    public byte[] pack() throws IOException {
        MessageBufferPacker messageBufferPacker = MessagePack.newDefaultBufferPacker();
        // Type is packed before mode, the reverse of the order in which the setters are declared;
        // the byte order follows these calls.
        messageBufferPacker
                .packString(type)
                .packString(mode);
        byte[] packedData = messageBufferPacker.toByteArray();
        messageBufferPacker.close();
        return packedData;
    }

    public void setMode(String mode) {
        if (TextUtils.isEmpty(mode)) {
            this.mode = "";
        } else {
            this.mode = mode;
        }
    }

    public void setType(String type){
        // Null or "" both become "".
        if(TextUtils.isEmpty(type)){
            this.type = "";
        }else {
            this.type = type;
        }
    }

    @Override
    public String toString() {
        return "SportQuery{" +
                "type='" + type + '\'' +
                ", mode='" + mode + '\'' +
                '}';
    }
}
