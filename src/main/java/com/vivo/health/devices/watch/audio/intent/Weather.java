/*
 * Serializes two strings and a short into MessagePack bytes, in the order location, type, local.
 * The setters turn raw text into field values: empty strings become "", and local is parsed into a
 * short with 0 as the fallback. pack writes whatever the fields hold at the time it is called.
 */
package com.vivo.health.devices.watch.audio.intent;

import android.text.TextUtils;

import com.vivo.health.devices.watch.myschedule.PackInterface;

import java.io.IOException;

import org.msgpack.core.MessageBufferPacker;
import org.msgpack.core.MessagePack;

public class Weather implements PackInterface {
    /**
     * These fields are public, so a direct assignment skips the setters' mapping of empty input to
     * "" or 0.
     */
    public String location;
    public String type;
    public short local;

    @Override
    public byte[] pack() throws IOException {
        MessageBufferPacker messageBufferPacker = MessagePack.newDefaultBufferPacker();
        messageBufferPacker
                .packString(location)
                .packString(type)
                .packShort(local);
        byte[] packedData = messageBufferPacker.toByteArray();
        messageBufferPacker.close();
        return packedData;
    }

    public void setLocation(String location) {
        if (TextUtils.isEmpty(location)) {
            this.location = "";
        } else {
            this.location = location;
        }
    }

    public void setType(String type) {
        if (TextUtils.isEmpty(type)) {
            this.type = "";
        } else {
            this.type = type;
        }
    }

    /**
     * Null or "" gives 0 without parsing. Text such as "x" or "70000" (beyond the short range)
     * also ends at 0 after the trace is printed; "1" gives 1.
     */
    public void setLocal(String local) {
        if (TextUtils.isEmpty(local)) {
            this.local = 0;
        } else {
            try {
                this.local = Short.parseShort(local);
            } catch (NumberFormatException e) {
                e.printStackTrace();
                this.local = 0;
            }
        }
    }

    @Override
    public String toString() {
        return "Weather{" +
                "location='" + location + '\'' +
                ", type='" + type + '\'' +
                ", local=" + local +
                '}';
    }
}
