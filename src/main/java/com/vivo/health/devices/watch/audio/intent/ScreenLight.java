/*
 * Serializes a string and then a short into MessagePack bytes. Both setters take raw text:
 * setDegree maps null or empty to "", and setValue parses decimal text into the short. pack writes
 * whatever the setters last stored.
 */
package com.vivo.health.devices.watch.audio.intent;

import android.text.TextUtils;

import com.vivo.health.devices.watch.myschedule.PackInterface;

import java.io.IOException;

import org.msgpack.core.MessageBufferPacker;
import org.msgpack.core.MessagePack;

public class ScreenLight implements PackInterface {
    private String degree;
    private short value;

    @Override
    public byte[] pack() throws IOException {
        MessageBufferPacker messageBufferPacker = MessagePack.newDefaultBufferPacker();
        messageBufferPacker
                .packString(degree)
                .packShort(value);
        byte[] packedData = messageBufferPacker.toByteArray();
        messageBufferPacker.close();
        return packedData;
    }

    public void setDegree(String degree) {
        if (TextUtils.isEmpty(degree)) {
            this.degree = "";
        } else {
            this.degree = degree;
        }
    }

    /**
     * Text that Short.parseShort rejects, such as "abc", null or "40000" (above 32767), only
     * prints the stack trace and keeps the earlier value, which is 0 if the setter never
     * succeeded.
     */
    public void setValue(String value) {
        try {
            this.value = Short.parseShort(value);
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
    }

    @Override
    public String toString() {
        return "ScreenLight{" +
                "degree='" + degree + '\'' +
                ", value=" + value +
                '}';
    }
}
