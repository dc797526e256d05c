/*
 * Serializes two strings and a long into MessagePack bytes, in the order control, tool, time. The
 * string setters map null or empty input to "", and setTime parses decimal text. pack writes
 * whatever the setters last stored.
 */
package com.vivo.health.devices.watch.audio.intent;

import android.text.TextUtils;

import com.vivo.health.devices.watch.myschedule.PackInterface;

import java.io.IOException;

import org.msgpack.core.MessageBufferPacker;
import org.msgpack.core.MessagePack;

public class Timer implements PackInterface {
    private String control;
    private String tool;
    private long time;

    @Override
    public byte[] pack() throws IOException {
        MessageBufferPacker messageBufferPacker = MessagePack.newDefaultBufferPacker();
        // packLong writes the smallest integer form that fits, so small times take few bytes.
        messageBufferPacker
                .packString(control)
                .packString(tool)
                .packLong(time);
        byte[] packedData = messageBufferPacker.toByteArray();
        messageBufferPacker.close();
        return packedData;
    }

    public void setControl(String control) {
        if (TextUtils.isEmpty(control)) {
            this.control = "";
        } else {
            this.control = control;
        }
    }

    public void setTool(String tool) {
        if (TextUtils.isEmpty(tool)) {
            this.tool = "";
        } else {
            this.tool = tool;
        }
    }

    /**
     * Unlike the ScreenLock and ScreenLight parsers, num starts at 0, so any failed parse (null,
     * "", "1m") overwrites time with 0 instead of keeping the old value; "90" stores 90.
     */
    public void setTime(String time) {
        long num = 0;
        try {
            num = Long.parseLong(time);
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        this.time = num;
    }

    @Override
    public String toString() {
        return "Timer{" +
                "control='" + control + '\'' +
                ", tool='" + tool + '\'' +
                ", time=" + time +
                '}';
    }
}
