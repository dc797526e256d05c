/*
 * Serializes one int, parsed from text by setScreenLockTime, into MessagePack bytes.
 */
package com.vivo.health.devices.watch.audio.intent;

import com.vivo.health.devices.watch.myschedule.PackInterface;

import java.io.IOException;

import org.msgpack.core.MessageBufferPacker;
import org.msgpack.core.MessagePack;

public class ScreenLock implements PackInterface {
    private int screenLockTime;

    @Override
    public byte[] pack() throws IOException {
        MessageBufferPacker messageBufferPacker = MessagePack.newDefaultBufferPacker();
        messageBufferPacker
                .packInt(screenLockTime);
        byte[] packedData = messageBufferPacker.toByteArray();
        messageBufferPacker.close();
        return packedData;
    }

    /**
     * "30" stores 30, while null, "" or "3.5" throw NumberFormatException, which is printed and
     * leaves the prior value, 0 initially.
     */
    public void setScreenLockTime(String screenLockTime) {
        try {
            this.screenLockTime = Integer.parseInt(screenLockTime);
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
    }

    @Override
    public String toString() {
        return "ScreenLock{" +
                "screen_lock_time=" + screenLockTime +
                '}';
    }
}
