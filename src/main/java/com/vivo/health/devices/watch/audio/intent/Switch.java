/*
 * Serializes two strings into MessagePack bytes, operation first and controller second. Each
 * setter maps null or empty input to "", and pack writes the stored values in that order, so a
 * decoder must read operation before controller. toString formats both fields as text.
 */
package com.vivo.health.devices.watch.audio.intent;

import android.text.TextUtils;

import com.vivo.health.devices.watch.myschedule.PackInterface;

import java.io.IOException;

import org.msgpack.core.MessageBufferPacker;
import org.msgpack.core.MessagePack;

public class Switch implements PackInterface {
    private String operation;
    private String controller;

    @Override
    public byte[] pack() throws IOException {
        MessageBufferPacker messageBufferPacker = MessagePack.newDefaultBufferPacker();
        // Reordering these calls changes which string comes first on the wire.
        messageBufferPacker
                .packString(operation)
                .packString(controller);
        byte[] packedData = messageBufferPacker.toByteArray();
        messageBufferPacker.close();
        return packedData;
    }

    public void setOperation(String operation) {
        if (TextUtils.isEmpty(operation)) {
            this.operation = "";
        } else {
            this.operation = operation;
        }
    }

    public void setController(String controller) {
        // TextUtils.isEmpty covers both null and "", so either is stored as "".
        if(TextUtils.isEmpty(controller)){
            this.controller = "";
        }else {
            this.controller = controller;
        }
    }

    @Override
    public String toString() {
        return "Switch{" +
                "operation='" + operation + '\'' +
                ", controller='" + controller + '\'' +
                '}';
    }
}
